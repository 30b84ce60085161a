/*
 * Formats axis labels as grouped numbers with a fixed count of fraction digits. The constructor
 * builds the pattern through setDecimalPlaces, and formatAxisLabel reads only the value, ignoring
 * the entry, position and handler.
 */
package app.chart;

import java.text.DecimalFormat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalAxisFormatter implements AxisLabelFormatter {

    protected DecimalFormat format;
    protected int decimalPlaces;

    public DecimalAxisFormatter(int digits){
        setDecimalPlaces(digits);
    }

    @Override
    public String formatAxisLabel(float value, Entry axis, int axisPosition, ViewPortHandler handler) {
        return format.format(value);
    }

    /**
     * The pattern is rebuilt on each call: 2 gives ".00", making "###,###,###,##0.00", while 0 or
     * a negative count gives whole numbers.
     */
    public void setDecimalPlaces(int digits){

        decimalPlaces=digits;

        StringBuffer b = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }

        String decimals = b.toString();

        format = new DecimalFormat("###,###,###,##0" + decimals);

    }
}
