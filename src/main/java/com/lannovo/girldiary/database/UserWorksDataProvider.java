/*
 * Holds an in-memory, process-wide cache of UserWorks lists, each filed under an integer key such
 * as one of the MASK constants, and notifies registered listeners whenever a list gains items or
 * is cleared. init must run before getProvider, which throws otherwise; the constructor calls
 * onCreate to set up the map and the listener list. Lists are created lazily on first access, and
 * the same list object is handed to callers and listeners, so they all see later changes.
 * onDestroy drops the map and listeners but leaves the singleton in place, after which isCreated
 * returns false.
 */
package com.lannovo.girldiary.database;

import android.content.Context;

import com.lannovo.girldiary.model.UserWorks;
import com.lannovo.girldiary.utils.DataArrayList;
import com.lannovo.girldiary.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserWorksDataProvider implements DataProvider<Integer, UserWorks> {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "UserWorksDataProvider:";

    public static final int MASK_SQUARE_RECOMMEND = 0x00000010;
    public static final int MASK_SQUARE_NEWEST = 0x00000020;
    public static final int MASK_SQUARE_HOTEST = 0x00000040;
    public static final int MASK_MY_COLLECT = 0x00000080;
    public static final int MASK_PUBLIC_RECORD = 0x00000100;
    public static final int MASK_DETAILS_BY_ID = 0x00000200;

    /**
     * Combines two bits, 0x40 | 0x10 = 0x50, so this key differs from either mask used on its own.
     */
    public static final int MASK_SQUARE_MINE_OPEN = (MASK_SQUARE_HOTEST | MASK_SQUARE_RECOMMEND);

    private static UserWorksDataProvider mProvider;

    private Context mContext;
    private List<OnDataSetChangedListener<Integer, UserWorks>> mListeners;
    private Map<Integer, DataArrayList<UserWorks>> mDatas;


    public static void init(Context context) {
        // Checked both outside and inside the lock; once the instance exists, later calls ignore
        // their context argument.
        if (mProvider == null) {
            synchronized (UserWorksDataProvider.class) {
                if (mProvider == null) {
                    mProvider = new UserWorksDataProvider(context);

                    if (DEBUG) {
                        LogUtil.i(LOG_TAG, "The UserWorksDataProvider initialized!");
                    }
                }
            }
        }
    }

    public static UserWorksDataProvider getProvider() {
        if (mProvider == null) {
            // Calling this before init fails with this exception instead of returning null.
            throw new IllegalMonitorStateException(
                    "The UserWorksDataProvider is not initialize!");
        }

        return mProvider;
    }

    public static boolean isInitialize() {
        return mProvider != null;
    }

    private UserWorksDataProvider(Context context) {
        onCreate(context);
    }


    @Override
    public void onCreate(Context context) {
        mContext = context;
        mListeners = new ArrayList<>();
        mDatas = new HashMap<>();
    }

    @Override
    public void addData(Integer key, UserWorks data) {
        DataArrayList<UserWorks> items = mDatas.get(key);
        if (items == null) {
            items = new DataArrayList<>();
            mDatas.put(key, items);
        }

        // Listeners receive the whole list for the key, not just the added item.
        items.add(data);
        onDataSetChanged(key, items);
    }

    @Override
    public void addData(Integer key, List<UserWorks> data) {
        // A null list is ignored without notification, while an empty list still triggers one.
        if (data == null) {
            return;
        }

        DataArrayList<UserWorks> items = mDatas.get(key);
        if (items == null) {
            items = new DataArrayList<>(data);
            mDatas.put(key, items);
        } else {
            items.addAll(data);
        }

        onDataSetChanged(key, items);
    }

    @Override
    public void clearData(Integer key) {
        DataArrayList<UserWorks> items = mDatas.get(key);
        if (items != null) {
            items.clear();
        }
        // Listeners are notified even when no list exists for the key, in which case they receive
        // null.
        onDataSetChanged(key, items);
    }

    @Override
    public DataArrayList<UserWorks> getData(Integer key) {
        // Never returns null: a missing key gets a new empty list stored in the map, with no
        // notification.
        DataArrayList<UserWorks> items = mDatas.get(key);
        if (items == null) {
            items = new DataArrayList<>();
            mDatas.put(key, items);
        }

        return items;
    }

    @Override
    public void addOnDataSetChangedListener(OnDataSetChangedListener<Integer, UserWorks> listener) {
        // The contains check keeps a listener from being registered twice, so it is called once
        // per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeOnDataSetChangedListener(OnDataSetChangedListener<Integer, UserWorks> listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void recycle(Integer key) {
        // The list is emptied before it is removed, so anyone still holding it sees it empty. No
        // listener is notified, and a later getData creates a fresh list.
        List<UserWorks> items = mDatas.get(key);
        if (items != null) {
            items.clear();
        }
        mDatas.remove(key);
    }

    @Override
    public void onDestroy() {
        // After this, the other data methods would hit the null fields; isCreated reports this
        // state.
        mContext = null;
        if (mListeners != null) {
            mListeners.clear();
            mListeners = null;
        }
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
    }

    private void onDataSetChanged(Integer key, DataArrayList<UserWorks> data) {
        // The listener list is iterated directly, so a listener must not add or remove listeners
        // during the callback.
        for (OnDataSetChangedListener<Integer, UserWorks> listener : mListeners) {
            listener.onDataSetChanged(this, key, data);
        }
    }

    public boolean isCreated() {
        return mDatas != null
                && mListeners != null;
    }

    public Context getContext() {
        return mContext;
    }
}
