/*
 * Downloadable diary material, such as a tag, lace or background, that also exposes its fields
 * through the Material interface. Besides catalogue fields it carries background parts matching
 * DiaryBg, bundled diary content and fonts, plus local download progress and state fields.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.ResUtil;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 日记资源类
 */
public class DiaryMaterial extends DiaryTagGroup implements Material {

    public String onlyId;
    public String type;
    public String author;
    public String download;
    public List<String> iconSign;
    public String size;
    public String intro;
    public String imageSign2;
    public Diary contentJson;
    public List<Font> fontList;
    public long order;
    public boolean selected;
    @Expose(serialize = false, deserialize = false)
    public int mPos;
    public long mDowloadProgress = -1;//用于监听下载进度
    public int mBpStateMode = 96;//当前任务的状态
    public String imageSign;
    public String backgroundColor;
    public String headImageSign;
    public float headRate;
    public String bodyImageSign;
    public String footImageSign;
    public float footRate;

    public DiaryMaterial() {
    }

    public DiaryMaterial(String imagePath, String name) {
        this.imageSign = imagePath;
        this.name = name;
    }


    public String getTypeName() {
        String typeName;
        // A null type is switched as an empty string, which avoids a NullPointerException, and
        // like any unknown type it gets the fixed default label.
        switch (type == null ? "" : type) {
            case "pasterTag":
                typeName = ResUtil.getString(R.string.tag);
                break;
            case "lace":
                typeName = ResUtil.getString(R.string.lace);
                break;
            case "background":
                typeName = ResUtil.getString(R.string.background);
                break;
            default:
                typeName = "默认";
                break;
        }
        return typeName;
    }


    @Override
    public String getImageSign() {
        // imageSign2 wins whenever it is non-empty; otherwise imageSign, which the two-argument
        // constructor fills with an image path, is returned.
        return TextUtils.isEmpty(imageSign2) ? imageSign : imageSign2;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getPath() {
        return download;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Prefixes the name and a colon to the superclass text.
        return name + ":" + super.toString();
    }
}
