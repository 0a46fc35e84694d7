/*
 * Reserves space below items in a vertical list and fills it with a divider. getItemOffsets adds
 * mSize pixels under each item that hasDivider approves. onDraw paints a strip of that height,
 * using the drawable when one is set and otherwise the paint colour. The strip runs between the
 * parent's left and right padding. Both methods use hasDivider, so the reserved gap and the
 * painted strip always match.
 */
package net.evtatec.meetrecycle.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a horizontal divider of the given size (a colour or a drawable) below every row but the last.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In pixels; a size set in the Builder, or a dimension resource read through sizeResId,
     * replaces it.
     */
    private static final int DEFAULT_SIZE = 2;

    private final int mSize;
    /**
     * Colour stays 0 when the Builder never sets one, which as ARGB is fully transparent.
     */
    private final Paint mPaint;
    /**
     * Takes precedence over the colour in onDraw when set.
     */
    private final Drawable mDrawable;

    private HorizontalDividerItemDecoration(Builder builder) {
        mSize = builder.size;
        mDrawable = builder.drawable;
        mPaint = new Paint();
        mPaint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the bottom edge is offset; the rectangle is reset to zero for items with no
        // divider.
        outRect.set(0, 0, 0, hasDivider(parent, position) ? mSize : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider is inset by the parent's horizontal padding, not by each child's margins.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only attached children are visited, so dividers are drawn for the visible rows only.
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting below the bottom margin puts the strip exactly in the gap from
            // getItemOffsets. Adding translationY lets it follow items while they animate.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            if (mDrawable != null) {
                mDrawable.setBounds(left, top, right, top + mSize);
                mDrawable.draw(c);
            } else {
                c.drawRect(left, top, right, top + mSize, mPaint);
            }
        }
    }

    /** Rows of the last line (the last item, or the last row of a grid) get no divider. */
    private static boolean hasDivider(RecyclerView parent, int position) {
        // For a grid, the span count is used to skip the last row, and every item is counted as
        // one span.
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        int itemCount = adapter.getItemCount();
        int lastLine = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager && itemCount > 0) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Number of items in the final row. Example: 7 items in 3 spans gives (6 % 3) + 1 = 1,
            // so positions 0 to 5 get a divider. 6 items gives 3, so only positions 0 to 2 get
            // one.
            lastLine = (itemCount - 1) % spanCount + 1;
        }
        // With zero items this is position < -1, which is false for every position.
        return position < itemCount - lastLine;
    }

    public static class Builder {

        private final Context context;
        private int size = DEFAULT_SIZE;
        private int color;
        private Drawable drawable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            // Converts the dimension resource to whole pixels before storing it.
            return size(context.getResources().getDimensionPixelSize(sizeId));
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(ContextCompat.getColor(context, colorId));
        }

        /**
         * Loads the drawable immediately with the Builder's context; calling it again replaces the
         * earlier drawable.
         */
        public Builder drawable(int drawableId) {
            this.drawable = ContextCompat.getDrawable(context, drawableId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
