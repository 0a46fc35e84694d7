/*
 * Formats amounts stored in hundredths as grouped decimal strings.
 */
package com.selritra.color.ui.activity.redenvelope;

import java.text.DecimalFormat;

public class RedEnvelopeCompat {
    private static final DecimalFormat mDecimalFormat = new DecimalFormat(",##0.00");

    /**
     * 显示到小数点后的那两位数
     */
    public static String format(long amount) {
        // Always two decimals: 123456 becomes "1,234.56".
        return mDecimalFormat.format(amount / 100f);
    }

    /**
     * Whole amounts drop decimals and grouping: 100000 gives "1000", while 150 gives "1.50".
     */
    public static String format2(long amount) {
        float temp = amount / 100f;
        int intPart = (int) temp;
        float subtract = temp - intPart;
        if (Math.abs(subtract) > 0) {
            return mDecimalFormat.format(temp);
        } else {
            return String.valueOf(intPart);
        }
    }
}
