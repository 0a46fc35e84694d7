/*
 * Describes one image item by its type, title, sign, url and time strings. The "jpg" and "gif"
 * type constants are also exposed through static getters for comparison with getImageType.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class TenFigureModel extends BaseData {

    public static final String ImageType_jpg = "jpg";
    public static final String ImageType_gif = "gif";
    
    public static String getImageType_jpg() {
        return ImageType_jpg;
    }
    
    public static String getImageType_gif() {
        return ImageType_gif;
    }

    public String imageType;
    public String title;
    public String imageSign;
    public String url;
    public String time;

    public String getTitle() {
        return title;
    }

    public String getImageSign() {
        return imageSign;
    }

    /**
     * Lowercases the type so that "JPG" equals ImageType_jpg; a null imageType throws
     * NullPointerException here.
     */
    public String getImageType() {
        return imageType.toLowerCase();
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }
}
