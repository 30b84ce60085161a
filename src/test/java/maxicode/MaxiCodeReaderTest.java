package maxicode;

import static org.junit.Assert.assertThrows;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;

import org.junit.Test;

public class MaxiCodeReaderTest {

    /** An image with no black pixel has no symbol to sample: not found, not an empty decode. */
    @Test
    public void blankImageIsNotFound() {
        int[] white = new int[60 * 60];
        Arrays.fill(white, 0xFFFFFFFF);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(60, 60, white)));
        assertThrows(NotFoundException.class, () -> new MaxiCodeReader().decode(image));
    }
}
