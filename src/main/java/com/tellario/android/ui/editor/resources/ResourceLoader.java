/*
 * Asynchronous loading contract: performLoad starts a load from PARAMS and later reports the
 * outcome through LoaderCallback.
 */
package com.tellario.android.ui.editor.resources;

public interface ResourceLoader<PARAMS, RESULT> {

    void performLoad(PARAMS params, LoaderCallback<RESULT> callback);

    public interface LoaderCallback<RESULT> {
        void onLoaderFinished(RESULT result);

        void onLoaderFail(Exception e);
    }

}
