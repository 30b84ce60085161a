package com.campus.life.app.multipost;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The post composer that the tag-location and sports screens open. Its limits are the app's
 * settings that EditMivPostDetailActivity loads and the media pickers read.
 */
public class RecordPostActivity extends AppCompatActivity {
    public static int uploadCountLimit = 8;
    public static int durationLimit = 30;
    public static int imageSizeLimit = 2048;
    public static String durationMessage = "";
    public static String mediaLimitMessage = "";
    public static String imageSizeMessage = "";
}
