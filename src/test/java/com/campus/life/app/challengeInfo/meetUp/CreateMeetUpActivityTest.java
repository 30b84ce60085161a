package com.campus.life.app.challengeInfo.meetUp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateMeetUpActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void theRouteDrawnOnTheMapComesBackAsTheMeetUpsPicture() {
        CreateMeetUpActivity form = Robolectric.buildActivity(CreateMeetUpActivity.class).setup().get();
        form.findViewById(R.id.rl_map).performClick();
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CreateRouteGoogleMap.class.getName(), asked.getComponent().getClassName());

        Bitmap route = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        route.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("image", png.toByteArray()));

        ImageView picture = form.findViewById(R.id.img_map);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_map).getVisibility());
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
