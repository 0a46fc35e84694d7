/*
 * Converts money in hundredths to display values: formatMoney divides by 100, and format adds
 * grouping separators and two decimals, e.g. 123456 gives "1,234.56".
 */
package com.selritra.color.ui.material;

import java.text.DecimalFormat;

/**
 * 素材付费<br/>
 */
public class MaterialPayCompat {

    private static final String TAG = MaterialPayCompat.class.getSimpleName();
    /**
     * 千分位分割
     */
    private static final DecimalFormat mDecimalFormat = new DecimalFormat(",##0.00");

    public static String format(long money) {
        return mDecimalFormat.format(MaterialPayCompat.formatMoney(money));
    }

    public static float formatMoney(long money) {
        return money / 100f;
    }

}
