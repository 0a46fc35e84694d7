/*
 * Reads an unlock requirement from the unlockType string and answers it through predicates that
 * compare it with the four constants. isNew reads a separate flag string.
 */
package com.lannovo.girldiary.model;

import android.text.TextUtils;

import com.lannovo.girldiary.model.base.BaseData;

import java.io.Serializable;

public class UnlockType extends BaseData implements Serializable{

	public static final String UNLOCK_TYPE_FREE = "free";
	public static final String UNLOCK_TYPE_SHARED = "shared";
	public static final String UNLOCK_TYPE_COMMENT = "comment";
	public static final String UNLOCK_TYPE_SHARE = "share";
	public String unlockType;
	public String name;
    public String isNew;

	/**
	 * "shared", "free", null and empty all count as free, so isFree and isShared are both true for
	 * "shared"; any other value, "share" and "comment" included, is not free.
	 */
	public boolean isFree(){
        return UNLOCK_TYPE_FREE.equals(unlockType) || UNLOCK_TYPE_SHARED.equals(unlockType) || TextUtils.isEmpty(unlockType);
    }
	public boolean needShare(){
        return UNLOCK_TYPE_SHARE.equals(unlockType);
    }
	public boolean needComment(){
        return UNLOCK_TYPE_COMMENT.equals(unlockType);
    }
    public boolean isShared(){
        return UNLOCK_TYPE_SHARED.equals(unlockType);
    }
    /**
     * True only when the field is exactly "A"; null or any other value gives false.
     */
    public boolean isNew(){
        return "A".equals(isNew);
    }
}
