/*
 * Lists the crop aspect choices. Each has an X:Y aspect pair, three int ids and its own rule for
 * the output size produced from a short and a long edge. The rules fix the width or height at 640
 * and scale the other side by the edge ratio, or return fixed sizes. FULL and USER_DEFINE delegate
 * to FREE. Minimum and maximum ratio constants for free and full modes are declared alongside.
 */
package com.tellario.android.ui.widget.crop.model;

public enum CropRatio {
    FOUR_TO_THREE(4, 3, 2130838255, 0, 2131755882) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            // The width stays 640 and the height grows with the edge ratio; shortEdge 3 and
            // longEdge 4 give 640 by about 853.3.
            return new Size(640.0f, (((float) longEdge) / shortEdge) * 640.0f);
        }
    },
    FREE(0, 0, 2130838256, 0, 2131755885) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            if (shortEdge >= longEdge) {
                return new Size(640, (longEdge / shortEdge) * 640);
            }
            // Reached when shortEdge is less than longEdge. The height stays 640 and the width
            // shrinks, so 480 and 640 give 480 by 640.
            return new Size(( ((float) shortEdge) /  longEdge) * 640.0f, 640.0f);
        }
    },
    FULL(0, 0, 2130838257, 0, 2131755883) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            return FREE.getOutputSize(shortEdge, longEdge);
        }
    },
    LINE(16, 13, 2130838258, 0, 2131755884) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            return new Size(640.0f, 1920.0f);
        }
    },
    ONE_TO_ONE(1, 1, 2130838253, 0, 2131755880) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            return new Size(640, 640);
        }
    },
    THREE_TO_FOUR(3, 4, 2130838254, 0, 2131755881) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            return new Size((((float) shortEdge) / longEdge) * 640.0f, 640.0f);
        }
    },
    USER_DEFINE(0, 0, 0, 0, 0) {
        public Size getOutputSize(int shortEdge, int longEdge) {
            return FREE.getOutputSize(shortEdge, longEdge);
        }
    };

    public static final int FREE_MODE_MAX_RATIO = 16;
    public static final int FREE_MODE_MIN_RATIO = 9;
    public static final int FULL_MODE_MAX_RATIO_X = 3;
    public static final int FULL_MODE_MAX_RATIO_Y = 4;
    public static final int FULL_MODE_MIN_RATIO_X = 9;
    public static final int FULL_MODE_MIN_RATIO_Y = 16;
    public int aspectX;
    public int aspectY;
    public int btnId;
    public int iconId;
    public int textId;

    public abstract Size getOutputSize(int shortEdge, int longEdge);

    private CropRatio(int aspectX, int aspectY, int iconId, int textId, int btnId) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.iconId = iconId;
        this.textId = textId;
        this.btnId = btnId;
    }
}
