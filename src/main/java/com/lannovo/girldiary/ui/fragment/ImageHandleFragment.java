/*
 * Lets the user work on an image in a HandleImageView, then compresses the view's current bitmap
 * into a temporary file inside an Observable job. The file's path is passed to
 * HandleBitmapEdgeBlur with request code 1. When that screen returns RESULT_OK, its "image" path
 * is forwarded as this activity's result and the screen closes. The loading dialog is shown from
 * the job's onStart until onFinally.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.R;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.widget.imagehandle.HandleImageView;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.ToastUtil;

import java.io.File;

public class ImageHandleFragment extends BaseFragment {

    public static final String IMAGE_PATH = "image_path";

    private HandleImageView mHandleImageView;
    private String mImagePath;
    private LoadingDialog mLoadingDialog;


    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created in onCreate so it exists before any click can start compression.
        mLoadingDialog=DialogUtils.getLoadingDialog(getContext());
        // The path may be null or empty, in which case onViewCreated leaves the image view without
        // an image.
        mImagePath = getArguments().getString(IMAGE_PATH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_handle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandleImageView = (HandleImageView) view.findViewById(R.id.handle_image_view);
        if (mImagePath!=null&&!mImagePath.isEmpty())
            mHandleImageView.setImage(mImagePath);

        // The confirm button is looked up inside the HandleImageView rather than the fragment's
        // root view.
        mHandleImageView.findViewById(R.id.iv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_ok) {
            compressBitmap();
        }
    }

    private void compressBitmap(){
        Observable.create(new OnSubscribeImpl<File>() {
            @Override
            public File execute() throws Exception {
               // The bitmap is whatever the view currently holds, so any edits made in it are part
               // of the saved file.
               Bitmap bitmap= mHandleImageView.getBitmap();
                File file=FileUtil.getTempImage();
                BitmapUtils.compressBmpToFile(bitmap,file);
                // A missing or zero-length file is turned into null, which onSuccess then rejects
                // by throwing instead of opening the blur screen.
                if (file==null||!file.exists()||file.length()<=0){
                    file = null;
                }
                return file;
            }
        }).subscribe(new ResponseHandler<File>() {
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            protected void onFinally(File file) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(File response) throws Exception {
                if (response == null)
                    throw new NullPointerException();
                Bundle args = new Bundle();
                args.putString("blur_image",response.getAbsolutePath());
                // Request code 1 here must match the check in onActivityResult.
                startFragmentForResult(HandleBitmapEdgeBlur.class,args,1);
            }

            @Override
            public void onFailure(Throwable error) {
                ToastUtil.shortToast(mActivity,"图片处理出错，请重新试试");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or a cancelled result are ignored and the screen stays open.
        if (requestCode==1&&resultCode==Activity.RESULT_OK){
           String path=data.getExtras().getString("image");

            Intent intent=new Intent();
            // The edited path is passed through under the same "image" key it arrived with.
            intent.putExtra("image",path);
            getActivity().setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
}
