/*
 * Mutable holder for a single boolean flag that starts false.
 */
package com.tellario.android.model.common;

public class BooleanMask {
    public boolean mask;
}
