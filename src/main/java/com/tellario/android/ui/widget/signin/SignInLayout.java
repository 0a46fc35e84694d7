/*
 * Draws a 28-day sign-in board laid out as 4 rows of 7 slots along a serpentine track. A grey
 * stroked path runs left to right on even rows and right to left on odd rows, and each day is
 * drawn as an icon centred on that path. The constructor derives every size from the screen width,
 * builds the path once and fills the per-day drawable and bounds maps. setSignCount rebuilds those
 * maps and invalidates, and onDraw paints the path first and then each day. updateLayoutParams
 * applies the computed size and needs the view to already have layout params.
 */
package com.tellario.android.ui.widget.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.tellario.android.component.Res;
import com.tellario.android.utils.DensityUtils;
import com.tellario.android.utils.DeviceUtils;
import com.lannovo.girldiary.R;

public class SignInLayout extends View {

    private int mSignCount = 0;
    private final int mLayoutWidth;
    private final int mLayoutHeight;
    private final int mIconSize;
    private final int mPointSize;
    private final int mIconYesSize;
    private final int mBoxSize;
    private final int mPathVSpacing;
    private final int mPathHSpacing;
    private final int mPathLeft;
    private final int mPathRight;
    private final int mPathTop;
    private final Path mPath;
    private final Paint mPathPaint;
    /**
     * Both maps are keyed by day index 0..27 (row * 7 + col). Each pass of initDateIcons
     * overwrites all 28 keys in both maps, so every index holds exactly one drawable and one rect.
     */
    private final SparseArray<Drawable> mDrawables = new SparseArray<>(28);
    private final SparseArray<Rect> mRects = new SparseArray<>(28);

    private final Drawable mGift = Res.INSTANCE.getDrawable(R.mipmap.sign_in_gift);
    private final Drawable mGiftBox = Res.INSTANCE.getDrawable(R.mipmap.sign_in_treasure);
    private final Drawable mSignYes = Res.INSTANCE.getDrawable(R.mipmap.sign_in_yes);
    private final Drawable mSignNot = Res.INSTANCE.getDrawable(R.mipmap.sign_in_not);

    public SignInLayout(Context context) {
        this(context, null);
    }

    public SignInLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pathLeftRightP = DensityUtils.dp2px(getResources(), 10);
        mLayoutWidth = DeviceUtils.getScreenWidth(context) - DensityUtils.dp2px(getResources(), 30); //左右padding
        // Keeps a 345:220 aspect ratio with integer division, e.g. a width of 1000 px gives 220000
        // / 345 = 637 px.
        mLayoutHeight = mLayoutWidth * 220 / 345;
        mIconSize = DensityUtils.dp2px(getResources(), 33);
        mPointSize = DensityUtils.dp2px(getResources(), 22.5f);
        mIconYesSize = DensityUtils.dp2px(getResources(), 30);
        mBoxSize = DensityUtils.dp2px(getResources(), 42);

        // Four rows give three vertical gaps. The top and bottom row centres sit half an icon
        // inside the view's edges.
        mPathVSpacing = (mLayoutHeight - mIconSize) / (4 - 1);
        // Seven columns give six horizontal gaps between the first and last column centres, which
        // are pathLeft and pathRight.
        mPathHSpacing = (mLayoutWidth - pathLeftRightP * 2 - mIconSize) / (7 - 1);
        mPathLeft = pathLeftRightP + mIconSize / 2;
        mPathRight = mLayoutWidth - pathLeftRightP - mIconSize / 2;
        mPathTop = mIconSize / 2;

        mPath = new Path();
        // The line goes across row 0, down to row 1, back across it and so on, ending at the left
        // end of row 3. This matches the alternating direction used for the icons.
        mPath.moveTo(mPathLeft, mPathTop);
        mPath.lineTo(mPathRight, mPathTop);
        mPath.lineTo(mPathRight, mPathTop + mPathVSpacing);
        mPath.lineTo(mPathLeft, mPathTop + mPathVSpacing);
        mPath.lineTo(mPathLeft, mPathTop + mPathVSpacing * 2);
        mPath.lineTo(mPathRight, mPathTop + mPathVSpacing * 2);
        mPath.lineTo(mPathRight, mPathTop + mPathVSpacing * 3);
        mPath.lineTo(mPathLeft, mPathTop + mPathVSpacing * 3);

        mPathPaint = new Paint();
        int pathColor = Color.rgb(244, 244, 244);
        mPathPaint.setColor(pathColor);
        mPathPaint.setStrokeWidth(DensityUtils.dp2px(getResources(), 5));
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setDither(true);
        mPathPaint.setAntiAlias(true);

        initDateIcons();
    }

    public void updateLayoutParams() {
        // getLayoutParams() must already be non-null, meaning the view has been added to a parent
        // with params, before this is called.
        getLayoutParams().width = mLayoutWidth;
        getLayoutParams().height = mLayoutHeight;
        requestLayout();
    }

    public void setSignCount(int signCount) {
        // Counts above 28 wrap into 1..28, so a completed cycle shows all days signed rather than
        // none. For example, 29 gives 28 % 28 + 1 = 1 and 56 gives 55 % 28 + 1 = 28. Counts of 28
        // or below, including 0, are stored as they are.
        if (signCount > 28) {
            mSignCount = (signCount - 1) % 28 + 1;
        } else {
            mSignCount = signCount;
        }
        initDateIcons();
        invalidate();
    }

    private void initDateIcons() {
        for (int row = 0; row < 4; row++) {
            // Odd rows run right to left, so column 0 of row 1 sits under the right end of row 0
            // and the days continue along the snake.
            boolean rtl = row % 2 == 1;
            for (int col = 0; col < 7; col++) {
                addDrawableAndRect(row, col, rtl);
            }
        }
    }

    private void addDrawableAndRect(int row, int col, boolean rtl) {
        int index = row * 7 + col;
        Rect rect;
        int size;
        // Milestone slots are index 2 and the last column of every row (6, 13, 20, 27). A signed
        // milestone shows the check icon. An unsigned one shows a gift, except day 27, which gets
        // the larger treasure box.
        if (index == 2 || index % 7 == 6) {
            if (index < mSignCount) {
                mDrawables.put(index, mSignYes);
                size = mIconYesSize;
            } else if (index < 27) {
                mDrawables.put(index, mGift);
                size = mIconSize;
            } else {
                mDrawables.put(index, mGiftBox);
                size = mBoxSize;
            }
            rect = new Rect();
            if (rtl) {
                // The column centre is measured from the row's starting end, and half the icon
                // size is subtracted so icons of different sizes stay centred on the same point.
                // For example, column 3 of a left-to-right row is centred at pathLeft + 3 *
                // mPathHSpacing.
                rect.left = mPathRight - mPathHSpacing * col - size / 2;
            } else {
                rect.left = mPathLeft + mPathHSpacing * col - size / 2;
            }
            rect.right = rect.left + size;
            // Vertically each icon is centred on its row's path line at mPathTop + row *
            // mPathVSpacing.
            rect.top = mPathTop + mPathVSpacing * row - size / 2;
            rect.bottom = rect.top + size;
            mRects.put(index, rect);
        } else {
            rect = new Rect();
            // Ordinary days show the check icon at mIconYesSize once signed, and the smaller dot
            // at mPointSize otherwise.
            if (index < mSignCount) {
                size = mIconYesSize;
                mDrawables.put(index, mSignYes);
                if (rtl) {
                    rect.left = mPathRight - mPathHSpacing * col - size / 2;
                } else {
                    rect.left = mPathLeft + mPathHSpacing * col - size / 2;
                }
                rect.right = rect.left + size;
                rect.top = mPathTop + mPathVSpacing * row - size / 2;
                rect.bottom = rect.top + size;
            } else {
                size = mPointSize;
                mDrawables.put(index, mSignNot);
                if (rtl) {
                    rect.left = mPathRight - mPathHSpacing * col - size / 2 ;
                } else {
                    rect.left = mPathLeft + mPathHSpacing * col - size / 2;
                }
                rect.right = rect.left + size;
                rect.top = mPathTop + mPathVSpacing * row - size / 2;
                rect.bottom = rect.top + size;
            }
            mRects.put(index, rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is drawn first so the day icons paint over it.
        canvas.drawPath(mPath, mPathPaint);
        for (int i = 0; i < 28; i++) {
            Drawable drawable = mDrawables.get(i);
            if (drawable != null) {
                // The same few Drawable instances are shared by many indices, so their bounds must
                // be set right before each draw or every slot would paint at the last bounds
                // applied.
                drawable.setBounds(mRects.get(i));
                drawable.draw(canvas);
            }
        }
    }
}
