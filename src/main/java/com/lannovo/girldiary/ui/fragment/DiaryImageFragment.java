/*
 * Android fragment that lets the user pick a gallery image or take a camera photo and hands that
 * file path to DiaryImageFrame for a result. The frame returns an image path, which is compressed
 * and posted on EventBus as an AddDiaryEvent, either updating the item given through setDiaryItem
 * or creating a new photo item. A horizontal strip shows the paths from
 * DiaryDataHelper.getPhotoThumbnail. Those paths are loaded on a background thread, and each
 * thumbnail is decoded with subsampling on its own thread into a shared LruCache. The decoded
 * image is then set on the UI thread by finding the view whose tag matches the path. The root view
 * is inflated once in onCreate and reused by onCreateView, and the user pref "isCrop" is set true
 * in onCreateView and false in onPause.
 */
package com.lannovo.girldiary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.event.AddDiaryEvent;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.ui.widget.HorizontalListView;
import com.lannovo.girldiary.utils.BitmapUtils;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.ImageUtil;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StringUtil;
import com.lannovo.girldiary.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class DiaryImageFragment extends BaseFragment {
    public static final String TAG = "DiaryImageFragment";
    /**
     * These three request codes tell the results apart in onActivityResult, so they must stay
     * distinct.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 56;
    private static final int REQUEST_CODE_SELECT_PHOTO = 57;
    private static final int REQUEST_CODE_IMG_FRAME = 64;

    private Button mSelectPhoto;
    private Button mTakePhoto;
    private ThumbnailAdapter mAdapter;
    private HorizontalListView mPhotoContainer;
    private View mRootView;

    /**
     * Assigned from a background thread in onActivityCreated and read by the adapter on the UI
     * thread; it stays null until that load finishes.
     */
    private List<String> mThumbnails;
    /**
     * Set just before the camera is launched so that onActivityResult can find the file the camera
     * was told to write.
     */
    private File mCaptureFile;
    private LruCache<String, Bitmap> mCache;

    /**
     * When set, the next photo returned from the frame screen is attached to this item instead of
     * a new one, and the field is then cleared.
     */
    private DiaryItem mDiaryItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with no parent, so that onCreateView can hand back the same view each time
        // the fragment's view is recreated.
        mRootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_diary_image, null);

        mPhotoContainer = (HorizontalListView) mRootView.findViewById(R.id.diary_photo_container);
        mAdapter = new ThumbnailAdapter();
        mPhotoContainer.setAdapter(mAdapter);
        mPhotoContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the thumbnail path set in getView; rows with an empty path carry a
                // null tag, which startFrame ignores.
                startFrame((String) view.getTag());
            }
        });

        mSelectPhoto = (Button) mRootView.findViewById(R.id.diary_select_photo);
        mSelectPhoto.setOnClickListener(this);

        mTakePhoto = (Button) mRootView.findViewById(R.id.diary_take_photo);
        mTakePhoto.setOnClickListener(this);

        // The default sizeOf counts entries, so the cache holds at most 10 bitmaps keyed by file
        // path and evicts the least recently used.
        mCache = new LruCache<>(10);
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView();
        // The flag stays true while this view is shown and is reset in onPause.
        Pref.getUser().put("isCrop", true);
        if (view == null) {
            view = mRootView;
            // A view can have only one parent, so the reused root is detached from any earlier
            // container before it is returned to be attached again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is loaded only when it is missing or empty, so returning to a fragment that
        // kept its list does not reload it.
        if ((mThumbnails == null) || (mThumbnails.isEmpty())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mThumbnails = DiaryDataHelper.getPhotoThumbnail(mActivity);
                    postInitContainer();
                }
            }).start();
        }
    }

    private void postInitContainer() {
        // Posting to the strip's handler moves the visibility change and the adapter refresh onto
        // the UI thread, since this is called from the loader thread.
        mPhotoContainer.post(new Runnable() {
            @Override
            public void run() {
                if ((mThumbnails == null) || (mThumbnails.isEmpty())) {
                    mPhotoContainer.setVisibility(View.GONE);
                } else {
                    mPhotoContainer.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Pref.getUser().put("isCrop", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
            // The file is named after the current millisecond time so that each capture gets a new
            // name, and its directory is created before the camera is asked to write there.
            mCaptureFile = new File(Constants.Path.TEMP + "/capture/" + System.currentTimeMillis() + ".jpg");
            File dir = new File(Constants.Path.TEMP + "/capture/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Uri tmpUri = Uri.fromFile(mCaptureFile);
            // Passing a file URI as EXTRA_OUTPUT asks the camera to write the full image to
            // mCaptureFile, which is checked after the result arrives.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
            startActivityForResult(openCameraIntent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // The file must exist, be a regular file and be non-empty before it is passed on;
                // otherwise a capture-failed toast is shown.
                if ((mCaptureFile != null)
                        && (mCaptureFile.exists() && mCaptureFile.isFile())
                        && (mCaptureFile.length() > 0)) {
                    startFrame(mCaptureFile.getAbsolutePath());
                } else {
                    ToastUtil.shortToast(mActivity, R.string.capture_failed);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
                if ((data != null) && (data.getData() != null)) {
                    Uri selectedImage = data.getData();
                    String path = BitmapUtils.getPath(getContext(), selectedImage);

                    // A path that cannot be resolved, or one ending in .gif, is rejected with a
                    // toast instead of being framed.
                    if ((TextUtils.isEmpty(path)) || path.endsWith(".gif")) {
                        ToastUtil.shortToast(mActivity, R.string.select_photo_failed);
                    } else {
                        startFrame(path);
                    }
                }
            } else if(requestCode == REQUEST_CODE_IMG_FRAME) {
                // The frame screen returns its final image path under the "image" extra.
                String imagePath = data.getExtras().getString("image");
                onAddPhoto(imagePath);
            }
        }
    }

    /**
     * Opens DiaryImageFrame with the path under "image_path"; its result comes back through
     * onActivityResult as REQUEST_CODE_IMG_FRAME, and empty paths start nothing.
     */
    public void startFrame(String path) {
        if (!StringUtil.isEmpty(path)) {
            Bundle bundle = new Bundle();
            bundle.putString("image_path", path);
            startFragmentForResult(DiaryImageFrame.class, bundle, REQUEST_CODE_IMG_FRAME);
        }
    }

    private void onAddPhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            String imagePath;
            // The EXIF rotation is read first; when it is nonzero, the compress overload that
            // takes the degree is used.
            int degree = BitmapUtils.readPictureDegree(path);
            if (degree != 0) {
                imagePath = ImageUtil.compressImage(path, 200, degree);
            } else {
                imagePath = ImageUtil.compressImage(path, 200);
            }

            // An item set through setDiaryItem gets the new path and is posted with code 3, then
            // cleared so that later photos create new items. Without such an item, a new "photo"
            // item is posted with code 1.
            if (mDiaryItem != null) {
                mDiaryItem.mImagePath = imagePath;
                EventBus.getDefault().post(new AddDiaryEvent(3, mDiaryItem));
                mDiaryItem = null;
            } else {
                DiaryItem item = new DiaryItem();
                item.mImagePath = imagePath;
                item.type = "photo";
                EventBus.getDefault().post(new AddDiaryEvent(1, item));
            }
        }
    }

    public void setDiaryItem(DiaryItem item) {
        this.mDiaryItem = item;
    }

    /**
     * Supplies square 128dp ImageViews for the thumbnail strip; its count is zero until
     * mThumbnails is loaded.
     */
    class ThumbnailAdapter extends BaseAdapter {
        ViewGroup.LayoutParams mParams;

        ThumbnailAdapter() {
            int size = DensityUtil.dip2px(mActivity, 128.0f);
            mParams = new ViewGroup.LayoutParams(size, size);
        }

        @Override
        public int getCount() {
            return (mThumbnails != null) ? mThumbnails.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Reached only for positions below getCount, so mThumbnails is non-null here.
            return mThumbnails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built only when there is no recycled view; recycled views keep
            // their scale type and size.
            if (convertView == null) {
                convertView = new ImageView(mActivity);
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setLayoutParams(mParams);
            }
            final String path = getItem(position);
            // An empty path shows the placeholder and clears the tag, so a click on it does
            // nothing and no decode runs.
            if (TextUtils.isEmpty(path)) {
                convertView.setTag(null);
                ((ImageView) convertView).setImageResource(R.mipmap.image_loading);
            } else {
                convertView.setTag(path);
                // A cache hit is shown at once. A miss shows the placeholder and starts a
                // background decode that later fills the view through postSetImageView.
                Bitmap bitmap = mCache.get(path);
                if (bitmap == null) {
                    ((ImageView) convertView).setImageResource(R.mipmap.image_loading);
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
                    int size = DensityUtil.dip2px(mActivity, 128.0f);
                    Bitmap bitmap;

                    if (!TextUtils.isEmpty(path)) {
                        // Read the bounds first to pick a sample size close to the thumbnail size
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opt);
                        int outSize;
                        // The longer side decides the sample size.
                        if (opt.outWidth > opt.outHeight) {
                            outSize = opt.outWidth;
                        } else {
                            outSize = opt.outHeight;
                        }
                        // With size at 256 px, for example, a 4000x3000 image gives 4000 / 256 =
                        // 15.6, rounded to 16, and decodes to about 250x188. Images whose longer
                        // side is no larger than size keep the default sample of 1.
                        if (outSize > size) {
                            opt.inSampleSize = Math.round((float) outSize / size);
                        }
                        opt.inJustDecodeBounds = false;
                        // The first decode only filled outWidth and outHeight. This second decode
                        // returns the subsampled bitmap, or null if the file cannot be decoded, in
                        // which case the placeholder stays.
                        bitmap = BitmapFactory.decodeFile(path, opt);
                        if (bitmap != null) {
                            // LruCache methods are synchronized, so this thread can put entries
                            // while getView reads them on the UI thread.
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
                    // The view is found by tag rather than by position because views are recycled.
                    // If no visible view carries this path any more, nothing is updated.
                    View view = mPhotoContainer.findViewWithTag(path);
                    if ((view != null) && (view instanceof ImageView)) {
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
}
