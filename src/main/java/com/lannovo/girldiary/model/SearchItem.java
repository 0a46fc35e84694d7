/*
 * Search entry for either a user or a topic, told apart by mSearchItemType, with user data copied
 * in from UserInfo.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class SearchItem extends BaseData {

    private static final long serialVersionUID = 4225619017058145167L;

    public static final int ITEM_TYPE_HISTORY = 1;
    public static final int ITEM_TYPE_RECOM = 2;

    public static final int SEARCH_ITEM_TYPE_USER = 0; //搜索人
    public static final int SEARCH_ITEM_TYPE_TOPIC = 1; //搜索话题

    public String id;
    public String name;
    public String topicPhotoSign;
    public int mItemType;
    public int mSearchItemType;
    public boolean isRecomTalent;
    public SearchItem() {
    }

    public SearchItem(UserInfo userInfo) {
        this();
        copyUser(userInfo);
    }

    public SearchItem(UserInfo userInfo, int type) {
        this();
        copyUser(userInfo);
        mSearchItemType = type;
    }

    /**
     * Chains through the one-argument constructor, so the search type stays 0, the user type.
     */
    public SearchItem(UserInfo info, boolean isRecomTalent) {
        this(info);
        this.isRecomTalent = isRecomTalent;
    }

    public boolean isTopic() {
        return mSearchItemType == SearchItem.SEARCH_ITEM_TYPE_TOPIC;
    }

    public void copyUser(UserInfo userInfo) {
        // A null user leaves every field unchanged; the numeric user id is stored in its String
        // form.
        if (userInfo != null) {
            this.id = String.valueOf(userInfo.getUserId());
            this.name = userInfo.getNickName();
            this.topicPhotoSign = userInfo.getHeadImageSign();
        }
    }

    /**
     * Copies id, name, photo sign and search type into a new item, sets mItemType to 0 and leaves
     * isRecomTalent false.
     */
    public SearchItem cloneForHistory() {
        SearchItem p = new SearchItem();
        p.id = id;
        p.name = name;
        p.mItemType = 0;
        p.mSearchItemType = mSearchItemType;
        p.topicPhotoSign = topicPhotoSign;
        return p;
    }

}
