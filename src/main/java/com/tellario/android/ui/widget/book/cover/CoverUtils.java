/*
 * Helpers that split element tags of the form action-summary and turn left, right, top and bottom
 * words into Android Gravity flags.
 */
package com.tellario.android.ui.widget.book.cover;

import android.text.TextUtils;
import android.view.Gravity;

public class CoverUtils {
    public static boolean isModify = false;


    /**
     * Returns the part before the first '-', or the whole tag when it has none; "input-name" gives
     * "input", "-x" gives "", and an empty or null tag gives "".
     */
    public static String tagAction(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        if (!tag.contains("-")) {
            return tag;
        }
        String[] arr = tag.split("-");
        if (arr.length > 0) {
            return arr[0];
        } else {
            return "";
        }
    }

    /**
     * Returns the part between the first and second '-'; "input-name" gives "name", a tag without
     * '-' comes back whole, and "abc-" gives "" because split drops trailing empty parts.
     */
    public static String tagSummary(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        if (!tag.contains("-")) {
            return tag;
        }
        String[] arr = tag.split("-");
        if (arr.length > 1) {
            return arr[1];
        } else {
            return "";
        }
    }

    public static boolean isInputTag(String tag) {
        return tagAction(tag).startsWith("input");
    }

    public static boolean isStaticTag(String tag) {
        return tagAction(tag).startsWith("static");
    }

    /**
     * An unknown or null word falls back to centre on that axis, with case ignored; ("left",
     * "bottom") gives LEFT|BOTTOM, and (null, null) gives CENTER_HORIZONTAL|CENTER_VERTICAL.
     */
    public static int parserGravity(String horizontal, String vertical) {
        int flags = Gravity.CENTER_HORIZONTAL;
        if ("left".equalsIgnoreCase(horizontal)) {
            flags = Gravity.LEFT;
        } else if ("right".equalsIgnoreCase(horizontal)) {
            flags = Gravity.RIGHT;
        }
        if ("top".equalsIgnoreCase(vertical)) {
            flags |= Gravity.TOP;
        } else if ("bottom".equalsIgnoreCase(vertical)) {
            flags |= Gravity.BOTTOM;
        } else {
            flags |= Gravity.CENTER_VERTICAL;
        }
        return flags;
    }

}
