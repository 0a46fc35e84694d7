/*
 * Holds four slider values for a brush: brightness, hue and saturation on 0..200 centered at 100,
 * and transparency on 0..255 with a default of 0. The setters do not enforce these ranges.
 * getEffectiveProperties turns the slider values into signed offsets and an opacity-like value.
 * defaultTransparency is the baseline for reset and for isPropertiesChanged, but equals ignores
 * it. Instances cross process or storage boundaries through a Parcel, whose field order must match
 * in both directions, or through Java serialization.
 */
package com.zenbevia.cropimage.crop.brush;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BHSTProperties implements Parcelable, Serializable {
    private static final long serialVersionUID = 9111205382537206269L;
    public static final int DEFAULT_PROGRESS = 100;
    public static final int MAX_PROGRESS = 200;
    public static final int MAX_TRANSPARENCY_PROGRESS = 255;
    public static final int DEFAULT_TRANSPARENCY_PROGRESS = 0;

    /**
     * Baseline transparency; it is assigned before transparency's initializer, which therefore
     * reads 0 before the constructor overwrites it.
     */
    private int defaultTransparency = DEFAULT_TRANSPARENCY_PROGRESS;
    private int brightness = DEFAULT_PROGRESS;
    private int hue = DEFAULT_PROGRESS;
    private int saturation = DEFAULT_PROGRESS;
    private int transparency = getDefaultTransparency();

    public BHSTProperties() {
        this(DEFAULT_PROGRESS, DEFAULT_PROGRESS, DEFAULT_PROGRESS, DEFAULT_TRANSPARENCY_PROGRESS);
    }

    public BHSTProperties(int brightness, int hue, int saturation, int transparency) {
        setProperties(brightness, hue, saturation, transparency);

    }

    /**
     * Read order must match writeToParcel exactly: default transparency first, then brightness,
     * hue, saturation, transparency.
     */
    public BHSTProperties(Parcel in) {
        defaultTransparency = in.readInt();
        brightness = in.readInt();
        hue = in.readInt();
        saturation = in.readInt();
        transparency = in.readInt();
    }

    /**
     * A null argument leaves the defaults 100, 100, 100, 0; unlike set, this copy also takes
     * defaultTransparency.
     */
    public BHSTProperties(BHSTProperties properties) {
        if(properties == null)
            return;

        setProperties(properties.getBrightness(), properties.getHue(), properties.getSaturation(), properties.getTransparency());
        setDefaultTransparency(properties.getDefaultTransparency());
    }

    /**
     * Only the four slider values are compared; two objects with different defaultTransparency can
     * be equal.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null || !(object instanceof BHSTProperties))
            return false;

        BHSTProperties properties = (BHSTProperties) object;
        if(getBrightness() != properties.getBrightness()
                || getHue() != properties.getHue()
                || getSaturation() != properties.getSaturation()
                || getTransparency() != properties.getTransparency())
            return false;

        return true;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getDefaultTransparency() {
        return defaultTransparency;
    }

    /**
     * Example: brightness 150, hue 100, saturation 80, transparency 55 gives 50, 0, -20, 200. The
     * result's defaultTransparency is 0.
     */
    public BHSTProperties getEffectiveProperties() {
        return new BHSTProperties(getBrightness() - DEFAULT_PROGRESS, getHue() - DEFAULT_PROGRESS, getSaturation() - DEFAULT_PROGRESS,
                MAX_TRANSPARENCY_PROGRESS - getTransparency());
    }

    public int getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getTransparency() {
        return transparency;
    }

    /**
     * Compares transparency with this object's own baseline, while needToApplyBHST compares it
     * with 0. With a baseline of 55 and transparency 55, this returns false but needToApplyBHST
     * returns true.
     */
    public boolean isPropertiesChanged() {
        return getBrightness() != DEFAULT_PROGRESS
                || getHue() != DEFAULT_PROGRESS
                || getSaturation() != DEFAULT_PROGRESS
                || getTransparency() != getDefaultTransparency();
    }

    public boolean needToApplyBHST() {
        return getBrightness() != DEFAULT_PROGRESS
                || getHue() != DEFAULT_PROGRESS
                || getSaturation() != DEFAULT_PROGRESS
                || getTransparency() != DEFAULT_TRANSPARENCY_PROGRESS;
    }

    /**
     * Transparency returns to the stored baseline, not to 0.
     */
    public void reset() {
        setBrightness(DEFAULT_PROGRESS);
        setHue(DEFAULT_PROGRESS);
        setSaturation(DEFAULT_PROGRESS);
        setTransparency(getDefaultTransparency());
    }

    /**
     * Copies only the four slider values, not defaultTransparency; a null argument throws
     * NullPointerException.
     */
    public void set(BHSTProperties properties) {
        setProperties(properties.brightness, properties.hue, properties.saturation, properties.transparency);
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDefaultTransparency(int defaultTransparency) {
        this.defaultTransparency = defaultTransparency;
    }

    public void setHue(int hue) {
        this.hue = hue;
    }

    public void setProperties(int brightness, int hue, int saturation, int transparency) {
        setBrightness(brightness);
        setHue(hue);
        setSaturation(saturation);
        setTransparency(transparency);
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    @Override
    public String toString() {
        // %x prints the identity-based hash, so two equal instances usually print different ids.
        return String.format("bhst = (%x, %d, %d, %d, %d)", this.hashCode(), brightness, hue, saturation, transparency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(defaultTransparency);
        dest.writeInt(brightness);
        dest.writeInt(hue);
        dest.writeInt(saturation);
        dest.writeInt(transparency);
    }

    /**
     * Needed by the Parcelable contract; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<BHSTProperties> CREATOR = new Parcelable.Creator<BHSTProperties>() {

        @Override
        public BHSTProperties createFromParcel(Parcel source) {
            return new BHSTProperties(source);
        }

        @Override
        public BHSTProperties[] newArray(int size) {
            return new BHSTProperties[size];
        }

    };
}
