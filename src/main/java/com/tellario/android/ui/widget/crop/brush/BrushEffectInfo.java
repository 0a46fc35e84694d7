/*
 * Describes one brush style: a BrushEffectType, three colors, four pattern resource ids, random
 * order and rotate flags, a history resource id and a BHSTProperties for pattern bitmaps. The
 * constructors chain from the twelve-argument form down to the seven-argument one, which copies
 * any BHSTProperties it receives so that each instance owns its own. equals treats BHST as
 * significant only when the compared style has a pattern. setBHSTPropertiesForSeeThroughType
 * derives a transparency from the inner color's alpha for SEE_THROUGH styles. BrushEffectType
 * reads these public fields when it configures paints.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.graphics.Color;

import java.io.Serializable;

public class BrushEffectInfo implements Serializable {
    private static final long serialVersionUID = -1760571330406757719L;

    /**
     * Two shared presets built with the seven-argument constructor: DEFAULT type, a white or black
     * inner color, transparent mid and outer colors, no pattern and a default BHSTProperties.
     * Their fields are public and mutable, and the copy constructor produces an independent
     * instance.
     */
    public static final BrushEffectInfo SIMPLE_WHITE;
    public static final BrushEffectInfo SIMPLE_BLACK;

    static {
        SIMPLE_WHITE = new BrushEffectInfo(
                BrushEffectType.DEFAULT,
                Color.WHITE,
                0x00000000, // transparent (alpha = 0)
                0x00000000, // transparent (alpha = 0)
                0,
                0,
                null);
        SIMPLE_BLACK = new BrushEffectInfo(
                BrushEffectType.DEFAULT,
                Color.BLACK,
                0x00000000, // transparent
                0x00000000, // transparent
                0,
                0,
                null);
    }

    public BrushEffectType type = BrushEffectType.DEFAULT;

    public int innerColor = 0x00000000;
    public int midColor = 0x00000000;
    public int outerColor = 0x00000000;
    /**
     * Each instance gets its own four-slot array. comparePatternId assumes four entries, and
     * setPattern in BrushEffectType reads only slot 0.
     */
    public int[] patternImgId = {0, 0, 0, 0};
    public int historyResourceId = 0;

    public boolean isRandomOrder = false;
    public boolean isRandomRotate = false;
    public BHSTProperties bhstProperties = new BHSTProperties();

    public BrushEffectInfo() {
    }

    /**
     * newEffect must be non-null. Its pattern ids are copied into this object's own array, and its
     * BHSTProperties is copied by the seven-argument constructor, so later edits to the pattern
     * ids or BHST of either object do not reach the other.
     */
    public BrushEffectInfo(BrushEffectInfo newEffect) {
        this(newEffect.type, newEffect.innerColor, newEffect.midColor, newEffect.outerColor, newEffect.patternImgId[0],
                newEffect.patternImgId[1],
                newEffect.patternImgId[2],
                newEffect.patternImgId[3],
                newEffect.isRandomOrder,
                newEffect.isRandomRotate,
                newEffect.historyResourceId,
                newEffect.bhstProperties);
    }

    public BrushEffectInfo(BrushEffectType effectType, int innerColor, int midColor, int outerColor,
                               int pattenId) {
        // Fills only pattern slot 0, with history id 0 and a fresh default BHSTProperties.
        this(effectType, innerColor, midColor, outerColor, pattenId, 0, (BHSTProperties) null);
    }

    public BrushEffectInfo(BrushEffectType effectType, int innerColor, int midColor, int outerColor,
                               int pattenId0, int pattenId1, int pattenId2, int pattenId3,
                               boolean isRandomOrder, boolean isRandomRotate, int historyResourceId, BHSTProperties bhst) {
        // Sets the type, colors, slot 0, history id and the BHST copy first, then fills slots 1 to
        // 3 and the two random flags.
        this(effectType, innerColor, midColor, outerColor, pattenId0, historyResourceId, bhst);
        patternImgId[1] = pattenId1;
        patternImgId[2] = pattenId2;
        patternImgId[3] = pattenId3;
        this.isRandomOrder = isRandomOrder;
        this.isRandomRotate = isRandomRotate;
    }

    public BrushEffectInfo(BrushEffectType effectType, int iInnercolor, int iMidColor, int iOutercolor,
                               int patternId, int iHistoryId, BHSTProperties bhstP) {
        this.type = effectType;
        this.innerColor = iInnercolor;
        this.midColor = iMidColor;
        this.outerColor = iOutercolor;
        this.patternImgId[0] = patternId;
        this.historyResourceId = iHistoryId;
        // A null argument keeps this field's fresh default instance. A non-null one is copied, so
        // later changes to the caller's object do not affect this style.
        if (bhstP != null) this.bhstProperties = new BHSTProperties(bhstP);
    }

    /**
     * Loops over this object's array length of 4, so the argument must hold at least four entries.
     */
    private boolean comparePatternId(final int[] patternId) {
        final int arrLen = patternImgId.length;
        for (int i = 0; i < arrLen; i++) {
            if (patternImgId[i] != patternId[i]) return false;
        }
        return true;
    }
    
    private boolean equals(final BrushEffectInfo effect) {
        return ( this.type == effect.type
                 && this.innerColor == effect.innerColor
                 && this.midColor == effect.midColor
                 && this.outerColor == effect.outerColor
                 && this.isRandomOrder == effect.isRandomOrder
                 && this.isRandomRotate == effect.isRandomRotate
                 && this.comparePatternId(this.patternImgId)
        );
    }

    /**
     * Returns true when every slot is 0, and also for an empty array.
     */
    private boolean isEmptyPatternId(final int[] patternId) {
        for (int aPatternId : patternId) {
            if (aPatternId != 0) return false;
        }
        return true;
    }
    @Override
    public boolean equals(Object comareObject) {
        if (comareObject == null || !(comareObject instanceof BrushEffectInfo)) {
            return false;
        }

        BrushEffectInfo newStyle = (BrushEffectInfo) comareObject;

        final int[] patternId = newStyle.patternImgId;
        // newStyle's static type is BrushEffectInfo, so this call resolves to the private overload
        // rather than back to equals(Object). historyResourceId is not compared anywhere.
        boolean isRegardedSame = (equals(newStyle) && comparePatternId(patternId));
        boolean isEmptyPatternId = isEmptyPatternId(patternId);

        // BHST properties only matter when a pattern is set
        if (!isEmptyPatternId) {
            // Example: two DEFAULT styles with equal colors, flags and all-zero pattern ids are
            // equal even if one has brightness 150. If both have the same non-zero id in slot 0,
            // that brightness difference makes them unequal.
            return (isRegardedSame && this.bhstProperties.equals(newStyle.bhstProperties));
        } else {
            return isRegardedSame;
        }
    }
    
    /**
     * Acts only on SEE_THROUGH. It resets brightness, hue and saturation to 100 and sets
     * transparency to 255 minus the inner color's alpha, so alpha 255 gives 0 and alpha 128 gives
     * 127. The default transparency stays as it was.
     */
    public void setBHSTPropertiesForSeeThroughType() {
        if (type != BrushEffectType.SEE_THROUGH) return;

        bhstProperties.setProperties(
            BHSTProperties.DEFAULT_PROGRESS,
            BHSTProperties.DEFAULT_PROGRESS,
            BHSTProperties.DEFAULT_PROGRESS,
            BHSTProperties.MAX_TRANSPARENCY_PROGRESS - Color.alpha(innerColor)
        );
    }

    @Override
    public String toString() {
        StringBuilder  sb = new StringBuilder();
        sb.append("innerColor = ").append(innerColor);
        sb.append(", midColor = ").append(midColor);
        sb.append(", outerColor = ").append(outerColor);
        sb.append(", isRandomOrder = ").append(isRandomOrder);
        sb.append(", isRandomRotate = ").append(isRandomRotate).append("\n");
        
        // The output leaves out type, historyResourceId and bhstProperties. The null check covers
        // the array because the field is public and can be reassigned.
        int arrLen = (patternImgId == null) ? 0 : patternImgId.length;
        for (int i = 0; i < arrLen; i++) {
            sb.append(", patternImgId[").append(i).append("]").append(patternImgId[i]);
        }
        
        return sb.toString();  
    }
}
