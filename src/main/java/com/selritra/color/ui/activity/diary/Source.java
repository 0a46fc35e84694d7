/*
 * Declares two constants, PRE and NEXT, with no fields or behaviour.
 */
package com.selritra.color.ui.activity.diary;

public enum Source {
    PRE, NEXT;
}
