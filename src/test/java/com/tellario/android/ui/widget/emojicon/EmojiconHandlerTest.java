package com.tellario.android.ui.widget.emojicon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Emoji characters of a diary text are shown as the app's emoji images. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiconHandlerTest {

    /** [start, end) of each image span, in text order. */
    private static int[] spans(String text, boolean useSystemDefault) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiconHandler.addEmojis(RuntimeEnvironment.getApplication(), builder, 20, 20, 0, -1, useSystemDefault);
        EmojiconSpan[] found = builder.getSpans(0, builder.length(), EmojiconSpan.class);
        int[] result = new int[found.length * 2];
        for (int i = 0; i < found.length; i++) {
            result[2 * i] = builder.getSpanStart(found[i]);
            result[2 * i + 1] = builder.getSpanEnd(found[i]);
        }
        java.util.Arrays.sort(result);
        return result;
    }

    @Test
    public void emojiSequencesBecomeOneImageEach() {
        // U+1F004 (a surrogate pair), keycap "1" + U+20E3, and the flag CN (two regional indicators).
        String text = "a\uD83C\uDC04 1\u20E3 \uD83C\uDDE8\uD83C\uDDF3";
        assertArrayEquals(new int[]{1, 3, 4, 6, 7, 11}, spans(text, false));
    }

    @Test
    public void plainDigitsStayText() {
        assertEquals(0, spans("2025 #1", false).length);
    }

    @Test
    public void systemDefaultLeavesEmojisToTheFont() {
        assertEquals(0, spans("\uD83C\uDC04", true).length);
    }
}
