/*
 * Keeps a list of id strings in memory, loaded at construction from a comma-separated preference
 * value stored under the key passed in. add and remove change only the in-memory list until flush
 * writes the joined list back. onDestroy flushes and then drops the list, so any later call throws
 * a NullPointerException.
 */
package com.selritra.color.util;

import android.text.TextUtils;

import com.tellario.android.utils.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalIdsHelper {

    private final String mLocalIdsType;
    /**
     * Duplicates are allowed, and remove deletes only the first matching id.
     */
    private List<String> mLocalIds;
    private static final String TAG = LocalIdsHelper.class.getSimpleName();

    public LocalIdsHelper(String localIdsType) {
        mLocalIdsType = localIdsType;
        mLocalIds = new ArrayList<>();
        initLocalIds();
    }

    protected void initLocalIds() {
        String localIds = Pref.get().getString(mLocalIdsType, "");
        if (!TextUtils.isEmpty(localIds)) {
            // An id that itself contains a comma comes back as two ids the next time the list is
            // loaded.
            String[] localIdsArray = localIds.split(",");
            mLocalIds.addAll(Arrays.asList(localIdsArray));
        }
    }

    public boolean contains(String id) {
        return mLocalIds.contains(id);
    }

    public int size() {
        return mLocalIds.size();
    }

    public void add(String id) {
        mLocalIds.add(id);
    }

    public void remove(String id) {
        mLocalIds.remove(id);
    }

    public void onDestroy() {
        flush();
        mLocalIds.clear();
        mLocalIds = null;
    }

    public void flush() {
        StringBuilder sb = new StringBuilder();
        for (String id : mLocalIds) {
            sb.append(id).append(",");
        }
        String ids = sb.toString();
        if (!TextUtils.isEmpty(ids)) {
            // Strips the trailing comma: ids a and b give "a,b," and then "a,b". An empty list
            // writes an empty string, which initLocalIds reads as no ids.
            int end = ids.length() - 1;
            if (end >= 0) {
                // 去掉最后一个逗号
                ids = ids.substring(0, end);
            }
        }
        Pref.get().put(mLocalIdsType, ids);
    }
}
