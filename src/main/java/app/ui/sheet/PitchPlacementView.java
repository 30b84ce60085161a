/*
 * Draws a spray of coloured lines from a centre point, one for each BallEvent in the given list.
 * Each line's direction comes from the event's getInnings value read as degrees, and its colour
 * and length come from the getOverNumber value "1", "2", "3", "4" or "6". onMeasure derives the
 * centre and radius from the measured size and onDraw reads them, so lines only land in place
 * after the first measure pass. The list is held by reference, so a caller can change it and call
 * refresh to redraw.
 */
package app.ui.sheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.campus.life.app.R;

import java.util.ArrayList;

import app.cricket.model.BallEvent;

public class PitchPlacementView extends View
{

    Paint paint = new Paint();
    /**
     * All 0 until onMeasure runs; onDraw uses centerX as the horizontal half-extent and radius as
     * the vertical one.
     */
    double centerX = 0, centerY = 0, radius = 0;
    ArrayList<BallEvent> points = new ArrayList<>();
    public PitchPlacementView(Context context, ArrayList<BallEvent> points)
    {
        super(context);
        this.points=points;





    }


    /**
     * invalidate schedules onDraw with the current list; requestLayout also brings a new
     * onMeasure, so the centre and radius follow a size change.
     */
    public void refresh()
    {
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setStrokeWidth(2);

         for (int i = 0; i <points.size() ; i++)
         {
             String gotPoint=points.get(i).getOverNumber().trim();



                 float x = 0, y = 0;

                 // Angle in degrees, trimmed first; text that Double.parseDouble cannot read
                 // throws NumberFormatException and ends this draw.
                 double degree=Double.parseDouble(points.get(i).getInnings().trim());


                 // Adds a quarter turn so angles count from straight down, since screen y grows
                 // downward: 0 degrees gives about 1.571 radians, cos near 0 and sin 1, so the
                 // line points down; 90 degrees gives about 3.141 radians and points left.
                 double radian = 3.14 * degree / 180.0 + Math.PI / 2;


                 // Line length shrinks by a fixed offset per run value; the offsets differ for angles between 100 and 250
                 if(degree>=100 && degree<=250){
                     if (gotPoint.equalsIgnoreCase("1"))
                     {
                         paint.setColor(getResources().getColor(R.color.white));
                         // x is scaled by centerX minus the offset and y by radius minus the
                         // offset, so the end points trace an ellipse rather than a circle
                         // whenever the view is not square.
                         x = (float) (centerX + (centerX - 240) * Math.cos(radian));
                         y = (float) (centerY + (radius - 240) * Math.sin(radian));



                     }
                     else if (gotPoint.equalsIgnoreCase("2"))
                     {
                         paint.setColor(getResources().getColor(R.color.color9));
                         x = (float) (centerX + (centerX - 115) * Math.cos(radian));
                         y = (float) (centerY + (radius - 115) * Math.sin(radian));


                     }
                     else if (gotPoint.equalsIgnoreCase("3"))
                     {
                         paint.setColor(getResources().getColor(R.color.orange1));
                         x = (float) (centerX + (centerX - 70) * Math.cos(radian));
                         y = (float) (centerY + (radius - 70) * Math.sin(radian));


                     }
                     else if (gotPoint.equalsIgnoreCase("4"))
                     {
                         paint.setColor(getResources().getColor(R.color.color7));
                         x = (float) (centerX + (centerX - 10) * Math.cos(radian));
                         y = (float) (centerY + (radius - 10) * Math.sin(radian));


                     }
                     else if (gotPoint.equalsIgnoreCase("6"))
                     {
                         paint.setColor(getResources().getColor(R.color.red));
                         x = (float) (centerX + (centerX - 0) * Math.cos(radian));
                         y = (float) (centerY + (radius - 0) * Math.sin(radian));


                     }
                     else
                     {

                         // Any other value, such as "0" or "5", draws nothing and moves on to the
                         // next event.
                         continue;
                     }
                 }
                 else {

                     if (gotPoint.equalsIgnoreCase("1"))
                     {
                         paint.setColor(getResources().getColor(R.color.white));
                         x = (float) (centerX + (centerX - 220) * Math.cos(radian));
                         y = (float) (centerY + (radius - 220) * Math.sin(radian));



                     }
                     else if (gotPoint.equalsIgnoreCase("2"))
                     {
                         paint.setColor(getResources().getColor(R.color.color9));
                         x = (float) (centerX + (centerX - 100) * Math.cos(radian));
                         // Example: width 400 and height 600 give centerX 200, centerY 270 and
                         // radius 335; a "2" at 90 degrees ends near x = 200 + 100 * -1 = 100, y ≈
                         // 270.
                         y = (float) (centerY + (radius - 100) * Math.sin(radian));


                     }
                     else if (gotPoint.equalsIgnoreCase("3"))
                     {
                         paint.setColor(getResources().getColor(R.color.orange1));
                         x = (float) (centerX + (centerX - 50) * Math.cos(radian));
                         y = (float) (centerY + (radius - 50) * Math.sin(radian));


                     }
                     else if (gotPoint.equalsIgnoreCase("4"))
                     {
                         paint.setColor(getResources().getColor(R.color.color7));
                         x = (float) (centerX + (centerX - 0) * Math.cos(radian));
                         y = (float) (centerY + (radius - 0) * Math.sin(radian));


                     }
                     else if (gotPoint.equalsIgnoreCase("6"))
                     {
                         paint.setColor(getResources().getColor(R.color.red));
                         // Multiplying by 1 keeps the full half-extents, so outside the 100 to 250
                         // band a "6" reaches the ellipse edge, the same length as a "4" there.
                         x = (float) (centerX + (centerX * 1) * Math.cos(radian));
                         y = (float) (centerY + (radius *1) * Math.sin(radian));


                     }
                     else
                     {

                         continue;
                     }

                 }







                 Log.d("mypoint", "" + x+","+y);

                 canvas.drawLine((float)centerX, (float) centerY, x, y, paint);

         }




    }

    /**
     * super.onMeasure runs first so the view still records its measured size. Example: width 400
     * and height 600 give radius 600 / 2 + 35 = 335, centerX 200 and centerY 600 / 2 - 30 = 270.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dw = MeasureSpec.getMode(widthMeasureSpec);
        int dh = MeasureSpec.getMode(heightMeasureSpec);
        double ph = MeasureSpec.getSize(heightMeasureSpec);
        double pw = MeasureSpec.getSize(widthMeasureSpec);

        radius = ph / 2 + 35;
        centerX = (pw / 2);
        centerY = ph / 2 - 30;

        Log.d("Mywidth", "" + pw+","+centerX+","+radius);

    }
}
