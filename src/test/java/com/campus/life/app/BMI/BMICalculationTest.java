/*
 * Checks BMICalculation's button: with a valid weight and height it opens BMIResult showing the
 * value and a RadarView, and with a blank field, a lone decimal point or a zero height it opens
 * nothing. Each test builds a fresh activity, fills the two fields and clicks the calculate
 * button.
 */
package com.campus.life.app.BMI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import radar.RadarView;

@RunWith(RobolectricTestRunner.class)
public class BMICalculationTest {
    @Test
    public void calculateBmi() {
        BMICalculation activity = Robolectric.buildActivity(BMICalculation.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_weight)).setText("70");
        ((EditText) activity.findViewById(R.id.et_height)).setText("175");
        activity.findViewById(R.id.bt_calbmi).performClick();

        // Starts the activity the click asked for so its views can be read.
        Activity result = TestSupport.followStartedActivity(activity);
        assertTrue(result instanceof BMIResult);
        // 70 kg over 1.75 m squared is 22.857…, expected with two decimals; the height field is
        // taken in centimetres.
        assertEquals("22.86", ((TextView) result.findViewById(R.id.tv_bmi)).getText().toString());
        assertTrue(((ViewGroup) result.findViewById(R.id.rl_layout)).getChildAt(0) instanceof RadarView);
    }

    @Test
    public void blankFieldOpensNothing() {
        BMICalculation activity = Robolectric.buildActivity(BMICalculation.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_weight)).setText("70");
        activity.findViewById(R.id.bt_calbmi).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loneDecimalPointOpensNothing() {
        // "." alone is not a number.
        BMICalculation activity = Robolectric.buildActivity(BMICalculation.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_weight)).setText(".");
        ((EditText) activity.findViewById(R.id.et_height)).setText("175");
        activity.findViewById(R.id.bt_calbmi).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void zeroHeightOpensNothing() {
        // A zero height would otherwise mean dividing by zero.
        BMICalculation activity = Robolectric.buildActivity(BMICalculation.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_weight)).setText("70");
        ((EditText) activity.findViewById(R.id.et_height)).setText("0");
        activity.findViewById(R.id.bt_calbmi).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
