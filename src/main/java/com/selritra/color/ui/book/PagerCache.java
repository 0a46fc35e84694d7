/*
 * Thread-synchronized map from a string id to its list of pagers; get returns null for unknown
 * ids, and put and remove return the previous list.
 */
package com.selritra.color.ui.book;

import com.tellario.android.model.book.Pager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PagerCache {
    private final Map<String, List<Pager>> mCache = Collections.synchronizedMap(
            new HashMap<String, List<Pager>>());

    public List<Pager> get(String bid) {
        return mCache.get(bid);
    }

    public List<Pager> remove(String bid) {
        return mCache.remove(bid);
    }

    public List<Pager> put(String bid, List<Pager> pagers) {
        return mCache.put(bid, pagers);
    }
}
