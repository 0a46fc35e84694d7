/*
 * Lazily created singleton that holds a current font name and a text string for other code to set
 * and read.
 */
package com.tellario.android.component;

public class TextStatusManager {
    private static TextStatusManager INSANCE;

    public static TextStatusManager get() {
        if (INSANCE == null) {
            synchronized (TextStatusManager.class) {
                if (INSANCE == null) {
                    INSANCE = new TextStatusManager();
                }
            }
        }
        return INSANCE;
    }


    private String mFont;
    private String mText;

    public void setFont(String font) {
        this.mFont = font;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getFont() {
        return mFont;
    }

    public String getText() {
        return mText;
    }

    public void release() {
        // Resets both values to empty strings, not null, so getters return "" after release.
        mFont = "";
        mText = "";
    }
}
