/*
 * Lists the brush styles and how each one configures up to three Paint objects: the main paint, a
 * decoration paint and a shadow paint. applyBrushEffect sets colors from a BrushEffectInfo, and
 * for some styles it calls applyBrushThickness for thickness-dependent stroke widths, shadow
 * layers, blur filters and dash effects. applyBrushThickness is also public on its own. Styles
 * that use extra paints record this in useDecoPaint and useSubPaint, which live on the enum
 * constant, so every caller shares them and they hold the value from the last call. Pattern styles
 * decode a resource bitmap, optionally adjust it through HandyFilter using BHSTProperties, and
 * tile it as a shader.
 */
package com.tellario.android.ui.widget.crop.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tellario.android.utils.BitmapEx;
import com.tellario.android.utils.BitmapFactoryEx;

public enum BrushEffectType {
    DEFAULT(0) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.innerColor);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    SEE_THROUGH(1) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.innerColor);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {}

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    BORDER(2) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // A transparent inner color makes both paints transparent and skips the width change.
            // In that case useDecoPaint keeps whatever an earlier call left on this shared
            // constant.
            if (Color.TRANSPARENT == style.innerColor) {
                paint.setColor(style.innerColor);
                decorationPaint.setColor(style.innerColor);
            } else {
                // With a visible inner color, the main paint is white and the decoration carries
                // the chosen color, and applyBrushThickness makes the white stroke the wider one.
                paint.setColor(Color.WHITE);
                decorationPaint.setColor(style.innerColor);
                applyBrushThickness(paint, decorationPaint, shadowPaint, thickness);
                useDecoPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            // Thickness 10 gives a white stroke 14.4 wide and a decoration 10 wide, a difference
            // of 2.2 on each side.
            paint.setStrokeWidth((float) (thickness * 1.44));
            decorationPaint.setStrokeWidth(thickness);
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    NEON(4) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.innerColor);
            // A zero radius removes the paint's shadow layer, so a transparent brush keeps no glow
            // from an earlier setting.
            if (Color.TRANSPARENT == style.innerColor) {
                paint.setShadowLayer(0, 0, 0, style.innerColor);
            } else {
                // The glow radius is 0.55 of thickness in the outer color, for example 11 for
                // thickness 20. applyBrushThickness is empty for this style, so the glow is
                // recomputed only here.
                paint.setShadowLayer((float) (thickness * 0.55), 0, 0, style.outerColor);
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    INNER(5) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // Outer color goes on the main paint and inner color on the decoration, which
            // applyBrushThickness blurs.
            paint.setColor(style.outerColor);
            decorationPaint.setColor(style.innerColor);

            // The blur is removed and the decoration disabled only when both colors are
            // transparent. A single transparent color still leaves the decoration active.
            if (Color.TRANSPARENT == style.innerColor && Color.TRANSPARENT == style.outerColor) {
                decorationPaint.setMaskFilter(null);
                useDecoPaint = false;
            } else {
                applyBrushThickness(paint, decorationPaint, shadowPaint, thickness);
                useDecoPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            decorationPaint.setStrokeWidth(thickness);
            // The blur radius is half the gap between the thickness and 0.55 of it, which is 0.225
            // times thickness: 4.5 for thickness 20. The main paint's width is not set here.
            float fSizeFactor = (float) ((thickness - (thickness * 0.55)) / 2.0);
            decorationPaint.setMaskFilter(new BlurMaskFilter(fSizeFactor, BlurMaskFilter.Blur.NORMAL));
        }
    },
    IN_OUT(6) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // Three layers: outer color on the main paint, mid color on the decoration, and inner
            // color on the shadow paint.
            paint.setColor(style.outerColor);
            decorationPaint.setColor(style.midColor);
            shadowPaint.setColor(style.innerColor);

            // When all three colors are transparent, both extra layers are disabled and the blur
            // is dropped. Any visible color enables both layers.
            if (Color.TRANSPARENT == style.innerColor
                && Color.TRANSPARENT == style.midColor
                && Color.TRANSPARENT == style.outerColor ) {
                shadowPaint.setMaskFilter(null);
                useDecoPaint = false;
                useSubPaint = false;
            } else {
                applyBrushThickness(paint, decorationPaint, shadowPaint, thickness);
                useDecoPaint = true;
                useSubPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            // For thickness 20: main stroke 24.4, decoration 20, shadow 11, and a blur radius of
            // (20 - 11) / 2 = 4.5.
            float midBrushThickness = (float) (thickness * 0.55);
            paint.setStrokeWidth((float) (thickness * 1.22));
            decorationPaint.setStrokeWidth(thickness);
            shadowPaint.setStrokeWidth(midBrushThickness);

            float fSizeFactor = (thickness - midBrushThickness) / 2;
            shadowPaint.setMaskFilter(new BlurMaskFilter(fSizeFactor, BlurMaskFilter.Blur.NORMAL));
        }
    },
    SHADOW(3) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.innerColor);
            // A zero radius clears any shadow layer left from an earlier call.
            if (Color.TRANSPARENT == style.innerColor) {
                paint.setShadowLayer(0, 0, 0, style.innerColor);
            } else {
                applyBrushThickness(paint, decorationPaint, shadowPaint, thickness);
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            // A black shadow with no offset and a radius of 0.55 of thickness, for example 5.5 for
            // thickness 10. Unlike NEON's glow, this is applied again when applyBrushThickness is
            // called on its own.
            paint.setShadowLayer((float) (thickness * 0.55), 0, 0, Color.BLACK);
        }

        @Override
        public boolean isNecessaryBorder() {
            return true;
        }
    },
    BEAM(17) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.innerColor);
            if (Color.TRANSPARENT == style.innerColor) {
                paint.setShadowLayer(0, 0, 0, style.innerColor);
            } else {
                // A wider glow than NEON: radius 0.9 of thickness in the outer color, which is 18
                // for thickness 20.
                paint.setShadowLayer((float) (thickness * 0.9), 0, 0, style.outerColor);
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    DASHED_LINE(7) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.innerColor);
            if (Color.TRANSPARENT == style.innerColor) {
                // Clears any dash pattern left on this paint from an earlier call.
                paint.setPathEffect(null);
            } else {
                applyBrushThickness(paint, decorationPaint, shadowPaint, thickness);
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            // Dash and gap are each 1.5 times thickness truncated to an int, with phase 2.
            // Thickness 5 gives 7 on and 7 off.
            int sizeFactor = (int) ((thickness * 3) / 2);
            paint.setPathEffect(new DashPathEffect(new float[]{sizeFactor, sizeFactor, sizeFactor, sizeFactor}, 2));
        }
    },
    DASH(8) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(style.outerColor);
            decorationPaint.setColor(style.innerColor);

            // When both colors are transparent, the decoration's dash effect is cleared and the
            // decoration disabled.
            if (Color.TRANSPARENT == style.innerColor && Color.TRANSPARENT == style.outerColor) {
                decorationPaint.setPathEffect(null);
                useDecoPaint = false;
            } else {
                applyBrushThickness(paint, decorationPaint, shadowPaint, thickness);
                useDecoPaint = true;
            }
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            // Dash length is half the thickness truncated to an int, and the decoration stroke is
            // 0.27 of thickness. Thickness 10 gives 5-on, 5-off dashes 2.7 wide.
            int sizeFactor = (int) (thickness / 2);
            decorationPaint.setPathEffect(new DashPathEffect(new float[]{sizeFactor, sizeFactor, sizeFactor, sizeFactor}, 2));
            decorationPaint.setStrokeWidth((float) (thickness * 0.27));
        }
    },
    PATTERN(9) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // Tiles the slot-0 pattern on the main paint. Colors and the other two paints are left
            // untouched.
            setPattern(context, paint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    PIN_DOT(10) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            setPattern(context, paint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    POLKA_DOT(11) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            setPattern(context, paint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    GLITTER(12) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // Same shader setup as PATTERN, but isBitmapPatternEffectType does not count GLITTER;
            // only isBitmapEffectType names it.
            setPattern(context, paint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }

    },
    ROLLING_HEART(13) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // Rolling types keep the main paint transparent
            paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    ROLLING_START(14) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }

    },
    ROLLING_NOTE(15) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    ROLLING_STEP(16) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    ROLLING_LINE(21) {
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            paint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
        }
    },
    LEOPARD(18) {//OutColor + Pattern
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context,
                                     final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            // Outer color goes on the main paint and the pattern shader on the decoration. Stroke
            // widths are set only by applyBrushThickness, not here.
            setPatternAndOutColor(context, paint, decorationPaint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            // Main stroke is 1.22 times thickness and the decoration is exactly thickness: 24.4
            // and 20 for thickness 20.
            paint.setStrokeWidth((float) (thickness * 1.22));
            decorationPaint.setStrokeWidth(thickness);
        }
    },
    ZEBRA(20) {//OutColor + Pattern
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            setPatternAndOutColor(context, paint, decorationPaint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            paint.setStrokeWidth((float) (thickness * 1.22));
            decorationPaint.setStrokeWidth(thickness);
        }
    },
    GIRAFFE(19) {//OutColor + Pattern
        @Override
        public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint, final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
            setPatternAndOutColor(context, paint, decorationPaint, style, hFilter, thickness);
        }

        @Override
        public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint, final float thickness) {
            paint.setStrokeWidth((float) (thickness * 1.22));
            decorationPaint.setStrokeWidth(thickness);
        }
    };

    //Tab index = [0 ~ 21]
    int tabIdx = 0;

    /**
     * Set by applyBrushEffect for BORDER, INNER, IN_OUT, DASH, LEOPARD, ZEBRA and GIRAFFE; no
     * other constant changes it. As a field on an enum constant, it holds one value per style and
     * reflects the most recent applyBrushEffect call from any caller.
     */
    public boolean useDecoPaint = false;
    /**
     * Only IN_OUT sets this, always together with useDecoPaint.
     */
    public boolean useSubPaint = false;

    //0 => default
    BrushEffectType(int iType) {
        // Each value from 0 to 21 is used exactly once, but not in declaration order: SHADOW is 3
        // after NEON's 4, and ROLLING_LINE is 21. So tabIdx does not match ordinal().
        tabIdx = iType;
    }

    abstract public void applyBrushEffect(Paint paint, Paint decorationPaint, Paint shadowPaint,final Context context, final BrushEffectInfo style, final HandyFilter hFilter, float thickness);

    abstract public void applyBrushThickness(Paint paint, Paint decorationPaint, Paint shadowPaint,final float thickness);

    /**
     * Returns true only for DEFAULT, SEE_THROUGH, BORDER and SHADOW, which override it.
     */
    public boolean isNecessaryBorder() {
        return false;
    }

    /**
     * True for the six pattern types, the five rolling types and GLITTER.
     */
    public boolean isBitmapEffectType() {
        return isBitmapPatternEffectType()
                || isRollingEffectType()
                || this == GLITTER;
    }

    /**
     * These three styles put the outer color on the main paint and a pattern on the decoration
     * paint.
     */
    public boolean isBitmapPatternAndPaintType() {
        return (this == LEOPARD || this == GIRAFFE || this == ZEBRA);
    }

    public boolean isBitmapPatternEffectType() {
        return (this == PATTERN || this == PIN_DOT || this == POLKA_DOT || isBitmapPatternAndPaintType());
    }

    public boolean isRollingEffectType() {
        return (this == ROLLING_HEART || this == ROLLING_START || this == ROLLING_NOTE
                || this == ROLLING_STEP || this == ROLLING_LINE);
    }

    /**
     * Only patternImgId[0] is read. A slot-0 value of 0 clears the shader. A null decode, or a
     * null 32-bit conversion, returns without touching the shader, so the paint keeps any shader
     * from an earlier call.
     */
    void setPattern(final Context context, final Paint paint, final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
        // set a repeating bitmap shader from the pattern resource
        if (style.patternImgId[0] == 0) {
            paint.setShader(null);
        } else {
            Bitmap bmp = BitmapFactoryEx.decodeResource(context.getResources(), style.patternImgId[0], null);

            if (bmp != null) {
                BHSTProperties bhst = style.bhstProperties;
                // Filtering runs only when isPropertiesChanged is true, and hFilter must then be
                // non-null. The bitmap is first made 32-bit and then given the centered values
                // from getEffectiveProperties, so brightness 150 arrives as 50 and transparency 0
                // as 255.
                if (bhst != null && bhst.isPropertiesChanged()) {
                    if ((bmp = BitmapEx.to32bitBitmap(bmp, true)) == null) return;

                    BHSTProperties exportBhst = bhst.getEffectiveProperties();
                    Bitmap convertBitmap = hFilter.adjustBHST(bmp,
                            exportBhst.getBrightness(), exportBhst.getHue(),
                            exportBhst.getSaturation(), exportBhst.getTransparency());
                    // A null result from the filter falls back to the unfiltered 32-bit bitmap.
                    if (convertBitmap != null) bmp = convertBitmap;
                }
                // REPEAT on both axes tiles the bitmap across the whole stroke. The resource is
                // decoded again on every call.
                Shader shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setShader(shader);
            }
        }
    }

    void setPatternAndOutColor(final Context context, final Paint paint, final Paint decorationPaint,
                               final BrushEffectInfo style, final HandyFilter hFilter, float thickness) {
        paint.setColor(style.outerColor);
        setPattern(context, decorationPaint, style, hFilter, thickness);
        // The flag follows whatever shader the decoration paint holds after setPattern, including
        // one left from an earlier call when decoding returns null.
        if (decorationPaint.getShader() == null) {
            useDecoPaint = false;
        } else {
            useDecoPaint = true;
        }
    }
}
