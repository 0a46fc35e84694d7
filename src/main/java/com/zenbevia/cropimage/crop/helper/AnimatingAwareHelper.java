/*
 * Keeps a process-wide record of running animations: one global flag plus per-index flags in a
 * static map, which callers such as AlphaAnimationHelper update when an animation starts and ends.
 */
package com.zenbevia.cropimage.crop.helper;

import java.util.HashMap;

public class AnimatingAwareHelper {

    static HashMap<Integer, Boolean> animatingMap = new HashMap<Integer, Boolean>();

    private static boolean animating;

    public static boolean isAnimating() {
        return animating;
    }

    public static boolean isAnimating(int index) {
        Boolean val;
        // An index that was never set reads as not animating.
        return ((val = animatingMap.get(index)) != null && val);
    }

    public static boolean isAnyAnimating() {
        if (isAnimating())
            return true;

        for (boolean val : animatingMap.values()) {
            if (val) {
                return true;
            }
        }
        return false;
    }

    public static void setAnimating(int index, boolean animating) {
        animatingMap.put(index, animating);
    }

    public static void setAnimating(boolean animating) {
        AnimatingAwareHelper.animating = animating;
    }

}
