package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 *
 */
public final class MaxiCodeReader implements Reader {

  /**
   * Shared by all results because a pure-mode read has no located finder points to report.
   */
  private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  /**
   * One decoder instance is kept per reader, so a reader is not meant to decode from several
   * threads at once.
   */
  private final Decoder decoder = new Decoder();

  /**
   * Samples the enclosing rectangle of all black pixels onto a fixed 30x33 grid, so any white
   * noise outside the symbol or a rotated or skewed code yields a wrong grid.
   */
  private static BitMatrix sampleBits(BitMatrix bitMatrix) throws NotFoundException {
    // Note that MaxiCode reader effectively always assumes PURE_BARCODE mode
    // and can't detect it in an image
    int[] enclosingRectangle = bitMatrix.getEnclosingRectangle();
    // A null rectangle means no black pixel was found, reported as not found rather than decoded
    // as an empty grid.
    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    BitMatrix bits = new BitMatrix(30, 33);
    for (int y = 0; y < 33; y++) {
      // Samples the centre of each row band: with height 66, row 0 maps to top + 33/33 = top + 1,
      // row 1 to top + 3.
      int iy = top + (y * height + height / 2) / 33;
      for (int x = 0; x < 30; x++) {
        // Odd rows are shifted by half a module; cap the column so sampling
        // stays inside the enclosing rectangle.
        int ix = left + Math.min((x * width + width / 2 + (y & 0x01) * width / 2) / 30,
                width - 1);
        // Only black pixels are set; every other grid cell stays white.
        if (bitMatrix.get(ix, iy)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * Locates and decodes a MaxiCode in an image.
   *
   * @return the result of decoding the MaxiCode
   * @throws NotFoundException if a MaxiCode cannot be found
   * @throws FormatException if a MaxiCode cannot be decoded
   * @throws ChecksumException if error correction fails
   */
  @Override
  public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
    return decode(image, null);
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image 
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it. This is a specialized method that works exceptionally fast in this special
   * case.
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws ChecksumException, FormatException, NotFoundException {

    // Any rotation, skew or crop in the image reaches the decoder unchanged, since no detection
    // step runs before sampling.
    BitMatrix bits = sampleBits(image.getBlackMatrix());
    DecoderResult decoderResult = decoder.decode(bits, hints);
    Result result = new Result(decoderResult.getText(),
                                decoderResult.getRawBytes(),
                                EMPTY_POINTS,
                                BarcodeFormat.MAXICODE);
    String ecLevel = decoderResult.getECLevel();
    // The level is attached only when the decoder reports one, so callers must treat it as
    // optional metadata.
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

}
