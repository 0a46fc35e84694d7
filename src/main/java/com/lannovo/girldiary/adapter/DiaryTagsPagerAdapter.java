/*
 * Splits a tag list into pages of nine and shows each page as a GridView of square images with
 * names. One grid is inflated per page up front and kept in mViews. instantiateItem reuses the
 * grid for a position, rebinding its existing adapter or creating one on first use. Click
 * listeners are attached to each image at bind time, with the DiaryTag stored as the view's tag.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.item.FixPagerAdapter;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.ViewHolder;
import net.evtatec.observable.Observable;
import net.evtatec.observable.OnSubscribeImpl;
import com.lannovo.girldiary.helper.observer.ResponseHandler;
import com.lannovo.girldiary.model.DiaryTagGroup.DiaryTag;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DiaryTagsPagerAdapter extends FixPagerAdapter {
    private Context mContext;
    private List<DiaryTag> mTags;
    private int mViewWidth;
    private List<GridView> mViews;
    private int mPageNumber;

    /**
     * Tags per page.
     */
    public static final int NUMBER_PAGER = 9;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    public DiaryTagsPagerAdapter(Context context, List<DiaryTag> tags) {
        mContext = context;
        mTags = tags;
        // Each image is a square one fifth of the screen width.
        mViewWidth = DeviceUtil.getScreenWidth(mContext) / 5;
        mViews = new ArrayList<>();
        // Ceiling division. With 20 tags, 20 % 9 = 2, so there are 20 / 9 + 1 = 3 pages. The
        // constructor needs a non-null list.
        mPageNumber = mTags.size() % NUMBER_PAGER > 0 ? mTags.size() / NUMBER_PAGER + 1 : mTags.size() / NUMBER_PAGER;
        for (int i = 0; i < mPageNumber; ++i) {
            mViews.add((GridView) View.inflate(mContext, R.layout.diary_tag_grid_view, null));
        }
    }

    @Override
    public int getCount() {
        // An empty list yields no pages even though mPageNumber is already 0 then.
        return mTags == null || mTags.isEmpty() ? 0 : mPageNumber;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the slice for a page, or null when the list is null or the page starts past its end.
     */
    private List<DiaryTag> getItem(int position) {
        if (mTags != null) {
            int index = position * NUMBER_PAGER;
            if (index < mTags.size()) {
                // The end is capped at the list size. With 20 tags, page 2 covers index 18 up to
                // 20, which is 2 tags.
                return mTags.subList(index, index + NUMBER_PAGER < mTags.size() ? index + NUMBER_PAGER : mTags.size());
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same GridView object serves a position every time the page is recreated, since
        // destroyItem only detaches it.
        GridView gridView = mViews.get(position);
        if (gridView.getAdapter() != null) {
            QuickAdapter adapter = (QuickAdapter) gridView.getAdapter();
            // The existing adapter gets the new slice, so the grid keeps its adapter across page
            // recreation.
            adapter.setData(getItem(position));
        } else {
            gridView.setAdapter(new QuickAdapter<DiaryTag>(mContext,
                    getItem(position), R.layout.diary_tag_grid_view_item) {
                @Override
                public void convert(@NonNull final ViewHolder helper, @NonNull final DiaryTag item, int position) {
                    final SimpleDraweeView simpleDraweeView = helper.getView(R.id.tag_img);
                    // Sizes the image before loading so the request below can use the same width
                    // and height.
                    simpleDraweeView.getLayoutParams().width = mViewWidth;
                    simpleDraweeView.getLayoutParams().height = mViewWidth;
                    simpleDraweeView.requestLayout();
                    // Resolves the image URL through the observable, preferring imageSign2 and
                    // falling back to imageSign when it is empty.
                    Observable.create(new OnSubscribeImpl<Uri>() {
                        @Override
                        public Uri execute() throws Exception {
                            Uri imageUri;
                            imageUri = Uri.parse(DiaryDataHelper.getUrl(TextUtils.isEmpty(item.imageSign2) ?
                                    item.imageSign : item.imageSign2));
                            return imageUri;
                        }
                    })
                        .subscribe(new ResponseHandler<Uri>() {
                            @Override
                            public void onSuccess(Uri response) throws Exception {
                                helper.setImage(R.id.tag_img, response, mViewWidth, mViewWidth, true);
                            }
                        });
                    helper.setText(R.id.tag_text, item.name);
                    // The click handlers can read the bound DiaryTag back from the view they
                    // receive.
                    simpleDraweeView.setTag(item);
                    // The listeners are read at bind time, so setting them later only affects
                    // cells bound afterwards.
                    simpleDraweeView.setOnClickListener(mOnClickListener);
                    simpleDraweeView.setOnLongClickListener(mOnLongClickListener);
                }
            });
        }
        container.addView(gridView);
        return gridView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }


    public List<DiaryTag> getTags() {
        return mTags;
    }

    public void setTags(List<DiaryTag> tags) {
        mTags = tags;
        // Same ceiling rule as the constructor. Another grid is inflated per page and appended to
        // mViews before the pager is notified.
        mPageNumber = mTags.size() % NUMBER_PAGER > 0 ? mTags.size() / NUMBER_PAGER + 1 : mTags.size() / NUMBER_PAGER;
        for (int i = 0; i < mPageNumber; ++i) {
            mViews.add((GridView) View.inflate(mContext, R.layout.diary_tag_grid_view, null));
        }
        notifyDataSetChanged();
    }
}
