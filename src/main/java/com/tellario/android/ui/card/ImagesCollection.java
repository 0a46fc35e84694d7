/*
 * Loads device images through a LoaderManager and passes the resulting cursor to a callback.
 * onCreate must run first, since it stores the activity weakly, takes its loader manager and
 * stores the callbacks. After that, loadImages starts or reuses the loader and onDestroy tears it
 * down. Loader callbacks are dropped once the activity has been collected.
 */
package com.tellario.android.ui.card;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class ImagesCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ID = 1;

    private LoaderManager mLoaderManager;
    private ImagesCallbacks mCallbacks;

    private WeakReference<Context> mContext;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        if (null == context) return null;

        return new ImagesLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        if (null == context) return;

        mCallbacks.onImagesLoad(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (null == context) return;

        mCallbacks.onImagesReset();
    }

    public void onCreate(FragmentActivity context, ImagesCallbacks callbacks) {
        mContext = new WeakReference<>(context);
        mLoaderManager = context.getSupportLoaderManager();
        mCallbacks = callbacks;
    }

    public void onDestroy() {
        // Throws NullPointerException if onCreate was never called. Callbacks are cleared after
        // the loader is destroyed.
        mLoaderManager.destroyLoader(LOADER_ID);
        mCallbacks = null;
    }

    public void loadImages() {
        // With the same ID, an existing loader is reused, and a cursor it already holds is
        // delivered again instead of queried anew.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public interface ImagesCallbacks {
        void onImagesReset();

        void onImagesLoad(Cursor data);
    }
}
