/*
 * Splits a flat tag list into ViewPager pages of eight, building each page as a DiaryTagGridLayout
 * of inflated tag items whose icons load through Fresco. With isAdd, the constructor appends a
 * synthetic "more" tag that uses the add-tag click listener instead of the normal one. setMyTag
 * switches on "my tag" mode, which rewrites labels through getTagName and enables long-clicks, and
 * moves a matching tag to the front. Because getItemPosition always reports POSITION_NONE, every
 * notifyDataSetChanged makes the pager destroy and re-instantiate all pages, so list changes show
 * up. setMyTag does not notify by itself, so it only affects pages built afterwards.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.model.DiaryTagGroup.DiaryTag;
import com.lannovo.girldiary.ui.widget.DiaryTagGridLayout;
import com.lannovo.girldiary.utils.DensityUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class TagPagerAdapter extends PagerAdapter {

    /**
     * Number of tags per page; both getCount and getItem depend on it.
     */
    private static final int PAGE_COUNT = 8;
    private List<DiaryTag> mTags;
    private Context mActivity;
    private View.OnLongClickListener mLongClickListener;
    private OnClickListener mAddTagClickListener;
    private View.OnClickListener listener;
    private boolean isMyTag;
    private int mTagHeight, mHSpacing;
    /**
     * One LayoutParams instance shared by every tag image on every page.
     */
    RelativeLayout.LayoutParams mTagParams2;
    private int mTagImageSize;
    private DiaryTag mUnusualTag;
    private String mCounting;
    private String mCountDown;
    private String mCourseFormat;
    private String mPeriod;

    public void setTags(List<DiaryTag> tags) {
        mTags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces all pages to be rebuilt on notifyDataSetChanged, since the adapter keeps no
        // page-to-tag mapping.
        return POSITION_NONE;
    }

    public TagPagerAdapter(Context context, List<DiaryTag> tags, boolean isAdd) {
        mActivity = context;
        mTags = tags;
        if (mActivity != null) {
            mHSpacing = DensityUtil.dip2px(mActivity, 5.0F);
            mTagHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.system_tag_height);
            // The icon is 15dp smaller than the tag row height and is square.
            mTagImageSize = mTagHeight - DensityUtil.dip2px(mActivity, 15.0F);
            mTagParams2 = new RelativeLayout.LayoutParams(mTagImageSize, mTagImageSize);
        }
        mUnusualTag = new DiaryTag();
        mUnusualTag.hasUnusualTag = true;
        mUnusualTag.name = mActivity.getString(R.string.more_tag);
        if (mTags != null && isAdd) {
            // Appended to the caller's list object itself, so the caller sees the extra "more" tag
            // and it lands on the last page.
            mTags.add(mUnusualTag);
        }
    }

    public void setMyTag(boolean isMyTag, String name, String type) {
        this.isMyTag = isMyTag;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type) || mTags == null || mTags.isEmpty()) {
            return;
        }
        DiaryTag tmp = null;
        for (DiaryTag tag : mTags) {
            // Only the first tag matching both name and type is used, and null entries are
            // skipped.
            if (tag != null && name.equals(tag.name)  && type.equals(tag.type)) {
                tmp = tag;
                break;
            }
        }
        // move the matching tag to the front
        if (tmp != null) {
            // Removing and re-inserting at index 0 shifts every earlier tag back by one, which can
            // move tags across page boundaries.
            mTags.remove(tmp);
            mTags.add(0, tmp);
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        if (mTags != null) {
            int size = mTags.size();
            // Ceiling division. For example, 17 tags give 2 + 1 = 3 pages, 16 give 2, and an empty
            // list gives 0.
            return size / PAGE_COUNT + (size % PAGE_COUNT != 0 ? 1 : 0);
        }
        return 0;
    }

    private List<DiaryTag> getItem(int index) {
        if (mTags == null || index * PAGE_COUNT >= mTags.size()) {
            return null;
        } else {
            // Returns a subList view backed by mTags, not a copy. For example, with 17 tags, index
            // 2 yields the range [16, 17), a single tag.
            return mTags.subList(index * PAGE_COUNT,
                    index * PAGE_COUNT + PAGE_COUNT < mTags.size() ? index * PAGE_COUNT + PAGE_COUNT : mTags.size());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by identity because instantiateItem returns the page view itself as
        // the key.
        return view == o;
    }

    public void setAddTagClickListener(OnClickListener listener2) {
        mAddTagClickListener = listener2;
    }

    public void setOnTagClickListener(OnClickListener listener2) {
        listener = listener2;
    }

    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		DiaryTagGridLayout tagLayout = new DiaryTagGridLayout(mActivity);
		tagLayout.setItemHeight(mTagHeight);
		tagLayout.setHorizontalSpacing(mHSpacing);
		List<DiaryTag> tags = getItem(position);
		DiaryTag tag;
		View child;
		SimpleDraweeView img;
		if (tags != null && !tags.isEmpty()) {
			for (int i=0, size = tags.size(); i < size; i++) {
				tag = tags.get(i);
				// Null entries take up a slot in the page count but produce no item view.
				if (tag == null) {
					continue;
				}
				child = View.inflate(mActivity,
						R.layout.layout_diary_tag_item, null);
				img = (SimpleDraweeView) child.findViewById(R.id.tag_img);
				if (tag.hasUnusualTag) {
                    // The "more" tag gets a fixed local resource image and the add-tag listener,
                    // and it never receives the long-click listener.
                    Uri uri = Uri.parse("res://" + mActivity.getPackageName() + "/2130903256");
                    img.setImageURI(uri);
					img.setLayoutParams(mTagParams2);
					img.setTag(tag);
					img.setOnClickListener(mAddTagClickListener);
					img.setVisibility(View.VISIBLE);
				} else {
                    // imageSign2 is preferred when non-empty; the controller is attached when
                    // either sign is non-empty.
                    Uri uri = Uri.parse(DiaryDataHelper
                            .getUrl(TextUtils.isEmpty(tag.imageSign2) ? tag.imageSign : tag.imageSign2));
                    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri);
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(uri)
                            .setImageType(ImageRequest.ImageType.SMALL)
                            .build();
                    DraweeController build = controller
                            .setImageRequest(request)
                            .build();
                    // The controller is built unconditionally but attached only when an image sign
                    // exists. Otherwise the view keeps whatever image its layout gives it.
                    if (!TextUtils.isEmpty(tag.imageSign) || !TextUtils.isEmpty(tag.imageSign2))
					    img.setController(build);
					img.setLayoutParams(mTagParams2);
					img.setTag(tag);
					img.setOnClickListener(listener);
					img.setVisibility(View.VISIBLE);
					child.findViewById(R.id.common_indicator).setVisibility(
							View.GONE);
					// Long-click editing is offered only in "my tag" mode and only on real tags.
					if (isMyTag) {
						img.setOnLongClickListener(mLongClickListener);
					}
				}
	            // The final indicator visibility for every tag, including the "more" tag, is
	            // decided here by whether kind is "frequent".
	            child.findViewById(R.id.common_indicator).setVisibility("frequent".equals(tag.kind)
	            		 ? View.VISIBLE : View.GONE);
				// In "my tag" mode, labels go through getTagName, which can append a suffix or
				// replace the name entirely.
				if (isMyTag) {
					((TextView) child.findViewById(R.id.tag_text))
							.setText(getTagName(tag));
				} else {
					((TextView) child.findViewById(R.id.tag_text))
							.setText(tag.name);
				}
				
				tagLayout.addView(child);
			}
		}
		container.addView(tagLayout);
		return tagLayout;
	}
    
    /**
     * Checks the type in a fixed order: counting, count-down, course, then period. Each suffix or
     * format string is loaded once and cached in a field. A course tag without specialTagData
     * falls through to the remaining checks and usually ends with the plain name.
     */
    private String getTagName(DiaryTag tag) {
		if (tag == null) {
			return "";
		}
		if (DiaryItems.isCountingTag(tag.type)) {
			if (TextUtils.isEmpty(mCounting)) {
				mCounting = mActivity.getString(R.string.counting2);
			}
			return tag.name + mCounting;
		}
		
		if (DiaryItems.isCountDownTag(tag.type)) {
			if (TextUtils.isEmpty(mCountDown)) {
				mCountDown = mActivity.getString(R.string.count_down);
			}
			return tag.name + mCountDown;
		}

		if (DiaryItems.isCourseTag(tag.type)) {
			if (tag.specialTagData != null) {
				if (TextUtils.isEmpty(mCourseFormat)) {
					mCourseFormat = mActivity.getString(R.string.course);
				}
				// The course resource is used as a format string taking the integer value first,
				// then the string value.
				return String.format(mCourseFormat,
						tag.specialTagData.valueInt, 
						tag.specialTagData.valueString);
			}
		}
		
		if (DiaryItems.isPeriodTag(tag.type)) {
			if (TextUtils.isEmpty(mPeriod)) {
				mPeriod = mActivity.getString(R.string.my_period);
			}
			// Period tags show one fixed label, and the tag's own name is not used.
			return mPeriod;
		}

		return tag.name;
	}

    @Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			// Removes the same view that instantiateItem added and returned as the page key.
			container.removeView((View) object);
		}
	}

}
