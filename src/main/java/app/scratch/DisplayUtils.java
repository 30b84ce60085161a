package app.scratch;

import android.content.Context;

/**
 * It has methods which performs some basic operations on Display and UI
 *
 */

public class DisplayUtils {

   /**
    * Scales by the display density factor: 10 dp at density 2.0 gives 20.0 px.
    */
   public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


}
