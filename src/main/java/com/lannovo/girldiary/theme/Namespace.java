/*
 * Holds the resource names a view uses for background, image, text, text color, color list and
 * text size. matches() reads placeholder marks from another Namespace and writes the current
 * skin's value from an AppTheme into this one; _clone copies all six fields into a new instance.
 */
package com.lannovo.girldiary.theme;

import android.text.TextUtils;

public class Namespace {

    /**
     * Fallback background used when the theme has no mask layer drawable for the current skin.
     */
    static final String THEME_TRANSPARENT_DRAWABLE = "theme_transparent_drawable";

    /**
     * Placeholder values that matches() replaces with the current skin's resource name.
     */
    static final String MARK_RANDOM_STATUS_BAR = "@randomStatusBar";

    static final String MARK_RANDOM_BACKGROUND = "@randomBackground";

    static final String MARK_RANDOM_FACE = "@randomFace";

    static final String MARK_RANDOM_DISCOVERY_ITEM = "@randomDiscoveryItemBackground";

    static final String MARK_RANDOM_MASK_LAYER = "@randomMaskLayer";

    String backgroundResource;

    String imageResource;

    String textResource;

    String textColorResource;

    String textColorListResources;

    String textSizeResource;

    public Namespace() {
    }

    public Namespace(String backgroundResource, String imageResource, String textResource,
                     String textColorResource, String textColorListResources,
                     String textSizeResource) {
        this.backgroundResource = backgroundResource;
        this.imageResource = imageResource;
        this.textResource = textResource;
        this.textColorResource = textColorResource;
        this.textColorListResources = textColorListResources;
        this.textSizeResource = textSizeResource;
    }

    /**
     * Only the background and image fields are matched. Marks are read from originalNamespace but
     * written to this object, so the original keeps its marks and can be matched again after the
     * skin index changes; fields with no mark keep their current value.
     */
    public void matches(Namespace originalNamespace, AppTheme theme) {
        //优先匹配背景资源
        if (MARK_RANDOM_BACKGROUND.equals(originalNamespace.backgroundResource)) {
            backgroundResource = theme.getBackgroundDrawable();
        } else if (MARK_RANDOM_STATUS_BAR.equals(originalNamespace.backgroundResource)) {
            backgroundResource = theme.getStatusBarColor();
        } else if (MARK_RANDOM_DISCOVERY_ITEM.equals(originalNamespace.backgroundResource)) {
            backgroundResource = theme.getDiscoveryItemBackgroundDrawable();
        } else if (MARK_RANDOM_MASK_LAYER.equals(originalNamespace.backgroundResource)) {
            String maskLayerDrawable = theme.getMaskLayerDrawable();
            // A null or empty mask name, as when the theme has no mask array, falls back to the
            // transparent drawable.
            backgroundResource = TextUtils.isEmpty(maskLayerDrawable) ?
                    THEME_TRANSPARENT_DRAWABLE : theme.getMaskLayerDrawable();
        }
        //匹配图片资源
        if (MARK_RANDOM_FACE.equals(originalNamespace.imageResource)) {
            imageResource = theme.getAnimalFaceDrawable();
        }
    }

    /**
     * Copies the six field references into a new Namespace.
     */
    protected Namespace _clone() {
        return new Namespace(backgroundResource, imageResource,
                textResource, textColorResource, textColorListResources,
                textSizeResource);
    }
}
