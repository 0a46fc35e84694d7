package com.lannovo.girldiary.model;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.lannovo.girldiary.adapter.item.AdapterItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups materials of one type under a name, serving as an adapter item whose view type is that
 * type string. Models sort by the float mSort, and translate2Lace and translate2DiaryBg map the
 * DiaryMaterial list into lace or background objects by copying shared fields.
 */
public class MaterialModel implements AdapterItem.ItemModel, Comparable<MaterialModel> {
    /**
     * Limits annotated Strings to the five constants below at compile time; SOURCE retention means
     * nothing is checked at run time.
     */
    @StringDef({MATERIAL_TYPE_BACKGROUND, MATERIAL_TYPE_LACE, MATERIAL_TYPE_FONT,
            MATERIAL_TYPE_TEMPLATE, MATERIAL_TYPE_PASTERTAG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MaterialType {
    }

    public static final String MATERIAL_TYPE_LACE = "lace";
    public static final String MATERIAL_TYPE_BACKGROUND = "background";
    public static final String MATERIAL_TYPE_FONT = "font";
    public static final String MATERIAL_TYPE_TEMPLATE = "diaryTemplate";
    public static final String MATERIAL_TYPE_PASTERTAG = "pasterTag";
    public String name;
    public String type;
    public List<DiaryMaterial> datas;
    public float mSort;

    @Override
    public Object getItemViewType() {
        return type;
    }

    @Override
    public int compareTo(@NonNull MaterialModel another) {
        // Ascending by mSort; Float.compare places NaN above every value and -0.0 before 0.0.
        return Float.compare(mSort, another.mSort);
    }

    /**
     * Needs datas to be non-null; yields one lace per entry in order, with the material's
     * imageSign becoming previewImageSign.
     */
    public List<DiaryLace> translate2Lace() {
        List<DiaryLace> laces = new ArrayList<>();
        for (DiaryMaterial d : datas) {
            DiaryLace diaryLace = new DiaryLace();
            diaryLace.iconSign = d.iconSign;
            diaryLace.previewImageSign = d.imageSign;
            diaryLace.unlockType = d.unlockType;
            diaryLace.name = d.name;
            laces.add(diaryLace);
        }
        return laces;
    }

    /**
     * Same mapping for backgrounds, copying head, body and foot signs, their rates and the color;
     * imageSign again becomes previewImageSign.
     */
    public List<DiaryBg> translate2DiaryBg() {
        List<DiaryBg> diaryBgs = new ArrayList<>();
        for (DiaryMaterial d : datas) {
            DiaryBg diaryBg = new DiaryBg();
            diaryBg.unlockType = d.unlockType;
            diaryBg.name = d.name;
            diaryBg.footImageSign = d.footImageSign;
            diaryBg.backgroundColor = d.backgroundColor;
            diaryBg.headImageSign = d.headImageSign;
            diaryBg.headRate = d.headRate;
            diaryBg.footRate = d.footRate;
            diaryBg.previewImageSign = d.imageSign;
            diaryBg.bodyImageSign = d.bodyImageSign;
            diaryBgs.add(diaryBg);
        }
        return diaryBgs;
    }
}
