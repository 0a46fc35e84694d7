/*
 * Lists offline diary entries, one row per SimpleDiary. Each row shows the day of the month in a
 * colour picked by position, the month and year, the weekday, and the text with the first match of
 * a search string highlighted. It also shows up to two image thumbnails loaded from local file
 * paths and the entry's tag items. Views are cached in a ViewHolder kept as each row's tag. The
 * delete button carries its SimpleDiary as its tag so a click handler can tell which entry it
 * belongs to. setSimpleDiaries replaces the list without calling notifyDataSetChanged.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.model.DiaryItem;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.widget.CustomDraweeView;
import com.tellario.android.ui.widget.abslist.FlexibleGridLayout;
import com.lannovo.girldiary.utils.DateUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Calendar;
import java.util.List;

public class OffLineDiaryAdapter extends BaseAdapter {

    /**
     * Day-number colours used in turn by position: rows 0 and 7 both get the first one.
     */
    private static final int[] mColors = new int[]{
            Color.parseColor("#f55066"),
            Color.parseColor("#c6ecef"),
            Color.parseColor("#ff8240"),
            Color.parseColor("#9cd20a"),
            Color.parseColor("#ff96aa"),
            Color.parseColor("#f1b8e3"),
            Color.parseColor("#88c4cf")
    };

    private Context mContext;
    private int mImgSize;
    private List<SimpleDiary> mSimpleDiaries;
    /**
     * A single span instance, reused for the search highlight on every row that is bound.
     */
    private ForegroundColorSpan mColorSpan;
    private int mNormalColor;
    private int mTransColor;
    /**
     * Placeholder shown, centred and in the translucent colour, when an entry's contentText is
     * empty.
     */
    private String mNoContent = "无内容";


    /**
     * Text to highlight in each entry's content; when null or empty the content is shown plain.
     */
    private String mSearchText;



    public OffLineDiaryAdapter(Context context, List<SimpleDiary> simpleDiaries) {
        this.mContext = context;
        this.mSimpleDiaries = simpleDiaries;
        mColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange_topic));
        mNormalColor = context.getResources().getColor(R.color.text_black);
        mTransColor = context.getResources().getColor(R.color.text_black_trans50);
        mImgSize = context.getResources().getDimensionPixelSize(R.dimen.all_diary_img_size);

    }

    public List<SimpleDiary> getSimpleDiaries() {
        return mSimpleDiaries;
    }

    public void setSimpleDiaries(List<SimpleDiary> simpleDiaries) {
        this.mSimpleDiaries = simpleDiaries;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mSimpleDiaries != null ? mSimpleDiaries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_all_diary_item, null);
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
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object object = mSimpleDiaries.get(position);
        // A null entry returns the row without binding anything to it.
        if (object == null || !(object instanceof SimpleDiary)) {
            return convertView;
        }
        SimpleDiary simpleDiary = ((SimpleDiary)object);
        // An entry without a positive mTime gets one from its show date, which changes the model
        // itself.
        if (simpleDiary.mTime <= 0) {
            simpleDiary.initDiaryTimeByShowDate();
        }
        holder.mDiary = simpleDiary;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.s2millis(simpleDiary.mTime));
        // With seven colours, row 8 uses mColors[1].
        holder.mDiaryDate.setTextColor(mColors[position % mColors.length]);
        holder.mDiaryDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        // Calendar.MONTH counts from zero, so one is added and a single digit is padded: month
        // index 2 shows as "03", followed by "." and the year.
        holder.mDiaryMonth.setText((month.length() == 1 ? ("0" + month) : month) + "." + calendar.get(Calendar.YEAR));
        holder.mDiaryWeek.setText(DateUtil.getWeek(calendar.getTime()));
        if (!TextUtils.isEmpty(simpleDiary.contentText)) {
            holder.mDiaryContent.setTextColor(mNormalColor);
            if (TextUtils.isEmpty(mSearchText) || TextUtils.isEmpty(simpleDiary.contentText)) {
                holder.mDiaryContent.setText(simpleDiary.contentText);
            } else {
                SpannableString txt = new SpannableString(simpleDiary.contentText);
                // Only the first occurrence is highlighted; a search text that is not found leaves
                // the content plain.
                int start = simpleDiary.contentText.indexOf(mSearchText);
                if(start != -1){
                    int end = start + mSearchText.length();
                    if(end >= simpleDiary.contentText.length()){
                        end = simpleDiary.contentText.length();
                    }
                    txt.setSpan(mColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                holder.mDiaryContent.setText(txt);
            }
            // Colour and gravity are set in both branches because a recycled row may still carry
            // the other branch's settings.
            holder.mDiaryContent.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        } else {
            holder.mDiaryContent.setTextColor(mTransColor);
            holder.mDiaryContent.setText(mNoContent);
            holder.mDiaryContent.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
        }


        // Images show only when the first image has a sign; a second image on its own is not
        // displayed.
        if (simpleDiary.images != null && simpleDiary.images.length > 0 && simpleDiary.images[0] != null && !TextUtils.isEmpty(simpleDiary.images[0].sign)) {
            holder.mImgLayout.setVisibility(View.VISIBLE);

            // The front image is left-aligned when there is more than one image and centred when
            // it is alone; -1 is RelativeLayout.TRUE and 0 removes the rule.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mFrontImgLayout.getLayoutParams();
            // Recycled rows may still carry the other rule, so clear it first
            if(simpleDiary.images.length > 1){
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            }else{
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            }
            holder.mFrontImgLayout.setLayoutParams(params);
            setImageView(holder.mFrontImage, simpleDiary.images[0].sign);

            if (simpleDiary.images.length > 1 && simpleDiary.images[1] != null && !TextUtils.isEmpty(simpleDiary.images[1].sign)) {
                holder.mBackImage.setVisibility(View.VISIBLE);
                holder.mBackImage.setTag(simpleDiary.images[1].sign);
                setImageView(holder.mBackImage, simpleDiary.images[1].sign);
                // The back image is drawn tilted through setRotationBySelf(15).
                holder.mBackImage.setRotationBySelf(15);
            } else {
                holder.mBackImage.setVisibility(View.GONE);
            }

        } else {
            holder.mImgLayout.setVisibility(View.GONE);
        }

        // Tag views are rebuilt on every bind, so views left on a recycled row are cleared first.
        holder.mTagLayout.removeAllViews();
        if (simpleDiary.listTag != null && simpleDiary.listTag.length > 0) {
            holder.mTagLayout.setVisibility(View.VISIBLE);
            for (DiaryItem box : simpleDiary.listTag) {
                // Only non-null DiaryItem entries whose isTag() is true get a view; the layout
                // stays visible even if none of them do.
                if (box == null || !box.isTag()) {
                    continue;
                }
                CustomDraweeView boxImg = new CustomDraweeView(mContext);
                boxImg.setTag(box);
                holder.mTagLayout.addView(boxImg, box);
            }
        } else {
            holder.mTagLayout.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled row's button points at its current entry.
        holder.mDeleter.setTag(simpleDiary);
        return convertView;
    }

    /**
     * Does nothing for a null view or an empty path, so the view keeps whatever image it had.
     */
    private void setImageView(SimpleDraweeView imageView, String filePath){
        if(imageView != null && !TextUtils.isEmpty(filePath)){
            imageView.setImageURI(Uri.parse("file://" + filePath));
        }
    }


    class ViewHolder {
        /**
         * The entry most recently bound to this row.
         */
        SimpleDiary mDiary;
        TextView mDiaryDate;
        TextView mDiaryMonth;
        TextView mDiaryWeek;
        FlexibleGridLayout mTagLayout;
        TextView mDiaryContent;
        View mImgLayout;
        CustomDraweeView mBackImage;
        CustomDraweeView mFrontImage;
        View mFrontImgLayout;

        Button mDeleter;
    }
}
