/*
 * Describes one brush look: an effect type, three colors, up to four pattern resource ids, random
 * order and rotation flags, a history resource id and a private copy of the BHST slider values.
 * Every argument-taking constructor chains down to the seven-argument one, which sets the type,
 * the colors, the first pattern slot and the history id, and copies the BHST values. The
 * twelve-argument one then fills the other three pattern slots and the two flags. equals compares
 * BHST values only when pattern ids are set, and it never compares historyResourceId.
 */
package com.zenbevia.cropimage.crop.brush;

import android.graphics.Color;

import java.io.Serializable;
import java.util.Arrays;

public class BrushEffectInfo implements Serializable {
    private static final long serialVersionUID = -1760571330406757719L;
    public BrushEffectType type = BrushEffectType.DEFAULT;
    public int innerColor = Color.TRANSPARENT;
    public int midColor = Color.TRANSPARENT;
    public int outerColor = Color.TRANSPARENT;
    /**
     * Color.TRANSPARENT is 0, so every pattern slot and historyResourceId start at 0, which
     * isEmptyPatternId reads as no pattern.
     */
    public int[] patternImgId = { Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT };
    public int historyResourceId = Color.TRANSPARENT;
    public boolean isRandomOrder = false;
    public boolean isRandomRotate = false;
    /**
     * Each instance owns its own object; constructors copy the values passed in instead of sharing
     * the reference.
     */
    public BHSTProperties bhstProperties = new BHSTProperties();

    /**
     * Shared static instances with public mutable fields; a change to one is seen by every user of
     * the constant.
     */
    public static final BrushEffectInfo SIMPLE_WHITE = new BrushEffectInfo(BrushEffectType.DEFAULT, Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 0, 0, null);
    public static final BrushEffectInfo SIMPLE_BLACK = new BrushEffectInfo(BrushEffectType.DEFAULT, Color.BLACK, Color.TRANSPARENT, Color.TRANSPARENT, 0, 0, null);

    public BrushEffectInfo() {
    }

    /**
     * The source's patternImgId must have at least four entries; a null source throws
     * NullPointerException.
     */
    public BrushEffectInfo(BrushEffectInfo info) {
        this(info.type, info.innerColor, info.midColor, info.outerColor, info.patternImgId[0], info.patternImgId[1], info.patternImgId[2], info.patternImgId[3], info.isRandomOrder, info.isRandomRotate, info.historyResourceId, info.bhstProperties);
    }

    public BrushEffectInfo(BrushEffectType type, int innerColor, int midColor, int outerColor, int patternId0) {
        // Only the first pattern slot is set; the history id is 0 and BHST stays at its defaults.
        this(type, innerColor, midColor, outerColor, patternId0, 0, null);
    }

    public BrushEffectInfo(BrushEffectType type, int innerColor, int midColor, int outerColor,
                           int patternId0, int patternId1, int patternId2, int patternId3,
                           boolean randomOrder, boolean randomRotate, int historyResourceId, BHSTProperties bhstProperties) {
        this(type, innerColor, midColor, outerColor, patternId0, historyResourceId, bhstProperties);

        patternImgId[1] = patternId1;
        patternImgId[2] = patternId2;
        patternImgId[3] = patternId3;

        isRandomOrder = randomOrder;
        isRandomRotate = randomRotate;
    }

    public BrushEffectInfo(BrushEffectType type, int innerColor, int midColor, int outerColor, int patternId0,
                           int historyResourceId, BHSTProperties bhstProperties) {
        this.type = type;
        this.innerColor = innerColor;
        this.midColor = midColor;
        this.outerColor = outerColor;

        patternImgId[0] = patternId0;

        this.historyResourceId = historyResourceId;

        // A null argument keeps the default 100, 100, 100, 0 values.
        if(null != bhstProperties)
            this.bhstProperties = new BHSTProperties(bhstProperties);
    }

    /**
     * Walks this object's array length, so the target array must be at least as long.
     */
    private boolean comparePatternId(int[] targetPatternImgId) {
        int size = patternImgId.length;
        for(int i = 0; i < size; i++) {
            if(patternImgId[i] != targetPatternImgId[i])
                return false;
        }

        return true;
    }

    /**
     * Private overload, chosen only when the argument's static type is BrushEffectInfo; it leaves
     * out BHST values and historyResourceId.
     */
    private boolean equals(BrushEffectInfo info) {
        return type == info.type
                && innerColor == info.innerColor
                && midColor == info.midColor
                && outerColor == info.outerColor
                && isRandomOrder == info.isRandomOrder
                && isRandomRotate == info.isRandomRotate
                && comparePatternId(info.patternImgId);
    }

    private boolean isEmptyPatternId(int[] tempPatternImgId) {
        for(int patternId : tempPatternImgId) {
            if(patternId != 0)
                return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object object) {
        if(object == null || !(object instanceof BrushEffectInfo))
            return false;

        BrushEffectInfo info = (BrushEffectInfo) object;
        int[] tempPatternImgId = info.patternImgId;

        boolean isSame = equals(info) && comparePatternId(tempPatternImgId);

        // isSame already requires equal ids, so here both sides have all-zero patterns and BHST
        // values are ignored; with any nonzero id they must match too.
        if(isEmptyPatternId(tempPatternImgId))
            return isSame;

        return isSame && bhstProperties.equals(info.bhstProperties);
    }

    /**
     * Uses only the fields that equals always compares, so BHST values are left out.
     */
    @Override
    public int hashCode() {
        int result = type == null ? 0 : type.hashCode();
        result = 31 * result + innerColor;
        result = 31 * result + midColor;
        result = 31 * result + outerColor;
        result = 31 * result + (isRandomOrder ? 1 : 0);
        result = 31 * result + (isRandomRotate ? 1 : 0);
        result = 31 * result + Arrays.hashCode(patternImgId);
        return result;
    }

    /**
     * Does nothing unless the type is SEE_THROUGH. It then resets brightness, hue and saturation
     * to 100 and derives transparency from the inner color's alpha, so alpha 200 gives
     * transparency 55.
     */
    public void setBHSTPropertiesForSeeThroughType() {
        if(type != BrushEffectType.SEE_THROUGH)
            return;

        int brightness = BHSTProperties.DEFAULT_PROGRESS;
        int hue = BHSTProperties.DEFAULT_PROGRESS;
        int saturation = BHSTProperties.DEFAULT_PROGRESS;

        int transparency = BHSTProperties.MAX_TRANSPARENCY_PROGRESS - Color.alpha(innerColor);

        bhstProperties.setProperties(brightness, hue, saturation, transparency);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("innerColor = ").append(innerColor);
        builder.append(", midColor = ").append(midColor);
        builder.append(", outerColor = ").append(outerColor);

        builder.append(", isRandomOrder = ").append(isRandomOrder).append(", isRandomRotate = ").append(isRandomRotate).append("\n");

        // Guards against the public array having been set to null.
        int length = patternImgId == null ? 0 : patternImgId.length;
        for(int i = 0; i < length; i++) {
            builder.append(", patternImgId[").append(i).append("]").append(patternImgId[i]);
        }

        return builder.toString();
    }
}
