/*
 * Extends a diary material with like and collection flags, an author and location fields. getType
 * always reports "diaryTemplate".
 */
package com.lannovo.girldiary.model;

import java.io.Serializable;

/**
 * 用户作品
 */
public class UserWorks extends DiaryMaterial {
    public String isLike;
    public long likeNum;
    public UserInfo user;
    public String diaryId;
    public String cityNum;
    public String cityName;
    public String sort;
    public String isCollection;
    public String renderImageSign;
    public boolean isDownload;

    /**
     * True only for the exact string "A"; null or any other value is false.
     */
    public boolean isCollection() {
        return "A".equals(isCollection);
    }

    public boolean isLike() {
        return "A".equals(isLike);
    }
    @Override
    public String getType() {
        type = "diaryTemplate";
        return type;
    }
    /**
     * Nested type that hides the model UserInfo inside this class, so the user field has String
     * ids and only three fields.
     */
    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = 4696087398108591785L;
        public String headImageSign;
        public String userId;
        public String nickName;
    }
}
