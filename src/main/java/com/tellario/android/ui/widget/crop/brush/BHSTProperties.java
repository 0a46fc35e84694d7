/*
 * Holds brightness, hue and saturation as progress values whose neutral point is 100, plus a
 * transparency and the transparency treated as its default, and moves them through a Parcel, Java
 * serialization and copies. getEffectiveProperties turns the stored progress into signed offsets
 * and an inverted transparency, and setPattern in BrushEffectType passes those values to its
 * filter. isPropertiesChanged and needToApplyBHST both ask whether anything differs from neutral,
 * but they compare transparency against different baselines. reset returns transparency to this
 * object's own default. Setters store values as given and never clamp them to the MAX constants.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BHSTProperties implements Parcelable, Serializable {
    private static final long serialVersionUID = 9111205382537206269L;

    public static final int DEFAULT_TRANSPARENCY_PROGRESS = 0;
    /**
     * Neutral level for brightness, hue and saturation. getEffectiveProperties subtracts it, so
     * progress 100 becomes 0 and MAX_PROGRESS 200 becomes 100.
     */
    public static final int DEFAULT_PROGRESS = 100;
    /**
     * Top of the transparency scale. getEffectiveProperties returns this minus the stored
     * transparency, so 0 becomes 255 and 255 becomes 0.
     */
    public static final int MAX_TRANSPARENCY_PROGRESS = 255;
    public static final int MAX_PROGRESS = 200;

    private int defaultTransparency = DEFAULT_TRANSPARENCY_PROGRESS;
    private int brightness = DEFAULT_PROGRESS;
    private int hue = DEFAULT_PROGRESS;
    private int saturation = DEFAULT_PROGRESS;
    /**
     * Field initializers run in textual order, so defaultTransparency is already 0 here and
     * transparency also starts at 0. Constructors that go through setProperties then overwrite it.
     */
    private int transparency = getDefaultTransparency();

    public static final Parcelable.Creator<BHSTProperties> CREATOR = new Parcelable.Creator<BHSTProperties>() {
        @Override
        public BHSTProperties createFromParcel(Parcel in) {
            return new BHSTProperties(in);
        }

        @Override
        public BHSTProperties[] newArray(int size) {
            return new BHSTProperties[size];
        }
    };

    public BHSTProperties() {
        this(  DEFAULT_PROGRESS,
               DEFAULT_PROGRESS,
               DEFAULT_PROGRESS,
               DEFAULT_TRANSPARENCY_PROGRESS);
    }

    public BHSTProperties(int iBrightProgress, int iHueProgress, int iSaturation, int iTransparencyProgress) {
        setProperties(iBrightProgress, iHueProgress, iSaturation, iTransparencyProgress);
    }

    /**
     * Reads the five ints in exactly the order writeToParcel writes them: defaultTransparency
     * first, then brightness, hue, saturation and transparency. Changing one order without the
     * other shifts every field.
     */
    public BHSTProperties(Parcel in) {
        this.defaultTransparency  = in.readInt();
        this.brightness           = in.readInt();
        this.hue                  = in.readInt();
        this.saturation           = in.readInt();
        this.transparency         = in.readInt();
    }

    public BHSTProperties(BHSTProperties bhst) {
        // A null source leaves the initializer values: 100, 100, 100, transparency 0 and default
        // transparency 0.
        if (bhst == null) return;
        setProperties(
            bhst.getBrightness(),
            bhst.getHue(),
            bhst.getSaturation(),
            bhst.getTransparency()
        );
        // setProperties does not touch the default transparency, so it is copied here separately.
        // Otherwise the copy would fall back to 0, and its isPropertiesChanged result could differ
        // from the source's.
        setDefaultTransparency(bhst.getDefaultTransparency());
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // hashCode is not overridden in this class, so the hex value is Object's identity hash. It
        // differs between instances even when equals returns true.
        return String.format("bhst = (%x, %d, %d, %d, %d)", hashCode(), brightness, hue, saturation, transparency);
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(defaultTransparency);
        out.writeInt(brightness);
        out.writeInt(hue);
        out.writeInt(saturation);
        out.writeInt(transparency);
    }

    @Override
    public boolean equals(Object comareObject) {
        if (comareObject == null || !(comareObject instanceof BHSTProperties)) {
            return false;
        }
        BHSTProperties  newBhst = (BHSTProperties) comareObject;

        // defaultTransparency is not compared, so two objects with the same four levels but
        // different defaults are equal.
        if ( this.getBrightness() == newBhst.getBrightness()
             && this.getHue() == newBhst.getHue()
             && this.getSaturation() == newBhst.getSaturation()
             && this.getTransparency() == newBhst.getTransparency() ) {
            return true;
        }
        return false;
    }

    public int getBrightness() {
        return brightness;
    }
    public int getDefaultTransparency() {
        return defaultTransparency;
    }
    /**
     * Builds centered values for filtering. For example, brightness 150, hue 100, saturation 40
     * and transparency 30 give 50, 0, -60 and 225. The result's own default transparency is 0.
     */
    public BHSTProperties getEffectiveProperties() {
        return new BHSTProperties(
               getBrightness() - DEFAULT_PROGRESS,
               getHue() - DEFAULT_PROGRESS,
               getSaturation() - DEFAULT_PROGRESS,
               MAX_TRANSPARENCY_PROGRESS - getTransparency()
        );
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
     * Transparency is compared with this object's default. With a default of 55 and a transparency
     * of 55, this returns false while needToApplyBHST returns true. setPattern uses this check to
     * decide whether to filter a pattern bitmap.
     */
    public boolean isPropertiesChanged() {
        return ( getBrightness() != BHSTProperties.DEFAULT_PROGRESS
               || getHue() != BHSTProperties.DEFAULT_PROGRESS
               || getSaturation() != BHSTProperties.DEFAULT_PROGRESS  
               || getTransparency() != getDefaultTransparency()
             );  
    }
    /**
     * Same test as isPropertiesChanged, except transparency is compared with the fixed
     * DEFAULT_TRANSPARENCY_PROGRESS of 0. The two methods agree whenever the default transparency
     * is 0.
     */
    public boolean needToApplyBHST() {
        return ( getBrightness() != DEFAULT_PROGRESS
                || getHue() != DEFAULT_PROGRESS
                || getSaturation() != DEFAULT_PROGRESS  
                || getTransparency() != DEFAULT_TRANSPARENCY_PROGRESS
              );
    }
    
    // Reset the properties to their defaults; transparency goes back to the default transparency value.
    public void reset() {
        setBrightness(DEFAULT_PROGRESS);
        setHue(DEFAULT_PROGRESS);
        setSaturation(DEFAULT_PROGRESS);
        setTransparency(getDefaultTransparency());
    }

    /**
     * Reads the source's fields directly, so bhst must be non-null. The source's default
     * transparency is not copied, so reset and isPropertiesChanged keep using this object's own
     * default.
     */
    public void set(BHSTProperties bhst) {
        setProperties(
           bhst.brightness,
           bhst.hue,
           bhst.saturation,
           bhst.transparency    
        );
    }
    
    public void setBrightness(int sBright) {
        brightness = sBright;
    }
    
    public void setDefaultTransparency(int iTp) {
        defaultTransparency = iTp;
    }
    
    public void setHue(int sHue) {
        hue = sHue;
    }
    
    /**
     * Stores the four values in order without range checks, so an out-of-range progress passes
     * straight through getEffectiveProperties.
     */
    public void setProperties(int iBrightness, int iHue, int iSaturation, int iTransparency) {
        setBrightness(iBrightness);
        setHue(iHue);
        setSaturation(iSaturation);
        setTransparency(iTransparency);
    }
    
    public void setSaturation(int sSat) {
        saturation = sSat;
    }
    
    public void setTransparency(int iTp) {
        transparency = iTp;
    }
}
