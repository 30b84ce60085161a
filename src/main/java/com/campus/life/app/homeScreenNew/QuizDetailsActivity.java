/*
 * Displays a donut pie chart on a screen with a tinted status bar. onCreate configures the chart
 * once: percent values, a white hole with a translucent ring and centre text, touch rotation and a
 * right-aligned vertical legend. It then fills the chart through populatePieChart. The slice sizes
 * come from Math.random, so every launch draws different proportions.
 */
package com.campus.life.app.homeScreenNew;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class QuizDetailsActivity extends AppCompatActivity {

    private PieChart chart;

    private SpannableString createCenterText() {
        SpannableString s = new SpannableString("Today's Activities");

        // The span covers characters 0 to 18, which is the whole 18-character text. A scale of
        // 1.0f leaves its size unchanged.
        s.setSpan(new RelativeSizeSpan(1.0f), 0, 18, 0);
        return s;
    }

    /**
     * Builds count slices, each with a random value in [range/5, range + range/5). With count 5
     * and range 3 that is [0.6, 3.6). Labels cycle through the three strings, so the five slices
     * read 30, 50, 20, 30, 50.
     */
    private void populatePieChart(int count, float range) {

        ArrayList<PieEntry> values = new ArrayList<>();
        String[] challengeNames = new String[]{"30", "50", "20"};


        for (int i = 0; i < count ; i++) {
            float val = (float) (Math.random() * range + range / 5);
            values.add(new PieEntry(val, challengeNames[i % challengeNames.length],getResources().getDrawable(R.drawable.logo_share)));
        }

        PieDataSet dataSet = new PieDataSet(values, "");
        // Each entry carries a drawable, but icons are turned off here, so only the labels and
        // values are drawn.
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        // The five palettes are joined into one long colour list. The data set picks each slice's
        // colour from this list in order.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Because the chart uses percent values, each slice shows its share of the total. For
        // example, 1.5 out of a total of 6 appears as 25 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_details);


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and translucent status cleared, for the
        // status bar colour below to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.quizbg));
        }

        chart = findViewById(R.id.chart1);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterText(createCenterText());

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // The transparent circle is 3 percent larger than the hole, which leaves a thin
        // translucent ring around the white centre.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);

        // Data is added only after all chart settings, so the first draw already uses them.
        populatePieChart(5, 3f);


    }
}
