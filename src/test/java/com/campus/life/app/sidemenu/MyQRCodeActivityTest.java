/*
 * Checks that the QR code screen encodes the member's mobile number. The number is stored in
 * preferences before the activity is built. The test then reads the bitmap back out of the image
 * view and decodes it with ZXing, so it checks what the screen actually drew rather than the input
 * it was given.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        PrefsHelper.putString("mobileNumber", "9000000001", RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsMyNumberAsQrCode() throws Exception {
        MyQRCodeActivity activity = Robolectric.buildActivity(MyQRCodeActivity.class).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.personalQR)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer reduces the ARGB pixels to black and white for QRCodeReader. If no code
        // is found, decode throws and the test fails instead of reaching the assertion.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("9000000001", new QRCodeReader().decode(image).getText());
    }
}
