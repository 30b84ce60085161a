/*
 * Maps three horizontal alignments to Gravity flags and View text-alignment constants. A check run
 * once at class load picks relative START and END gravity on API 17 and later and absolute LEFT
 * and RIGHT before that, so START follows layout direction only where the platform supports it.
 */
package app.layout.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

public enum Alignment {
   START, CENTER, END;

   private static final boolean rtlSupported;

   static {
      final boolean condition;
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         condition = true;
      } else {
         condition = false;
      }
      rtlSupported = condition;
   }

   @SuppressLint("RtlHardcoded")
   public int getGravity() {
      switch (this) {
      case START:
         return rtlSupported ? Gravity.START : Gravity.LEFT;
      case CENTER:
         return Gravity.CENTER_HORIZONTAL;
      case END:
         return rtlSupported ? Gravity.END : Gravity.RIGHT;
      default:
         throw new IllegalStateException("Invalid gravity constant");
      }
   }

   @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
   public int getAlignment() {
      switch (this) {
      case START:
         return View.TEXT_ALIGNMENT_VIEW_START;
      case CENTER:
         return View.TEXT_ALIGNMENT_CENTER;
      case END:
         return View.TEXT_ALIGNMENT_VIEW_END;
      default:
         return View.TEXT_ALIGNMENT_VIEW_START;
      }
   }
}
