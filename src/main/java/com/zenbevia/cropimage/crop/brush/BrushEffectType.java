/*
 * Configures up to three Paint objects for a brush stroke according to the chosen effect.
 * innerPaint is the main paint that every effect works on; decoPaint and secPaint are used only by
 * some effects. Each constant's applyBrushEffect sets colors from a BrushEffectInfo and, for some
 * effects whose look scales with stroke width, calls its own applyBrushThickness to set widths,
 * shadows, dashes or blur. Pattern effects decode a bitmap resource, optionally adjust it through
 * a HandyFilter, and install it as a repeating shader. The public flags useDecoPaint and
 * useSubPaint are written by applyBrushEffect and tell the caller whether decoPaint and secPaint
 * should also be drawn.
 */
package com.zenbevia.cropimage.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbevia.cropimage.crop.helper.BitmapEx;
import com.zenbevia.cropimage.crop.helper.BitmapFactoryEx;

public enum BrushEffectType {
    DEFAULT(0) {
        @Override
        public void applyBrushEffect(@NonNull Paint innerPaint, @Nullable Paint decoPaint,
                                     @Nullable Paint secPaint,
                                     @NonNull Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     @NonNull HandyFilter handyFilter,
                                     float brushThickness) {
            // DEFAULT only sets the solid color; stroke width, shadow, dash and shader are not
            // touched by this constant.
            innerPaint.setColor(brushEffectInfo.innerColor);
        }

        // Nothing here derives from thickness, so a width change needs no extra paint state for
        // this effect.
        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    /**
     * Sets the paint exactly as DEFAULT does; within this enum the two differ only in identity and
     * tabIdx.
     */
    SEE_THROUGH(1) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter,
                                     float brushThickness) {
            innerPaint.setColor(brushEffectInfo.innerColor);
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {

        }
    },
    BORDER(2) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter,
                                     float brushThickness) {
            int borderColor = brushEffectInfo.innerColor;
            // An innerColor of 0 (Color.TRANSPARENT) gives both paints that transparent color and
            // skips the width setup and the useDecoPaint flag.
            if (borderColor == 0) {
                innerPaint.setColor(brushEffectInfo.innerColor);
                decoPaint.setColor(brushEffectInfo.innerColor);
            } else {
                // With a real color, innerPaint turns white and decoPaint takes the chosen color;
                // applyBrushThickness then makes the white stroke wider than the colored one so it
                // can frame it.
                innerPaint.setColor(Color.WHITE);
                decoPaint.setColor(brushEffectInfo.innerColor);
                applyBrushThickness(innerPaint, decoPaint, secPaint, brushThickness);

                // The flag is a field of the single BORDER constant, so every user of BORDER sees
                // the same value.
                useDecoPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            // With a thickness of 10, the white innerPaint is 14.4 wide and decoPaint is 10, so
            // the white stroke extends 2.2 past the colored one on each side.
            innerPaint.setStrokeWidth((float) (defaultBrushThickness * 1.44));
            decoPaint.setStrokeWidth(defaultBrushThickness);
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    SHADOW(3) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter,
                                     float brushThickness) {
            innerPaint.setColor(brushEffectInfo.innerColor);
            // Color 0 clears any earlier shadow with a zero-radius layer and returns before the
            // thickness step.
            if (brushEffectInfo.innerColor == 0) {
                innerPaint.setShadowLayer(0f, 0, 0, brushEffectInfo.innerColor);
                return;
            }
            applyBrushThickness(innerPaint, decoPaint, secPaint, brushThickness);

        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            // Black shadow with no offset and a radius of 0.55 times the thickness, e.g. 11 for a
            // thickness of 20; outerColor is not used by SHADOW.
            innerPaint.setShadowLayer((float) (defaultBrushThickness * 0.55), 0, 0, Color.BLACK);
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    NEON(4) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float
                                             brushThickness) {
            innerPaint.setColor(brushEffectInfo.innerColor);
            // Color 0 clears any earlier glow with a zero-radius shadow layer.
            if (brushEffectInfo.innerColor == 0) {
                innerPaint.setShadowLayer(0f, 0, 0, brushEffectInfo.innerColor);
            } else {
                // The glow takes outerColor with a radius of 0.55 times the thickness, computed
                // here because this constant's applyBrushThickness is empty, so calling that
                // method alone does not resize the glow.
                innerPaint.setShadowLayer((float) (brushThickness * 0.55), 0, 0,
                        brushEffectInfo.outerColor);
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    BEAM(17) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float
                                             brushThickness) {
            innerPaint.setColor(brushEffectInfo.innerColor);
            if (brushEffectInfo.innerColor == 0) {
                innerPaint.setShadowLayer(0f, 0, 0, brushEffectInfo.innerColor);
            } else {
                // Same as NEON but with a larger radius of 0.9 times the thickness, e.g. 18 for a
                // thickness of 20.
                innerPaint.setShadowLayer((float) (brushThickness * 0.9), 0, 0,
                        brushEffectInfo.outerColor);
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    DASHED_LINE(7) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float
                                             brushThickness) {
            innerPaint.setColor(brushEffectInfo.innerColor);
            if (brushEffectInfo.innerColor == 0) {
                // Color 0 removes any dash effect left from an earlier call.
                innerPaint.setPathEffect(null);
            } else {
                applyBrushThickness(innerPaint, decoPaint, secPaint, brushThickness);
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            // Dash and gap are both 1.5 times the thickness, truncated to an int: thickness 9
            // gives 13.5, so 13. The array repeats the on/off pair twice, and the phase of 2
            // shifts where the pattern starts along the path.
            int dashLength = (int) (defaultBrushThickness * 3 / 2.f);
            innerPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength,
                    dashLength, dashLength}, 2));
        }
    },
    DASH(8) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float brushThickness) {
            // innerPaint carries outerColor as the base stroke and decoPaint carries innerColor
            // for the dashes; decoPaint is turned off only when both colors are 0.
            innerPaint.setColor(brushEffectInfo.outerColor);
            decoPaint.setColor(brushEffectInfo.innerColor);
            if (brushEffectInfo.innerColor == 0 && brushEffectInfo.outerColor == 0) {
                decoPaint.setPathEffect(null);
                useDecoPaint = false;
            } else {
                applyBrushThickness(innerPaint, decoPaint, secPaint, brushThickness);
                useDecoPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            // Dash and gap are half the thickness, truncated. decoPaint is 0.27 times the
            // thickness wide, so at thickness 20 it draws dashes 2.7 wide and 10 long with gaps of
            // 10; the width of innerPaint is not changed here.
            int dashLength = (int) (defaultBrushThickness / 2.f);
            decoPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength,
                    dashLength, dashLength}, 2));
            decoPaint.setStrokeWidth((float) (defaultBrushThickness * 0.27));
        }
    },
    INNER(5) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float brushThickness) {
            // Uses the same color split as DASH, but decoPaint gets a blurred stroke instead of
            // dashes.
            innerPaint.setColor(brushEffectInfo.outerColor);
            decoPaint.setColor(brushEffectInfo.innerColor);
            if (brushEffectInfo.innerColor == 0 && brushEffectInfo.outerColor == 0) {
                decoPaint.setMaskFilter(null);
                useDecoPaint = false;
            } else {
                applyBrushThickness(innerPaint, decoPaint, secPaint, brushThickness);
                useDecoPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            decoPaint.setStrokeWidth(defaultBrushThickness);
            // The blur radius is half the difference between the full width and 0.55 of it, which
            // is 0.225 times the thickness: 4.5 at thickness 20.
            decoPaint
                    .setMaskFilter(new BlurMaskFilter((float) ((defaultBrushThickness -
                            (defaultBrushThickness * 0.55)) / 2.0), BlurMaskFilter.Blur.NORMAL));
        }
    },
    IN_OUT(6) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            // Three layers: innerPaint takes outerColor, decoPaint takes midColor and secPaint
            // takes innerColor. All three colors must be 0 to turn the extra layers off, and both
            // flags always move together.
            innerPaint.setColor(brushEffectInfo.outerColor);
            decoPaint.setColor(brushEffectInfo.midColor);
            secPaint.setColor(brushEffectInfo.innerColor);
            if (brushEffectInfo.innerColor == 0 && brushEffectInfo.midColor == 0 && brushEffectInfo
                    .outerColor == 0) {
                secPaint.setMaskFilter(null);
                useDecoPaint = false;
                useSubPaint = false;
            } else {
                applyBrushThickness(innerPaint, decoPaint, secPaint, brushThickness);
                useDecoPaint = true;
                useSubPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            // At thickness 20, innerPaint is 24.4 wide, decoPaint 20 and secPaint 11, with a
            // secPaint blur radius of (20 − 11) / 2 = 4.5, so each layer is narrower than the one
            // before it.
            float subStrokeWidth = (float) (defaultBrushThickness * 0.55);
            innerPaint.setStrokeWidth((float) (defaultBrushThickness * 1.22));
            decoPaint.setStrokeWidth(defaultBrushThickness);
            secPaint.setStrokeWidth(subStrokeWidth);
            secPaint.setMaskFilter(new BlurMaskFilter((defaultBrushThickness -
                    subStrokeWidth) / 2.0f
                    , BlurMaskFilter.Blur.NORMAL));
        }
    },
    PATTERN(9) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            // Pattern types put the bitmap shader on innerPaint only; the colors in
            // brushEffectInfo are not read on this path.
            setPattern(context, innerPaint, brushEffectInfo, handyFilter, brushThickness);
        }

        // The repeating shader tiles at the bitmap's own size, so thickness has nothing to change
        // here.
        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    PIN_DOT(10) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter,
                                     float brushThickness) {
            setPattern(context, innerPaint, brushEffectInfo, handyFilter, brushThickness);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    POLKA_DOT(11) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter,
                                     float brushThickness) {
            setPattern(context, innerPaint, brushEffectInfo, handyFilter, brushThickness);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    GLITTER(12) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            // Handled like PATTERN, but GLITTER is counted by isBitmapEffectType and not by
            // isBitmapPatternEffectType.
            setPattern(context, innerPaint, brushEffectInfo, handyFilter, brushThickness);

        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    ROLLING_HEART(13) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            // Rolling types make the stroke itself fully transparent, so innerPaint draws nothing
            // visible.
            innerPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    ROLLING_START(14) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            innerPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    ROLLING_NOTE(15) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            innerPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    ROLLING_STEP(16) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            innerPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
        }
    },
    ROLLING_LINE(21) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context,
                                     @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                             handyFilter,
                                     float brushThickness) {
            innerPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {

        }
    },
    LEOPARD(18) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float brushThickness) {
            // Puts a solid outerColor on innerPaint and the pattern shader on decoPaint;
            // useDecoPaint follows whether a shader ended up on decoPaint.
            setPatternAndOutColor(context, innerPaint, decoPaint, brushEffectInfo, handyFilter,
                    brushThickness);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            // innerPaint is 1.22 times as wide as decoPaint, e.g. 12.2 against 10, which leaves
            // 1.1 on each side. applyBrushEffect for this constant does not call this method.
            innerPaint.setStrokeWidth((float) (defaultBrushThickness * 1.22));
            decoPaint.setStrokeWidth(defaultBrushThickness);
        }
    },
    GIRAFFE(19) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float brushThickness) {
            setPatternAndOutColor(context, innerPaint, decoPaint, brushEffectInfo, handyFilter,
                    brushThickness);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            innerPaint.setStrokeWidth((float) (defaultBrushThickness * 1.22));
            decoPaint.setStrokeWidth(defaultBrushThickness);
        }
    },
    ZEBRA(20) {
        @Override
        public void applyBrushEffect(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                     Context context, @NonNull BrushEffectInfo brushEffectInfo,
                                     HandyFilter handyFilter, float brushThickness) {
            setPatternAndOutColor(context, innerPaint, decoPaint, brushEffectInfo, handyFilter,
                    brushThickness);
        }

        @Override
        public void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                        float defaultBrushThickness) {
            innerPaint.setStrokeWidth((float) (defaultBrushThickness * 1.22));
            decoPaint.setStrokeWidth(defaultBrushThickness);
        }
    };

    /**
     * Each constant gets a distinct value from 0 to 21, not in declaration order (BEAM is sixth
     * but has 17), so it is not interchangeable with ordinal().
     */
    int tabIdx;
    /**
     * Written only by IN_OUT. Enum constants are single shared instances, so this flag is shared
     * by every user of the constant.
     */
    public boolean useSubPaint = false;

    BrushEffectType(int tabIdx) {
        this.tabIdx = tabIdx;
    }

    /**
     * Written by BORDER, DASH, INNER, IN_OUT and, through setPatternAndOutColor, by LEOPARD,
     * GIRAFFE and ZEBRA; every other constant leaves it at false.
     */
    public boolean useDecoPaint = false;

    /**
     * True for the six bitmap pattern types, the five rolling types and GLITTER, which is 12 of
     * the 22 constants.
     */
    public boolean isBitmapEffectType() {
        return isBitmapPatternEffectType() || isRollingEffectType() || BrushEffectType.GLITTER ==
                this;
    }

    /**
     * These three combine a solid outerColor paint with a patterned decoPaint.
     */
    public boolean isBitmapPatternAndPaintType() {
        return this == LEOPARD || this == GIRAFFE || this == ZEBRA;
    }

    /**
     * Covers PATTERN, PIN_DOT, POLKA_DOT and the three animal patterns; GLITTER also uses
     * setPattern but is left out here.
     */
    public boolean isBitmapPatternEffectType() {
        return this == PATTERN || this == PIN_DOT || this == POLKA_DOT ||
                isBitmapPatternAndPaintType();
    }

    public boolean isRollingEffectType() {
        return this == ROLLING_HEART || this == ROLLING_START || this == ROLLING_NOTE || this ==
                ROLLING_STEP || this == BrushEffectType.ROLLING_LINE;
    }

    /**
     * decoPaint and secPaint may be null for effects that ignore them. BORDER, DASH, INNER,
     * LEOPARD, GIRAFFE and ZEBRA always dereference decoPaint, and IN_OUT dereferences both
     * decoPaint and secPaint.
     */
    public abstract void applyBrushEffect(@NonNull Paint innerPaint, Paint decoPaint, Paint
            secPaint, @NonNull Context context,
                                          @NonNull BrushEffectInfo brushEffectInfo, HandyFilter
                                                  handyFilter,
                                          float
                                                  brushThickness);

    /**
     * BORDER, SHADOW, DASHED_LINE, DASH, INNER and IN_OUT call this from applyBrushEffect after
     * the colors are set. LEOPARD, GIRAFFE and ZEBRA set widths here, but their applyBrushEffect
     * never calls it.
     */
    public abstract void applyBrushThickness(Paint innerPaint, Paint decoPaint, Paint secPaint,
                                             float defaultBrushThickness);

    /**
     * Overridden to return true only by DEFAULT, SEE_THROUGH, BORDER and SHADOW.
     */
    public boolean isNecessaryBorder() {
        return false;
    }

    void setPattern(Context context, @Nullable Paint paint, BrushEffectInfo
            brushEffectInfo, HandyFilter handyFilter, float brushThickness) {
        // Only the first entry of patternImgId is read, and a value of 0 means no pattern, so the
        // shader is cleared.
        if (brushEffectInfo.patternImgId[0] == 0) {
            paint.setShader(null);
            return;
        }
        Bitmap bitmap;
        bitmap = BitmapFactoryEx.decodeResource(context.getResources(), brushEffectInfo.patternImgId[0], null);

        // If decoding fails, the paint keeps whatever shader it already had.
        if (bitmap != null) {
            BHSTProperties bhstProperties = brushEffectInfo.bhstProperties;
            // The bitmap is adjusted only when the properties report a change; otherwise the
            // decoded bitmap is tiled as it is.
            if (bhstProperties != null && bhstProperties.isPropertiesChanged()) {
                Bitmap old32Bitmap = BitmapEx.to32bitBitmap(bitmap, true);
                // A failed 32-bit conversion returns early, leaving the paint's previous shader in
                // place.
                if (old32Bitmap == null) {
                    return;
                }
                bitmap = old32Bitmap;

                // The effective values, not the raw ones, are passed to the filter.
                BHSTProperties effectiveBHSTProperties = bhstProperties.getEffectiveProperties();
                int brightness = effectiveBHSTProperties.getBrightness();
                int hue = effectiveBHSTProperties.getHue();
                int saturation = effectiveBHSTProperties.getSaturation();
                int transparency = effectiveBHSTProperties.getTransparency();

                Bitmap newBitmap = handyFilter.adjustBHST(bitmap, brightness, hue, saturation,
                        transparency);
                // A null filter result, which NullHandyFilterImpl always returns, falls back to
                // the converted but unadjusted bitmap.
                if (newBitmap != null) {
                    bitmap = newBitmap;
                }
            }
            // REPEAT on both axes tiles the image across the whole stroke area.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode
                    .REPEAT));
        }
    }

    void setPatternAndOutColor(Context context, Paint innerPaint, Paint decoPaint,
                               @NonNull BrushEffectInfo brushEffectInfo, HandyFilter handyFilter,
                               float
                                       brushThickness) {
        // innerPaint keeps a plain color while the image goes onto decoPaint.
        innerPaint.setColor(brushEffectInfo.outerColor);
        setPattern(context, decoPaint, brushEffectInfo, handyFilter, brushThickness);
        // useDecoPaint follows whatever shader decoPaint holds after setPattern, so an image id of
        // 0 turns the extra layer off.
        if (decoPaint.getShader() == null) {
            useDecoPaint = false;
        } else {
            useDecoPaint = true;
        }
    }
}
