/*
 * Diary content: total height, items, background, lace lines and a coordinate version flag.
 */
package com.lannovo.girldiary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日记内容实体类
 */
public class Diary implements Serializable {

    private static final long serialVersionUID = 4619754541298273281L;

    public float totalHeight;
    public ArrayList<DiaryItem> datas;

    public DiaryBg diaryBg;

    public List<LaceLine> laces;

    public int dateVersion;//0、旧版本日记（日记最外层的坐标是相对于日记正文的）；1、新版本日记（日记最外层的坐标是相对于屏幕的）

    public boolean valid(){
        // Valid only with a positive height and at least one item or one lace line; a diary with
        // only a background is not valid.
        return totalHeight > 0 && ((datas != null && !datas.isEmpty()) || (laces != null && !laces.isEmpty()));
    }

    /**
     * 判断是否是旧版本的日记数据
     */
    public boolean isOldVersionDate(){
        // Only 0 counts as old; any other value, not just 1, is treated as the newer
        // screen-relative layout.
        return dateVersion == 0;
    }
}
