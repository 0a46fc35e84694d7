/*
 * Fills three static lookup tables once, when the class loads, and offers one entry point,
 * addEmojis. addEmojis walks a Spannable code point by code point and puts an EmojiconSpan over
 * each sequence it recognises. At each position it first tries a two-code-point match, either a
 * keycap or a flag, so that such a pair wins over its first code point alone. Only when no pair
 * matches does it look up the single code point. EmojiconSpans already in the range are removed
 * before the walk, so repeated calls on the same text do not stack spans.
 */
package com.tellario.android.ui.widget.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

import com.lannovo.girldiary.R;

/**
 * Puts the app's emoji images (R.drawable.emoji_*) over the emoji characters of a text:
 * single code points, keycaps (a digit or '#' followed by U+20E3) and flags (two regional
 * indicators).
 */
public final class EmojiconHandler {

    /**
     * Maps a single code point to a drawable id. Its initial capacity equals the number of entries
     * put in the static block.
     */
    private static final SparseIntArray sEmojisMap = new SparseIntArray(127);
    /**
     * Keyed only by the character before U+20E3. A keycap whose first character is missing here
     * falls through to the single-code-point lookup.
     */
    private static final SparseIntArray sKeycapsMap = new SparseIntArray(11);
    /**
     * Holds boxed Integer values, so a pair with no entry comes back as null rather than 0.
     */
    private static final android.util.LongSparseArray<Integer> sFlagsMap = new android.util.LongSparseArray<>(10);

    static {
        // Each entry refers to a drawable resource, so that drawable must exist for the class to
        // compile.
        sEmojisMap.put(0xa9, R.drawable.emoji_00a9);
        sEmojisMap.put(0xae, R.drawable.emoji_00ae);
        sEmojisMap.put(0x1f004, R.drawable.emoji_1f004);
        sEmojisMap.put(0x1f0cf, R.drawable.emoji_1f0cf);
        sEmojisMap.put(0x1f170, R.drawable.emoji_1f170);
        sEmojisMap.put(0x1f171, R.drawable.emoji_1f171);
        sEmojisMap.put(0x1f17e, R.drawable.emoji_1f17e);
        sEmojisMap.put(0x1f17f, R.drawable.emoji_1f17f);
        sEmojisMap.put(0x1f18e, R.drawable.emoji_1f18e);
        sEmojisMap.put(0x1f191, R.drawable.emoji_1f191);
        sEmojisMap.put(0x1f192, R.drawable.emoji_1f192);
        sEmojisMap.put(0x1f193, R.drawable.emoji_1f193);
        sEmojisMap.put(0x1f194, R.drawable.emoji_1f194);
        sEmojisMap.put(0x1f195, R.drawable.emoji_1f195);
        sEmojisMap.put(0x1f196, R.drawable.emoji_1f196);
        sEmojisMap.put(0x1f197, R.drawable.emoji_1f197);
        sEmojisMap.put(0x1f198, R.drawable.emoji_1f198);
        sEmojisMap.put(0x1f199, R.drawable.emoji_1f199);
        sEmojisMap.put(0x1f19a, R.drawable.emoji_1f19a);
        sEmojisMap.put(0x1f201, R.drawable.emoji_1f201);
        sEmojisMap.put(0x1f202, R.drawable.emoji_1f202);
        sEmojisMap.put(0x1f21a, R.drawable.emoji_1f21a);
        sEmojisMap.put(0x1f22f, R.drawable.emoji_1f22f);
        sEmojisMap.put(0x1f232, R.drawable.emoji_1f232);
        sEmojisMap.put(0x1f233, R.drawable.emoji_1f233);
        sEmojisMap.put(0x1f234, R.drawable.emoji_1f234);
        sEmojisMap.put(0x1f235, R.drawable.emoji_1f235);
        sEmojisMap.put(0x1f236, R.drawable.emoji_1f236);
        sEmojisMap.put(0x1f237, R.drawable.emoji_1f237);
        sEmojisMap.put(0x1f238, R.drawable.emoji_1f238);
        sEmojisMap.put(0x1f239, R.drawable.emoji_1f239);
        sEmojisMap.put(0x1f23a, R.drawable.emoji_1f23a);
        sEmojisMap.put(0x1f250, R.drawable.emoji_1f250);
        sEmojisMap.put(0x1f251, R.drawable.emoji_1f251);
        sEmojisMap.put(0x1f300, R.drawable.emoji_1f300);
        sEmojisMap.put(0x1f301, R.drawable.emoji_1f301);
        sEmojisMap.put(0x1f302, R.drawable.emoji_1f302);
        sEmojisMap.put(0x1f303, R.drawable.emoji_1f303);
        sEmojisMap.put(0x1f304, R.drawable.emoji_1f304);
        sEmojisMap.put(0x1f305, R.drawable.emoji_1f305);
        sEmojisMap.put(0x1f306, R.drawable.emoji_1f306);
        sEmojisMap.put(0x1f307, R.drawable.emoji_1f307);
        sEmojisMap.put(0x1f308, R.drawable.emoji_1f308);
        sEmojisMap.put(0x1f309, R.drawable.emoji_1f309);
        sEmojisMap.put(0x1f30a, R.drawable.emoji_1f30a);
        sEmojisMap.put(0x1f30b, R.drawable.emoji_1f30b);
        sEmojisMap.put(0x1f30c, R.drawable.emoji_1f30c);
        sEmojisMap.put(0x1f30d, R.drawable.emoji_1f30d);
        sEmojisMap.put(0x1f30e, R.drawable.emoji_1f30e);
        sEmojisMap.put(0x1f30f, R.drawable.emoji_1f30f);
        sEmojisMap.put(0x1f310, R.drawable.emoji_1f310);
        sEmojisMap.put(0x1f311, R.drawable.emoji_1f311);
        sEmojisMap.put(0x1f312, R.drawable.emoji_1f312);
        sEmojisMap.put(0x1f313, R.drawable.emoji_1f313);
        sEmojisMap.put(0x1f314, R.drawable.emoji_1f314);
        sEmojisMap.put(0x1f315, R.drawable.emoji_1f315);
        sEmojisMap.put(0x1f316, R.drawable.emoji_1f316);
        sEmojisMap.put(0x1f317, R.drawable.emoji_1f317);
        sEmojisMap.put(0x1f318, R.drawable.emoji_1f318);
        sEmojisMap.put(0x1f319, R.drawable.emoji_1f319);
        sEmojisMap.put(0x1f31a, R.drawable.emoji_1f31a);
        sEmojisMap.put(0x1f31b, R.drawable.emoji_1f31b);
        sEmojisMap.put(0x1f31c, R.drawable.emoji_1f31c);
        sEmojisMap.put(0x1f31d, R.drawable.emoji_1f31d);
        sEmojisMap.put(0x1f31e, R.drawable.emoji_1f31e);
        sEmojisMap.put(0x1f31f, R.drawable.emoji_1f31f);
        sEmojisMap.put(0x1f330, R.drawable.emoji_1f330);
        sEmojisMap.put(0x1f331, R.drawable.emoji_1f331);
        sEmojisMap.put(0x1f332, R.drawable.emoji_1f332);
        sEmojisMap.put(0x1f333, R.drawable.emoji_1f333);
        sEmojisMap.put(0x1f334, R.drawable.emoji_1f334);
        sEmojisMap.put(0x1f335, R.drawable.emoji_1f335);
        sEmojisMap.put(0x1f337, R.drawable.emoji_1f337);
        sEmojisMap.put(0x1f338, R.drawable.emoji_1f338);
        sEmojisMap.put(0x1f339, R.drawable.emoji_1f339);
        sEmojisMap.put(0x1f33a, R.drawable.emoji_1f33a);
        sEmojisMap.put(0x1f33b, R.drawable.emoji_1f33b);
        sEmojisMap.put(0x1f33c, R.drawable.emoji_1f33c);
        sEmojisMap.put(0x1f33d, R.drawable.emoji_1f33d);
        sEmojisMap.put(0x1f33e, R.drawable.emoji_1f33e);
        sEmojisMap.put(0x1f33f, R.drawable.emoji_1f33f);
        sEmojisMap.put(0x1f340, R.drawable.emoji_1f340);
        sEmojisMap.put(0x1f341, R.drawable.emoji_1f341);
        sEmojisMap.put(0x1f342, R.drawable.emoji_1f342);
        sEmojisMap.put(0x1f343, R.drawable.emoji_1f343);
        sEmojisMap.put(0x1f344, R.drawable.emoji_1f344);
        sEmojisMap.put(0x1f345, R.drawable.emoji_1f345);
        sEmojisMap.put(0x1f346, R.drawable.emoji_1f346);
        sEmojisMap.put(0x1f347, R.drawable.emoji_1f347);
        sEmojisMap.put(0x1f348, R.drawable.emoji_1f348);
        sEmojisMap.put(0x1f349, R.drawable.emoji_1f349);
        sEmojisMap.put(0x1f34a, R.drawable.emoji_1f34a);
        sEmojisMap.put(0x1f34b, R.drawable.emoji_1f34b);
        sEmojisMap.put(0x1f34c, R.drawable.emoji_1f34c);
        sEmojisMap.put(0x1f34d, R.drawable.emoji_1f34d);
        sEmojisMap.put(0x1f34e, R.drawable.emoji_1f34e);
        sEmojisMap.put(0x1f34f, R.drawable.emoji_1f34f);
        sEmojisMap.put(0x1f350, R.drawable.emoji_1f350);
        sEmojisMap.put(0x1f351, R.drawable.emoji_1f351);
        sEmojisMap.put(0x1f352, R.drawable.emoji_1f352);
        sEmojisMap.put(0x1f353, R.drawable.emoji_1f353);
        sEmojisMap.put(0x1f354, R.drawable.emoji_1f354);
        sEmojisMap.put(0x1f355, R.drawable.emoji_1f355);
        sEmojisMap.put(0x1f356, R.drawable.emoji_1f356);
        sEmojisMap.put(0x1f357, R.drawable.emoji_1f357);
        sEmojisMap.put(0x1f358, R.drawable.emoji_1f358);
        sEmojisMap.put(0x1f359, R.drawable.emoji_1f359);
        sEmojisMap.put(0x1f35a, R.drawable.emoji_1f35a);
        sEmojisMap.put(0x1f35b, R.drawable.emoji_1f35b);
        sEmojisMap.put(0x1f35c, R.drawable.emoji_1f35c);
        sEmojisMap.put(0x1f35d, R.drawable.emoji_1f35d);
        sEmojisMap.put(0x1f35e, R.drawable.emoji_1f35e);
        sEmojisMap.put(0x1f35f, R.drawable.emoji_1f35f);
        sEmojisMap.put(0x1f360, R.drawable.emoji_1f360);
        sEmojisMap.put(0x1f361, R.drawable.emoji_1f361);
        sEmojisMap.put(0x1f362, R.drawable.emoji_1f362);
        sEmojisMap.put(0x1f363, R.drawable.emoji_1f363);
        sEmojisMap.put(0x1f364, R.drawable.emoji_1f364);
        sEmojisMap.put(0x1f365, R.drawable.emoji_1f365);
        sEmojisMap.put(0x1f366, R.drawable.emoji_1f366);
        sEmojisMap.put(0x1f367, R.drawable.emoji_1f367);
        sEmojisMap.put(0x1f368, R.drawable.emoji_1f368);
        sEmojisMap.put(0x1f369, R.drawable.emoji_1f369);
        sEmojisMap.put(0x1f36a, R.drawable.emoji_1f36a);
        sEmojisMap.put(0x1f36b, R.drawable.emoji_1f36b);
        sEmojisMap.put(0x1f36c, R.drawable.emoji_1f36c);
        sEmojisMap.put(0x1f36d, R.drawable.emoji_1f36d);
        sKeycapsMap.put(0x23, R.drawable.emoji_0023);
        sKeycapsMap.put(0x30, R.drawable.emoji_0030);
        sKeycapsMap.put(0x31, R.drawable.emoji_0031);
        sKeycapsMap.put(0x32, R.drawable.emoji_0032);
        sKeycapsMap.put(0x33, R.drawable.emoji_0033);
        sKeycapsMap.put(0x34, R.drawable.emoji_0034);
        sKeycapsMap.put(0x35, R.drawable.emoji_0035);
        sKeycapsMap.put(0x36, R.drawable.emoji_0036);
        sKeycapsMap.put(0x37, R.drawable.emoji_0037);
        sKeycapsMap.put(0x38, R.drawable.emoji_0038);
        sKeycapsMap.put(0x39, R.drawable.emoji_0039);
        // Each flag is keyed by both of its regional indicators, packed by flagKey.
        sFlagsMap.put(flagKey(0x1f1e8, 0x1f1f3), R.drawable.emoji_1f1e8_1f1f3);
        sFlagsMap.put(flagKey(0x1f1e9, 0x1f1ea), R.drawable.emoji_1f1e9_1f1ea);
        sFlagsMap.put(flagKey(0x1f1ea, 0x1f1f8), R.drawable.emoji_1f1ea_1f1f8);
        sFlagsMap.put(flagKey(0x1f1eb, 0x1f1f7), R.drawable.emoji_1f1eb_1f1f7);
        sFlagsMap.put(flagKey(0x1f1ec, 0x1f1e7), R.drawable.emoji_1f1ec_1f1e7);
        sFlagsMap.put(flagKey(0x1f1ee, 0x1f1f9), R.drawable.emoji_1f1ee_1f1f9);
        sFlagsMap.put(flagKey(0x1f1ef, 0x1f1f5), R.drawable.emoji_1f1ef_1f1f5);
        sFlagsMap.put(flagKey(0x1f1f0, 0x1f1f7), R.drawable.emoji_1f1f0_1f1f7);
        sFlagsMap.put(flagKey(0x1f1f7, 0x1f1fa), R.drawable.emoji_1f1f7_1f1fa);
        sFlagsMap.put(flagKey(0x1f1fa, 0x1f1f8), R.drawable.emoji_1f1fa_1f1f8);
    }

    /**
     * Cannot be instantiated; all its members are static.
     */
    private EmojiconHandler() {
    }

    /**
     * Puts the first code point in the high 32 bits and the second in the low 32 bits. Example:
     * first 0x1f1e8 and second 0x1f1f3 give 0x0001f1e8_0001f1f3. The int is sign-extended when
     * ORed in, but code points are never negative, so the high half holds only the first code
     * point.
     */
    private static long flagKey(int first, int second) {
        return ((long) first << 32) | second;
    }

    /**
     * Both halves of a pair must fall in this inclusive range before the flag table is consulted.
     */
    private static boolean isRegionalIndicator(int codePoint) {
        return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }

    /**
     * Replaces the emojis of text[index, index + length) (length -1: to the end) by image spans of
     * emojiSize pixels, aligned for a text of textSize pixels. useSystemDefault leaves the text as
     * it is, for the system's own emoji font.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize,
                                 int index, int length, boolean useSystemDefault) {
        // The text is left as it is, including any spans from an earlier pass.
        if (useSystemDefault) {
            return;
        }
        int textLength = text.length();
        // Exclusive end of the range. Example with a text of 10 chars and index 2: length 5 gives
        // 7; length 9 gives 11, which is at least 10 and so is clipped to 10; length -1 also gives
        // 10.
        int textLengthToProcess = length < 0 || index + length >= textLength ? textLength : index + length;

        // Spans already set there (an earlier pass) are removed first.
        EmojiconSpan[] oldSpans = text.getSpans(index, textLengthToProcess, EmojiconSpan.class);
        for (EmojiconSpan span : oldSpans) {
            text.removeSpan(span);
        }

        // Number of UTF-16 chars that the match at i covers: 1 or 2 for one code point, more when
        // a keycap's or flag's second code point is taken in.
        int skip;
        for (int i = index; i < textLengthToProcess; i += skip) {
            int icon = 0;
            // codePointAt joins a surrogate pair into one value. Example: U+1F300 occupies two
            // chars, so charCount gives 2 and skip is 2.
            int unicode = Character.codePointAt(text, i);
            skip = Character.charCount(unicode);

            // The pair checks run only when a second code point starts inside the range, so a
            // keycap base on the last position gets only the single lookup.
            if (i + skip < textLengthToProcess) {
                int followUnicode = Character.codePointAt(text, i + skip);
                // A keycap base with no entry leaves icon at 0 and skip unchanged, so the
                // single-code-point lookup handles it.
                if (followUnicode == 0x20e3) {
                    icon = sKeycapsMap.get(unicode);
                    if (icon != 0) {
                        skip += Character.charCount(followUnicode);
                    }
                } else if (isRegionalIndicator(unicode) && isRegionalIndicator(followUnicode)) {
                    // For a pair that is not listed, the single table has no regional indicators,
                    // so the first one stays plain text and the walk moves on to the second.
                    Integer flag = sFlagsMap.get(flagKey(unicode, followUnicode));
                    if (flag != null) {
                        icon = flag;
                        skip += Character.charCount(followUnicode);
                    }
                }
            }
            // SparseIntArray.get returns 0 for a missing key, which means the code point gets no
            // image.
            if (icon == 0) {
                icon = sEmojisMap.get(unicode);
            }
            // The span covers exactly the chars matched, from i to i + skip, so a keycap or flag
            // becomes one image. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of
            // the span.
            if (icon > 0) {
                text.setSpan(new EmojiconSpan(context, icon, emojiSize, textSize), i, i + skip,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
