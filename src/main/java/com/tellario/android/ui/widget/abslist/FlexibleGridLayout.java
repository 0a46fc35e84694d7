/*
 * Places children as fixed-size tag icons in rows running left to right, limited to mMaxRow rows.
 * onMeasure works out each visible child's position, stores it in this class's LayoutParams and
 * gives the child the item size. onLayout then places the children at those stored values. On the
 * last row, the final slot that fits gets an ellipsis image when more children follow, and the
 * children after it are set GONE. addView loads each child's tag image unless the child carries a
 * false flag tag.
 */
package com.tellario.android.ui.widget.abslist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovo.girldiary.R;
import com.tellario.android.api.Api;
import com.tellario.android.model.diary.DiaryItem;
import com.tellario.android.ui.widget.fresco.CustomDraweeView;

public class FlexibleGridLayout extends ViewGroup {
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    private int mColumn;
    private int mMaxRow = 1;
    private int mItemWidth;
    private int mItemHeight;

    public FlexibleGridLayout(Context context) {
        super(context);
        mHorizontalSpacing = getResources().getDimensionPixelSize(R.dimen.default_gridlayout_spacing);
        mVerticalSpacing = mHorizontalSpacing;
        mItemWidth = getResources().getDimensionPixelSize(R.dimen.default_tag_with_small);
        mItemHeight = getResources().getDimensionPixelSize(R.dimen.default_tag_height_small);

    }

    public FlexibleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layouts give no GridLayout attributes (its styleable declares none): the sizes of
        // the one-argument constructor apply.
        mHorizontalSpacing = getResources().getDimensionPixelSize(R.dimen.default_gridlayout_spacing);
        mVerticalSpacing = mHorizontalSpacing;
        mItemWidth = getResources().getDimensionPixelSize(R.dimen.default_tag_with_small);
        mItemHeight = getResources().getDimensionPixelSize(R.dimen.default_tag_height_small);
    }

    @Override
    @SuppressLint({"DrawAllocation", "Assert"})
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int childCount = getChildCount();
        // Counts the columns that fit, allowing one gap fewer than items. A 300 px width with 40
        // px items and 8 px spacing gives 308 / 48 = 6. With zero columns, measuring falls back to
        // ViewGroup's default and onLayout places nothing.
        mColumn = (mHorizontalSpacing + parentWidth) / (mItemWidth + mHorizontalSpacing);
        if (0 == mColumn) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int childWidth = mItemWidth;
            int childHeight = mItemHeight;
            int xpos = getPaddingLeft();
            int ypos = getPaddingTop();
            int h = childHeight;
            int line = 1;
            for (int index = 0; index < childCount; index++) {
                final View child = getChildAt(index);
                if (child.getVisibility() != View.GONE) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);

                    if (0 < index) {
                        // xpos is the previous child's left edge, and the new slot fits when its
                        // right edge, xpos + spacing + 2 widths, stays inside the content. With
                        // 300 px, 40 px items and 8 px spacing, children 1 to 5 step to 48, 96,
                        // 144, 192 and 240, and child 6 does not fit.
                        if (xpos + mHorizontalSpacing + 2 * childWidth <= getPaddingLeft() + parentWidth) {
                            xpos += mHorizontalSpacing + childWidth;
                            // last visible slot on the final row shows an ellipsis marker
                            if (line == mMaxRow && index < childCount - 1 && xpos + mHorizontalSpacing + 2 * childWidth > getPaddingLeft() + parentWidth) {
                                ((ImageView) child).setImageResource(R.mipmap.diary_tag_ellipsis);
                                // The false flag makes addView skip loading a tag image for this
                                // child, so the ellipsis stays. In the example, child 5 at 240
                                // gets the ellipsis on the final row, because a further step would
                                // end at 328 > 300.
                                child.setTag(R.id.diary_list_tag_flag, false);
                            }
                        } else {
                            if (line < mMaxRow) {
                                xpos = getPaddingLeft();
                                ypos += mVerticalSpacing + h;
                                line++;
                            } else {
                                // Once a child is hidden, xpos stays where it is, so every later
                                // child fails the same check and is hidden too.
                                child.setVisibility(View.GONE);
                            }
                        }
                    }
                    LayoutParams lp;
                    // Children without this class's params get new ones; the width and height set
                    // below replace whatever they had.
                    if (null != child.getLayoutParams() && child.getLayoutParams() instanceof LayoutParams) {
                        lp = (LayoutParams) child.getLayoutParams();
                    } else {
                        lp = new LayoutParams(0, 0);
                    }
                    lp.mX = xpos;
                    lp.mY = ypos;

                    lp.width = childWidth;
                    lp.height = h;

                    child.setLayoutParams(lp);
                }
            }
            // Height is the row count times the item height plus the gaps between rows, plus
            // top and bottom padding. Two rows of 40 px with 8 px spacing and no padding give 88.
            int height = getPaddingTop() + h * line + mVerticalSpacing * (line - 1) + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the positions stored by onMeasure; zero columns means no positions were computed.
        if (0 != mColumn) {
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                final View child = getChildAt(index);
                if (child.getVisibility() != View.GONE) {
                    try {
                        LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        child.layout(lp.mX, lp.mY, lp.mX + lp.width, lp.mY + lp.height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Adds the child and then picks its image. Custom tags, and tags without an image sign, get
     * the built-in icon; the others load from Api.img at the item size. A child whose flag tag is
     * false keeps its current image.
     */
    public void addView(CustomDraweeView child, DiaryItem diaryItem) {
        if (child != null && diaryItem != null) {
            super.addView(child);
            if (child.getTag(R.id.diary_list_tag_flag) == null || (boolean) child.getTag(R.id.diary_list_tag_flag)) {
                if (diaryItem.isCustomTag() || TextUtils.isEmpty(diaryItem.getImageSign())) {
                    child.setImageResource(R.mipmap.tag_icon_custom);
                } else {
                    child.setImageUri(Api.img(diaryItem.getImageSign()).size(mItemWidth, mItemHeight).build());
                }
            }
        }
    }

    /**
     * Carries the child's position in pixels relative to this layout; onMeasure writes it and
     * onLayout reads it.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        int mX;
        int mY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

    }

    public void setMaxRow(int max) {
        mMaxRow = max;
        invalidate();
    }

    public void setHorizontalSpacing(int mHorizontalSpacing) {
        this.mHorizontalSpacing = mHorizontalSpacing;
        invalidate();
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        this.mVerticalSpacing = mVerticalSpacing;
        invalidate();
    }
}
