/*
 * Orders Long values ascending by default, or descending when built with true, by swapping the
 * compareTo operands. Null elements throw NullPointerException.
 */
package com.tellario.android.utils;

import java.util.Comparator;

/**
 * <pre>
 *  @Description: Long大小比较
 * </pre>
 */
public class LongComparator implements Comparator<Long> {
    private boolean desc;

    public LongComparator() {
        this(false);
    }

    public LongComparator(boolean desc) {
        this.desc = desc;
    }

    @Override
    public int compare(Long order1, Long order2) {
        if (desc) {
            return order2.compareTo(order1);
        }
        return order1.compareTo(order2);
    }
}
