/*
 * Decodes percent-encoded URL text as UTF-8, first dropping a single trailing "%" that could not
 * start a valid escape.
 */
package app.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {
    public static String decodeUrl(String pictureURL) {
        String decodedString = "";
        try {
            if (pictureURL.endsWith("%")) {
                // The last "%" is the final character here, so only that one is cut: "a%20b%"
                // becomes "a%20b" and decodes to "a b".
                pictureURL = pictureURL.substring(0, pictureURL.lastIndexOf("%"));
                decodedString = URLDecoder.decode(pictureURL, "UTF-8");
            }
            else
                decodedString = URLDecoder.decode(pictureURL, "UTF-8");

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Falls back to the (possibly trimmed) input when UTF-8 is unsupported or an escape is malformed.
            decodedString = pictureURL;
            e.printStackTrace();
            Log.d("decodeString", e.toString());
        }
        return decodedString;
    }
}
