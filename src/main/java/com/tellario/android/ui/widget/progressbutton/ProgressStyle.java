/*
 * Pairs each progress style with an int code; valueOf(int) maps a code back to its style and
 * returns null for any other code.
 */
package com.tellario.android.ui.widget.progressbutton;

enum ProgressStyle {
    STYLE_BASIC(0xdd), STYLE_SMALL(0xcc);
    int style;

    ProgressStyle(int style) {
        this.style = style;
    }

    public int getStyleValue() {
        return style;

    }

    public static ProgressStyle valueOf(int style) {
        switch (style) {
            case 0xdd:
                return STYLE_BASIC;
            case 0xcc:
                return STYLE_SMALL;
        }
        return null;
    }
}
