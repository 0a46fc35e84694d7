package com.lannovo.girldiary.ui.widget.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji tables, kept as the text it is typed as.
 */
public class Emojicon implements Serializable {

    private String emoji;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = Character.toString(ch);
        return emojicon;
    }

    public String getEmoji() {
        return emoji;
    }
}
