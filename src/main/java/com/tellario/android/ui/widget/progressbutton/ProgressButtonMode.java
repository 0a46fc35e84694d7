/*
 * Two button looks, each paired with the int that ProgressButton reads from pbMode. valueOf maps
 * those ints back to constants.
 */
package com.tellario.android.ui.widget.progressbutton;

enum ProgressButtonMode {
    MODE_STANDARD(0xff), MODE_BORDER(0xee);
    int mode;

    ProgressButtonMode(int mode) {
        this.mode = mode;
    }

    public int getModeVlaue() {
        return this.mode;
    }

    /**
     * Returns null for any value other than 0xff or 0xee.
     */
    public static ProgressButtonMode valueOf(int value) {
        switch (value) {
            case 0xff:
                return MODE_STANDARD;
            case 0xee:
                return MODE_BORDER;
            default:
                return null;
        }
    }
}
