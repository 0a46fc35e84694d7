/*
 * Saves the share image to the device gallery. A loading dialog shows while GalleryComponent
 * inserts the image, and a toast gives the saved path or an error when it finishes.
 */
package com.tellario.android.ui.widget.shareboard;

import com.tellario.android.component.GalleryComponent;
import com.tellario.android.ui.dialog.LoadingDialog;
import com.tellario.android.utils.ToastUtils;
import com.lannovo.girldiary.R;

import java.io.File;

public class ShareGalleryKit {

    private static final String TAG = "ShareGalleryKit";

    private final ShareParams mShareParams;
    private final LoadingDialog loadingDialog;

    public ShareGalleryKit(ShareParams shareParams){
        mShareParams = shareParams;
        // The dialog is created from the activity here, before share checks the params.
        loadingDialog = LoadingDialog.launch(mShareParams.mActivity);
    }

    /**
     * Returns false, showing nothing, when the params, activity or image URI is missing. True only
     * means the save has started; its result arrives later in the callbacks.
     */
    public boolean share(){
        if(mShareParams == null || mShareParams.mActivity == null || mShareParams.mShareImageUri == null){
            return false;
        }

        insertImageToGallery();
        return true;
    }

    private void insertImageToGallery(){
        loadingDialog.show();

        // Both callbacks dismiss the dialog before showing their toast.
        GalleryComponent.Companion.insert(mShareParams.mActivity, mShareParams.mShareImageUri, new GalleryComponent.Callback() {
            @Override
            public void onSuccess(File file) {
                loadingDialog.dismiss();
                ToastUtils.shortMessage(mShareParams.mActivity, mShareParams.mActivity.getResources().getString(R.string.save_to_gallery_path, file.getAbsolutePath()));
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                ToastUtils.shortMessage(mShareParams.mActivity, R.string.save_to_gallery_error);
            }
        });

    }
}
