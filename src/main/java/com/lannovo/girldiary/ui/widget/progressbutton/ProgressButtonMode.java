/*
 * Maps the integer from the pb_mode attribute to a button mode and back; valueOf(int) returns null
 * for any other value.
 */
package com.lannovo.girldiary.ui.widget.progressbutton;

/**
 * Explain 按钮样式
 */
enum ProgressButtonMode {
    MODE_STANDARD(0xff), MODE_BORDER(0xee);
    int mode;

    ProgressButtonMode(int mode) {
        this.mode = mode;
    }

    public int getModeVlaue() {
        return mode;

    }

    public static ProgressButtonMode valueOf(int mode) {
        switch (mode) {
            case 0xff:
                return MODE_STANDARD;
            case 0xee:
                return MODE_BORDER;
        }
        return null;
    }
}
