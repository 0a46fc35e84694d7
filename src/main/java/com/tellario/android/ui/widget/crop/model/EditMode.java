/*
 * Names the edit modes and maps an area code to a mode-specific form. BEAUTY and COLLAGE overwrite
 * the code's leading characters with their three-letter prefix, while EDIT and SHARE return it
 * unchanged. The boolean helpers each test for a single mode; needToTransferPreview is false only
 * for COLLAGE.
 */
package com.tellario.android.ui.widget.crop.model;

public enum EditMode {
    BEAUTY {
        static final String BEAUTY_PREFIX_AREA_CODE = "bty";

        public String getNewAreaCode(String areaCode) {
            return getFixedAreaCode(areaCode, BEAUTY_PREFIX_AREA_CODE);
        }
    },
    COLLAGE {
        static final String COLLAGE_PREFIX_AREA_CODE = "clg";

        public String getNewAreaCode(String areaCode) {
            return getFixedAreaCode(areaCode, COLLAGE_PREFIX_AREA_CODE);
        }
    },
    EDIT {
        public String getNewAreaCode(String areaCode) {
            return areaCode;
        }
    },
    SHARE {
        public String getNewAreaCode(String areaCode) {
            return areaCode;
        }
    };

    String getFixedAreaCode(String areaCode, String prefix) {
        // Codes shorter than the prefix, or already starting with it, pass through. Otherwise the
        // first prefix-length characters are replaced, so "abc123" with "clg" becomes "clg123".
        return (areaCode.length() < prefix.length() || areaCode.startsWith(prefix)) ? areaCode :
                prefix + areaCode.substring(prefix.length());
    }

    public abstract String getNewAreaCode(String areaCode);

    public boolean isEdit() {
        return this == EDIT;
    }

    public boolean isShare() {
        return this == SHARE;
    }

    public boolean needToTransferPreview() {
        return !equals(COLLAGE);
    }

    public boolean isBeauty() {
        return equals(BEAUTY);
    }
}
