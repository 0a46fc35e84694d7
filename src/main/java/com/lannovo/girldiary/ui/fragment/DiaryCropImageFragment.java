/*
 * Lets the user choose an image in one of three ways: from the gallery, from the camera, or by
 * tapping a thumbnail in a horizontal strip. The chosen path goes to ImageHandleFragment, with
 * REQUEST_CODE_CROP as the request code, and the returned image path is posted on EventBus as an
 * AddDiaryEvent. The thumbnail paths are loaded once on a background thread and then applied on
 * the UI thread through post. Each thumbnail is decoded at a reduced size on its own thread and
 * kept in a small LruCache keyed by path. The root view is inflated once in onCreate and handed
 * back by onCreateView, and the "isCrop" user preference is set true in onCreateView and onStart
 * and false in onStop.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.AddDiaryEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.dialog.LoadingDialog;
import com.lannovo.girldiary.ui.widget.HorizontalListView;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.FileUtil;
import com.lannovo.girldiary.utils.LogUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class DiaryCropImageFragment extends BaseFragment {
    /**
     * These request codes only need to be distinct, so that onActivityResult can tell the camera,
     * gallery and crop results apart.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 0x38;
    private static final int REQUEST_CODE_SELECT_PHOTO = 0x39;
    private static final int REQUEST_CODE_CROP = 0x40;

    private View mRootView;
    private Button mSelectPhoto;
    private Button mTakePhoto;

    private HorizontalListView mPhotoContainer;
    private ThumbnailAdapter mAdapter;

    /**
     * Written by the worker thread started in onActivityCreated and read by the adapter; while it
     * is null the adapter reports zero items.
     */
    private List<String> mThumbnails;
    /**
     * LruCache's default sizeOf counts entries, so it holds at most ten decoded bitmaps, and the
     * least recently used one is evicted first.
     */
    private LruCache<String, Bitmap> mCache;
    /**
     * The camera writes its photo into this file, and its path is saved in onSaveState so that the
     * result can still be found after the fragment state is restored.
     */
    private File mCaptureFile;
    private LoadingDialog mLoadingDialog;


    /**
     * When set, the next cropped image fills this item and is posted with code 3, and then the
     * field is cleared; otherwise a new "photo" item is posted with code 1.
     */
    private DiaryItem mDiaryItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = DialogUtils.getLoadingDialog(getContext());

        // Inflated with no parent so that the same view can be returned each time onCreateView
        // runs.
        mRootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_diary_image, null);
        mPhotoContainer = (HorizontalListView) mRootView.findViewById(R.id.diary_photo_container);
        mAdapter = new ThumbnailAdapter();
        mPhotoContainer.setAdapter(mAdapter);
        mPhotoContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bd = new Bundle();
                // The tag is the thumbnail path set in getView, or null for an empty entry, so a
                // null image_path can be passed on.
                bd.putString("image_path", (String) view.getTag());
                startFragmentForResult(ImageHandleFragment.class, bd, REQUEST_CODE_CROP);
            }
        });

        mSelectPhoto = (Button) mRootView.findViewById(R.id.diary_select_photo);
        mSelectPhoto.setOnClickListener(this);
        mTakePhoto = (Button) mRootView.findViewById(R.id.diary_take_photo);
        mTakePhoto.setOnClickListener(this);

        mCache = new LruCache<>(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Pref.getUser().put("isCrop", true);
        // Reuse the root view built in onCreate, detaching it from any previous parent
        View view = getView();
        // With no current view, mRootView is reused; it must first be removed from any old
        // container, because a view can have only one parent.
        if (view == null) {
            view = mRootView;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads only while no thumbnails are held, so when the view is recreated the existing list
        // is kept.
        if (mThumbnails == null || mThumbnails.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This assignment runs off the UI thread, so the adapter is told about it only
                    // through postInitContainer.
                    mThumbnails = DiaryDataHelper.getPhotoThumbnail(mActivity);
                    postInitContainer();
                }
            }).start();
        }
    }

    private void postInitContainer() {
        // post runs the block on the UI thread, where visibility changes and notifyDataSetChanged
        // have to happen.
        mPhotoContainer.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the whole strip instead of showing an empty row.
                if (mThumbnails == null || mThumbnails.isEmpty()) {
                    mPhotoContainer.setVisibility(View.GONE);
                } else {
                    mPhotoContainer.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSelectPhoto) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, REQUEST_CODE_SELECT_PHOTO);
        } else if (v == mTakePhoto) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is given this file as EXTRA_OUTPUT, so on success the photo is read from
            // this file and not from the result intent.
            mCaptureFile = FileUtil.createImageFile();
            Uri tmpUri = Uri.fromFile(mCaptureFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
            startActivityForResult(openCameraIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    protected void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);
        if (mCaptureFile != null) {
            bundle.putString("REQUEST_CODE_TAKE_PHOTO", mCaptureFile.getAbsolutePath());
            LogUtil.e(TAG, "onSaveState.", mCaptureFile);
        }
    }

    @Override
    protected void onRestoreState(Bundle saveStateBound) {
        super.onRestoreState(saveStateBound);
        // A missing key gives null, which TextUtils.isEmpty treats as empty, so mCaptureFile is
        // left as it was.
        String capturePath = saveStateBound.getString("REQUEST_CODE_TAKE_PHOTO");
        if (!TextUtils.isEmpty(capturePath)) {
            mCaptureFile = new File(capturePath);
        }
        LogUtil.e(TAG, "onRestoreState.", mCaptureFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bd = new Bundle();
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                LogUtil.e(TAG, "onActivityResult.", mCaptureFile);
                // Even with RESULT_OK, a missing or zero-length file counts as a failed capture
                // and shows capture_failed.
                if (mCaptureFile.exists() && mCaptureFile.isFile() && mCaptureFile.length() > 0) {
                    handlePictureRotationAngle(mCaptureFile);
                } else {
                    ToastUtil.shortToast(mActivity, R.string.capture_failed);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PHOTO && data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                // Turns the content Uri into a file path; a null or empty path means the image
                // could not be resolved.
                String path = BitmapUtils.getPath(getContext(), selectedImage);

                LogUtil.e(TAG, "onActivityResult.path.", path);
                // GIF files are rejected in the same way as unresolvable paths.
                if (!TextUtils.isEmpty(path) && !path.endsWith(".gif")) {
                    bd.putString("image_path", path);
                    startFragmentForResult(ImageHandleFragment.class, bd, REQUEST_CODE_CROP);
                } else {
                    ToastUtil.shortToast(mActivity, R.string.select_photo_failed);
                }
            } else if (requestCode == REQUEST_CODE_CROP && data != null) {
                // ImageHandleFragment returns the edited image path under the "image" extra;
                // onAddPhoto ignores it if it is empty.
                String imagePath = data.getExtras().getString("image");
                onAddPhoto(imagePath);
            }
        }
    }

    private void handlePictureRotationAngle(@NonNull File file) {
        // Only forwards the file; no rotation is applied here.
        jumpPictureHandleFragment(file);

    }

    private void jumpPictureHandleFragment(@NonNull File file) {
        Bundle bd = new Bundle();
        bd.putString("image_path", file.getAbsolutePath());
        startFragmentForResult(ImageHandleFragment.class, bd, REQUEST_CODE_CROP);
    }

    private void onAddPhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (mDiaryItem != null) {
                mDiaryItem.mImagePath = path;
                // Clearing the field after one post makes later images create new items again.
                EventBus.getDefault().post(new AddDiaryEvent(3, mDiaryItem));
                mDiaryItem = null;
            } else {
                DiaryItem item = new DiaryItem();
                item.mImagePath = path;
                item.type = "photo";
                EventBus.getDefault().post(new AddDiaryEvent(1, item));
            }
        }
    }

    /**
     * Must be called before the crop result arrives for the image to be attached to this item
     * instead of a new one.
     */
    public void setDiaryItem(DiaryItem diaryItem) {
        mDiaryItem = diaryItem;
    }

    @Override
    public void onStart() {
        super.onStart();
        Pref.getUser().put("isCrop", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared once the fragment stops, so the flag is true only between onStart or
        // onCreateView and onStop.
        Pref.getUser().put("isCrop", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class ThumbnailAdapter extends BaseAdapter {

        /**
         * Shared by every cell, which makes each thumbnail a 128dp square converted to pixels.
         */
        ViewGroup.LayoutParams mParams;

        ThumbnailAdapter() {
            int size = DensityUtil.dip2px(mActivity, 128);
            mParams = new ViewGroup.LayoutParams(size, size);
        }

        @Override
        public int getCount() {
            return mThumbnails != null ? mThumbnails.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Only called for positions below getCount, which already guards against a null list.
            return mThumbnails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(mActivity);
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setLayoutParams(mParams);
            }

            final String path = getItem(position);
            // An empty entry gets a null tag, so a late postSetImageView can never match it and a
            // click passes null.
            if (TextUtils.isEmpty(path)) {
                convertView.setTag(null);
                ((ImageView) convertView).setImageResource(R.mipmap.image_loading);
            } else {
                convertView.setTag(path);
                // A recycled view gets the new path as its tag, so a decode that finishes late for
                // its old path no longer finds this view.
                Bitmap bitmap = mCache.get(path);
                if (bitmap == null) {
                    ((ImageView) convertView).setImageResource(R.mipmap.image_loading);
                    // Each cache miss starts a separate decode thread, while the placeholder stays
                    // until postSetImageView swaps it.
                    displayThumbnails(path);
                } else {
                    ((ImageView) convertView).setImageBitmap(bitmap);
                }
            }
            return convertView;
        }

        void displayThumbnails(final String path) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = DensityUtil.dip2px(mActivity, 128);
                    if (!TextUtils.isEmpty(path)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // This first pass fills only outWidth and outHeight, without allocating
                        // any pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        // Downsample so the longer side roughly matches the thumbnail size
                        int width = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
                        if (width > size) {
                            // Example: size is 256px (128dp at density 2) and the photo is
                            // 3000x4000, so 4000/256 is 15.6, which rounds to 16, and the decoder
                            // may lower this to a power of two, 8. If the longer side is at most
                            // size, inSampleSize stays 1, and an unreadable file gives a negative
                            // outWidth, so this step is skipped.
                            options.inSampleSize = Math.round(width / (float) size);
                        }

                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        // A file that cannot be decoded returns null and is neither cached nor
                        // displayed.
                        if (bitmap != null) {
                            mCache.put(path, bitmap);
                            postSetImageView(path);
                        }
                    }
                }
            }).start();
        }

        void postSetImageView(final String path) {
            mPhotoContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Only the view whose tag is still this path is updated; if that row was
                    // recycled or scrolled away, the bitmap simply waits in the cache for the next
                    // getView.
                    final View view = mPhotoContainer.findViewWithTag(path);
                    if (view != null && view instanceof ImageView) {
                        Bitmap bitmap = mCache.get(path);
                        if (bitmap != null) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            ((ImageView) view).setImageResource(R.mipmap.image_loading);
                        }
                    }
                }
            });
        }
    }

    /**
     * Passed to the LogUtil calls that trace the capture file and the selected path.
     */
    public static final String TAG = "DiaryCropImageFragment";
    public static final boolean DEBUG = true;
}
