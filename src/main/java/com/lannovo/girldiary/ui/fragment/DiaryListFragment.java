/*
 * Shows the current user's diaries as list rows and lets the user delete them. BaseListFragment
 * gets the request parameters from payload() and the Gson response type from getApiResponseType(),
 * and getView() binds each data item. Each row shows a coloured day number, a zero-padded
 * month.year, the weekday, the content with the first search match highlighted, up to two
 * thumbnails and tag icons. Every inflated row root is kept in mLayouts so that
 * showOrHideDeleter() can switch the delete button on all of them at once. A delete sends a
 * request and, on success, removes the item from the data list and refreshes the list on the UI
 * thread.
 */
package com.lannovo.girldiary.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.model.base.BaseData;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.tellario.android.ui.widget.abslist.FlexibleGridLayout;
import com.tellario.android.ui.widget.scroller.ScrollyLinearLayout;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.lannovo.girldiary.utils.PosterUtil;
import com.lannovo.girldiary.utils.ToastUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryListFragment extends BaseListFragment {

  /**
   * Shared delete-button state: showOrHideDeleter() flips it, and getView() applies it to each
   * newly inflated row so new and existing rows match.
   */
  private boolean mShowDeleter = false;
  /**
   * Holds the root of every row view inflated in getView(). Nothing here removes entries, so it
   * grows with each distinct row view the ListView creates.
   */
  private List<ScrollyLinearLayout> mLayouts;
  /**
   * One span instance is reused. Each bind attaches it to a fresh SpannableString.
   */
  private ForegroundColorSpan mColorSpan;
  private String mNoContent, mSearchText;
  private int mNormalColor, mTransColor;
  /**
   * Used as both width and height of the requested image, e.g. 120 gives the size string
   * "120*120".
   */
  private int mImgSize;
  /**
   * The day-number colour cycles by list position, e.g. position 9 gives 9 % 7 = 2, which picks
   * the third colour.
   */
  private static final int[] mColors =
          {
                  Color.parseColor("#f55066"),
                  Color.parseColor("#c6ecef"),
                  Color.parseColor("#ff8240"),
                  Color.parseColor("#9cd20a"),
                  Color.parseColor("#ff96aa"),
                  Color.parseColor("#f1b8e3"),
                  Color.parseColor("#88c4cf")
          };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resources are resolved once here, before any row is bound in getView().
    mImgSize = getResources().getDimensionPixelSize(R.dimen.all_diary_img_size);
    mLayouts = new ArrayList<>();
    mNoContent = getString(R.string.no_content);
    mColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_topic));
    mNormalColor = getResources().getColor(R.color.text_black);
    mTransColor = getResources().getColor(R.color.text_black_trans50);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ListView listView = getListView();
    if (listView != null) {
      listView.setDivider(getResources().getDrawable(R.drawable.search_list_divider));
      listView.setDividerHeight(DensityUtil.dip2px(getContext(), 1));
    }
  }

  /**
   * Opens the diary only while connected. The diary comes from the row's ViewHolder tag set in
   * getView(), not from the position.
   */
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    if (NetworkUtil.isConnected(AppApplication.getInstance())) {
      ViewHolder holder = (ViewHolder) view.getTag();
      if (holder != null && holder.mDiary != null) {
        DiaryPagerActivity.launch(mActivity, holder.mDiary);
      }
    } else {
      ToastUtil.shortToast(getContext(), R.string.no_connection_or_net_instable);
    }
  }

  @Override
  public void onClick(View v) {
    // The delete button's tag is the SimpleDiary bound to that row in getView(). Every other click
    // goes to the base class.
    if (v.getId() == R.id.ll_deleter) {
      SimpleDiary diary = (SimpleDiary)v.getTag();
      deleteDiary(diary);
    } else {
      super.onClick(v);
    }
  }

  /**
   * Flips the shared flag and pushes it to every row created so far. Rows inflated later pick it
   * up in getView().
   */
  public void showOrHideDeleter() {
    mShowDeleter = !mShowDeleter;
    if (mLayouts != null && !mLayouts.isEmpty()) {
      for (ScrollyLinearLayout layout : mLayouts) {
        if (layout != null) {
          layout.changStatus(mShowDeleter);
        }
      }
    }
  }

  /**
   * Only stores the text; nothing is redrawn here, so highlighting shows up the next time rows are
   * bound.
   */
  public void setSearchText(final String searchText) {
    this.mSearchText = searchText;
  }

  private void deleteDiary(final SimpleDiary diary) {
    // A null diary or an empty diaryId does nothing. Otherwise the loading indicator is shown, and
    // each of the three callbacks hides it again.
    if (diary != null && !TextUtils.isEmpty(diary.diaryId)) {
      showLoading();
      ParamBuild builder = ParamBuild.create()
              .add("cmd", "Secret.deleteDiary")
              .add("diaryId", diary.diaryId)
              .add("ownerUserId", UserManager.getUserId());

      BaseApi.requestApi(builder, new BaseApiListener<JsonObject>() {
        @Override
        public void onError(ApiRequest<JsonObject> request, String errMsg) {
          hideLoading();
          ToastUtil.shortToast(mActivity, !TextUtils.isEmpty(errMsg) ? errMsg : getString(R.string.no_connection));
        }

        @Override
        public void onResponseSuccess(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
          hideLoading();
          ToastUtil.shortToast(mActivity, R.string.content_del_succeed);
          if (getDatas() != null) {
            // Removes the item by equals(), which is object identity unless SimpleDiary overrides
            // it.
            getDatas().remove(diary);
            // The adapter refresh is posted to the UI thread whichever thread delivers the
            // callback.
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                notifyDataSetChange();
              }
            });
          }
        }

        @Override
        public void onResponseError(ApiRequest<JsonObject> request, ApiResponse<JsonObject> data) {
          hideLoading();
          // Uses the server's user-facing message when it has one, otherwise a generic failure
          // string.
          String errMsg = data.getErrUserMsg();
          ToastUtil.shortToast(mActivity, !TextUtils.isEmpty(errMsg) ? errMsg : getString(R.string.delete_failed));
        }
      });
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_diary_list;
  }

  @SuppressLint({"InflateParams", "RtlHardcoded"})
  @Override
  public View getView(int position, View convertView, ViewGroup parent, BaseData dataItem) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      // Inflated without a parent, hence the InflateParams suppression. The layout root must be a
      // ScrollyLinearLayout because of the cast below.
      convertView = android.view.View.inflate(mActivity, R.layout.layout_all_diary_item, null);
      holder.mDiaryDate = (TextView) convertView.findViewById(R.id.diary_date);
      holder.mDiaryMonth = (TextView) convertView.findViewById(R.id.diary_month);
      holder.mDiaryWeek = (TextView) convertView.findViewById(R.id.diary_week);
      holder.mTagLayout = (FlexibleGridLayout) convertView.findViewById(R.id.diary_tag_layout);
      holder.mDiaryContent = (TextView) convertView.findViewById(R.id.diary_text);
      holder.mImgLayout = convertView.findViewById(R.id.diary_image_layout);
      holder.mBackImage = (CustomDraweeView) convertView.findViewById(R.id.diary_img1);
      holder.mBackImage.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
      holder.mFrontImage = (CustomDraweeView) convertView.findViewById(R.id.diary_img2);
      holder.mFrontImage.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
      holder.mFrontImgLayout = convertView.findViewById(R.id.front_img_layout);
      holder.mDeleter = (Button) convertView.findViewById(R.id.ll_deleter);
      convertView.setTag(holder);
      // Each root is registered only when it is first inflated; recycled views are already in the
      // list.
      mLayouts.add((ScrollyLinearLayout) convertView);
      // A row created after the deleter was turned on must start in the same state.
      if (mShowDeleter) {
        ((ScrollyLinearLayout) convertView).changStatus(true);
      }
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    if (dataItem != null && dataItem instanceof SimpleDiary) {
      SimpleDiary diary = (SimpleDiary) dataItem;
      // A non-positive mTime counts as unset. It is derived from the show date and stored back on
      // the item, so later binds skip this step.
      if(diary.mTime <= 0){
        diary.initDiaryTimeByShowDate();
      }
      holder.mDiary = diary;
      Calendar calendar = Calendar.getInstance();
      // mTime is in seconds and is converted to milliseconds for Calendar.
      calendar.setTimeInMillis(DateUtil.s2millis(diary.mTime));

      holder.mDiaryDate.setTextColor(mColors[position % mColors.length]);
      holder.mDiaryDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
      // Calendar months start at zero, hence the +1. Single digits get padded, e.g. MONTH 2 gives
      // "3", then "03.", followed by the year.
      String month = String.valueOf((calendar.get(Calendar.MONTH) + 1));
      holder.mDiaryMonth.setText(new StringBuilder()
              .append(month.length() == 1 ? ("0" + month) : month)
              .append(".")
              .append(calendar.get(Calendar.YEAR))
              .toString());

      holder.mDiaryWeek.setText(DateUtil.getWeek(calendar.getTime()));

      // Content
      if (!TextUtils.isEmpty(diary.contentText)) {
        holder.mDiaryContent.setTextColor(mNormalColor);
        if (!TextUtils.isEmpty(mSearchText) && !TextUtils.isEmpty(diary.contentText)) {
          SpannableString txt = new SpannableString(diary.contentText);
          // Only the first, case-sensitive occurrence of the search text is highlighted.
          int start = diary.contentText.indexOf(mSearchText);
          if (start != -1) {
            int end = start + mSearchText.length();
            // The clamp keeps the span end within the content length.
            if (end >= diary.contentText.length()) {
              end = diary.contentText.length();
            }
            txt.setSpan(mColorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
          }
          holder.mDiaryContent.setText(txt);
        } else {
          holder.mDiaryContent.setText(diary.contentText);
        }
        holder.mDiaryContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      } else {
        holder.mDiaryContent.setTextColor(mTransColor);
        holder.mDiaryContent.setText(mNoContent);
        holder.mDiaryContent.setGravity(Gravity.CENTER);
      }

      // images
      if (diary.images != null && diary.images.length > 0 &&
              diary.images[0] != null && !TextUtils.isEmpty(diary.images[0].sign)) {
        holder.mImgLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mFrontImgLayout.getLayoutParams();
        // recycled rows may still carry the other alignment rule
        if (diary.images.length > 1) {
          // -1 equals RelativeLayout.TRUE and 0 removes the rule. With two images the front image
          // is aligned left; with one it is centred.
          params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
          params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        } else {
          params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
          params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        }
        holder.mFrontImgLayout.setLayoutParams(params);
        setImageView(holder.mFrontImage, diary.images[0].sign);
        if (diary.images.length > 1 && diary.images[1] != null && !TextUtils.isEmpty(diary.images[1].sign)) {
          holder.mBackImage.setVisibility(View.VISIBLE);
          holder.mBackImage.setTag(diary.images[1].sign);
          setImageView(holder.mBackImage, diary.images[1].sign);
          holder.mBackImage.setRotationBySelf(15);
        } else {
          holder.mBackImage.setVisibility(View.GONE);
        }
      } else {
        holder.mImgLayout.setVisibility(View.GONE);
      }

      // tags
      holder.mTagLayout.removeAllViews();
      if (diary.listTag != null && diary.listTag.length > 0) {
        holder.mTagLayout.setVisibility(View.VISIBLE);

        CustomDraweeView tagView;
        for (DiaryItem item : diary.listTag) {
          // Only entries whose isTag() is true get a view, so the layout can be visible yet empty.
          if (item != null && item.isTag()) {
            tagView = new CustomDraweeView(mActivity);
            tagView.setTag(item);
            holder.mTagLayout.addView(tagView, item);
          }
        }
      } else {
        holder.mTagLayout.setVisibility(View.GONE);
      }

      // The tag and listener are reset on every bind, so a recycled button deletes the diary it
      // currently shows.
      holder.mDeleter.setTag(diary);
      holder.mDeleter.setOnClickListener(this);
    }
    return convertView;
  }

  @Override
  public Type getApiResponseType() {
    // The anonymous subclass keeps the full generic type for Gson to parse the list response.
    return new TypeToken<ApiResponse<ResList<SimpleDiary>>>() {
    }.getType();
  }

  private void setImageView(SimpleDraweeView img, String sign) {
    if (img != null && !TextUtils.isEmpty(sign)) {
      // Builds the URL from the sign, an empty second argument and a "size*size" string.
      img.setImageURI(Uri.parse(PosterUtil.genImageUrl(sign, "", mImgSize + "*" + mImgSize)));
    }
  }

  @Override
  public ParamBuild payload() {
    // Requests the list of diaries owned by the current user id.
    return ParamBuild.create()
            .add("cmd", "Secret.getDiaryListSimpleWithCountByOwner")
            .add("userId", UserManager.getUserId());
  }

  @Override
  public boolean isLoadingShow() {
    return false;
  }

  /**
   * Caches a row's views. mDiary is the item last bound to the row and is read by onItemClick().
   */
  class ViewHolder {
    SimpleDiary mDiary;
    TextView mDiaryDate, mDiaryMonth, mDiaryWeek, mDiaryContent;
    FlexibleGridLayout mTagLayout;
    CustomDraweeView mBackImage, mFrontImage;
    View mImgLayout, mFrontImgLayout;
    Button mDeleter;
  }

}
