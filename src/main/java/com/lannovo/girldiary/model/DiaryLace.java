/*
 * Lace decoration with a preview image, icon signs, a highlighter flag with its pen line, and a
 * resource id.
 */
package com.lannovo.girldiary.model;

import android.support.annotation.IntegerRes;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DiaryLace extends UnlockType{

    public String previewImageSign;
    public List<String> iconSign;
    /**
     * 是否拥有荧光笔
     */
    @Expose
    public boolean hasUnusualLace;
    public PenLine lightPen;
    @IntegerRes
    public int resId;

    public boolean valid(){
        // Valid only with a non-empty preview sign and at least one icon sign.
        return !TextUtils.isEmpty(previewImageSign) && iconSign != null && !iconSign.isEmpty();
    }
}
