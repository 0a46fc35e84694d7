/*
 * Maps a material type case-insensitively to an HTTP type string; "diaryTemplate" becomes
 * "template", and unmatched or null input becomes "paster".
 */
package com.selritra.color.ui.material;

/**
 * 素材 compat类<br/>
 *
 */
public class DiaryMaterialCompat {

    public static String makeHttpType(String materialType) {
        if ("lace".equalsIgnoreCase(materialType))
            return "lace";
        if ("diaryTemplate".equalsIgnoreCase(materialType))
            return "template";
        if ("background".equalsIgnoreCase(materialType))
            return "background";
        return "paster";
    }

}
