/*
 * Formats values as grouped numbers with a fixed count of fraction digits. The pattern is built
 * once in the constructor, and the axis argument is ignored.
 */
package app.chart;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements ValueFormatter {

    protected int decimalPlaces = 0;
    protected DecimalFormat format;

    public DecimalValueFormatter(int digits){

        decimalPlaces=digits;

        // For 3 digits the loop yields ".000", making "###,###,###,##0.000"; 0 or a negative count
        // adds nothing.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }
        String decimals = b.toString();

        format = new DecimalFormat("###,###,###,##0" + decimals);

    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    @Override
    public String formatValue(float value, com.github.mikephil.charting.components.AxisBase entry) {
        return format.format(value);
    }
}
