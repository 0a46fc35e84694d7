/*
 * Process-wide static flags that say whether animations are running: one global flag plus one flag
 * per animation-type id, written by AlphaAnimationHelper's listener and read through the
 * isAnimating methods.
 */
package com.tellario.android.ui.widget.crop.help;

import java.util.HashMap;

public class AnimatingAwareHelper {

    private static boolean animating = false;

    /**
     * Entries stay in the map once set, holding false after their animation ends.
     */
    static HashMap<Integer, Boolean> animatingMap = new HashMap<Integer, Boolean>();

    public static boolean isAnimating() {
        return animating;
    }

    /**
     * An id that was never set reports false.
     */
    public static boolean isAnimating(int aAnimationTypeId) {
        Boolean result = animatingMap.get(aAnimationTypeId);
        if (result == null) {
            return false;
        } else {
            return result.booleanValue();
        }
    }

    /**
     * True if the global flag or any per-type flag is set.
     */
    public static boolean isAnyAnimating() {
        if (isAnimating()) {
            return true;
        }

        for (Boolean animatingTypes : animatingMap.values()) {
            if (animatingTypes) {
                return true;
            }
        }

        return false;
    }

    public static void setAnimating(int aAnimationTypeId, boolean aAnimating) {
        animatingMap.put(aAnimationTypeId, aAnimating);
    }

    public static void setAnimating(boolean aAnimating) {
        animating = aAnimating;
    }

}
