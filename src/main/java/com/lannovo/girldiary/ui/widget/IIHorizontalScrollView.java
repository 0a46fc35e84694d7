/*
 * Scrolls a horizontal strip of adapter views while keeping only about one screen's worth of them
 * in the first child LinearLayout. Dragging far enough drops a view at one end and adds the next
 * or previous item at the other, then resets the scroll offset so the content stays in place.
 * mFirstIndex and mLastIndex track this window, and mViewPos maps each live view to its data
 * position for click callbacks. init must run before any touch, and it reports the first index
 * just as each later shift does.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * IIHorizontalScrollView
 * <p/>
 * 1.设置Adapter
 * 2.设置点击的事件处理器
 */
public class IIHorizontalScrollView extends HorizontalScrollView implements
		View.OnClickListener {
	/**
	 * 回调时返回
	 */
	private OnItemClickListener mOnItemClickListener;
	/**
	 * container
	 */
	private LinearLayout mContainer;

	/**
	 * child的宽度
	 */
	private int mChildWidth;
	/**
	 * child的高度
	 */
	private int mChildHeight;
	/**
	 * 总共数据集合的大小
	 */
	private int mSize;
	/**
	 * 屏幕上最多放置多少个单元View
	 */
	private int mCountPerScreen;
	/**
	 * 当前第一个View的下标
	 */
	private int mFirstIndex;
	/**
	 * 当前最后一个View的下标
	 */
	private int mLastIndex;
	/**
	 * 适配器
	 */
	private HorizontalScrollViewAdapter mAdapter;
	/**
	 * 屏幕宽度
	 */
	private int mScreenWidth;

	/**
	 * 保存View->Index的mViewPos
	 */
	private Map<View, Integer> mViewPos = new HashMap<View, Integer>();
	/**
	 * first index change listener
	 */
	private onItemChangeListener mOnItemChangeListener;

	public IIHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenWidth = outMetrics.widthPixels;
	}

	/**
	 * 初始化数据,设置适配器
	 *
	 * @param size
	 * @param adapter
	 */
	public void init(int size, HorizontalScrollViewAdapter adapter) {

		// A size of zero or less returns early and leaves the view uninitialized.
		if (size <= 0) {
			return;
		}

		this.mSize = size;
		this.mAdapter = adapter;
		this.mContainer = (LinearLayout) this.getChildAt(0);

		View child = mAdapter.getView(0, null, mContainer);
		this.mContainer.addView(child);

		// Sizes are measured only once, so later init calls keep the first measured width and
		// count.
		if (mChildWidth == 0 && mChildHeight == 0) {

			int w = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
			child.measure(w, h);
			mChildWidth = child.getMeasuredWidth();
			mChildHeight = child.getMeasuredHeight();

			// A child with no measured width gets an equal share of the screen. The window count
			// is the screen width divided by the child width, rounded up: 1080 pixels with 200
			// pixel children gives ceil(5.4) = 6 views.
			if (mChildWidth == 0) {
				mChildWidth = mScreenWidth / mSize;
			}

			// 计算每次加载多少个View

			mCountPerScreen = (int) Math.ceil(mScreenWidth * 1.0 / mChildWidth);
		}

		// The child used for measuring is removed before the first window is built.
		mContainer.removeAllViews();
		mFirstIndex = 0;
		mViewPos.clear();
		// 初始化第一屏的view
		for (int i = 0; i < mCountPerScreen && i < mSize; i++) {
			View view = mAdapter.getView(i, null, mContainer);
			view.setOnClickListener(this);
			mContainer.addView(view);
			mViewPos.put(view, i);
			mLastIndex = i;
		}

		// 通知当前第一个的下标
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(mFirstIndex, mContainer);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mContainer = (LinearLayout) getChildAt(0);
	}

	/**
	 * 加载下一张图片
	 */
	protected void loadNext() {
		if (mLastIndex == mSize - 1) {
			return;
		}
		// Removing the leftmost view shifts the rest left by one child width, so resetting the
		// scroll to 0 keeps the same items on screen.
		scrollTo(0, 0);

		// 获得容器中第一个元素，并移除
		View view = mContainer.getChildAt(0);
		mViewPos.remove(view);
		mContainer.removeViewAt(0);

		// 添加下一个元素到尾部
		view = mAdapter.getView(++mLastIndex, null, mContainer);
		view.setOnClickListener(this);
		mContainer.addView(view);
		mViewPos.put(view, mLastIndex);

		// 更新第一个View的索引
		mFirstIndex++;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(mFirstIndex, mContainer);
		}
	}

	/**
	 * 加载前一张图片
	 */
	protected void loadPrev() {
		if (mFirstIndex == 0)
			return;
		// The window holds mCountPerScreen items, so this index is the item just before the first
		// one. With last index 8 and 6 per screen, the first is 3, so item 2 is added.
		int index = mLastIndex - mCountPerScreen;
		if (index >= 0) {
			// 移除最后一个
			int oldViewPos = mContainer.getChildCount() - 1;
			View view = mContainer.getChildAt(oldViewPos);
			mViewPos.remove(view);
			mContainer.removeViewAt(oldViewPos);
			// 添加前一个
			View newView = mAdapter.getView(index, null, mContainer);
			mViewPos.put(newView, index);
			// Inserting at the front pushes the content right by one child width, so the scroll
			// that follows moves forward by that width and keeps the view steady.
			mContainer.addView(newView, 0);
			newView.setOnClickListener(this);

			// 滚动一个child的宽度，保持当前显示位置
			scrollTo(mChildWidth, 0);
			// 最后一个显示View的下标
			mLastIndex--;
			mFirstIndex--;
			if (mOnItemChangeListener != null) {
				mOnItemChangeListener.onItemChange(mFirstIndex, mContainer);
			}
		}

	}

	/**
	 * 接口
	 */
	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	@Override
	public void onClick(View v) {
		// Every view added by init, loadNext or loadPrev is registered in mViewPos, so the lookup
		// finds its position.
		if (mOnItemClickListener != null)
			mOnItemClickListener.onClick(v, mViewPos.get(v));
	}

	/**
	 * 适配器部分，和listview的差不多;
	 */
	public static abstract class HorizontalScrollViewAdapter {

		protected Context mContext;

		public HorizontalScrollViewAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * 获取view
		 *
		 * @param pos
		 * @param convertView
		 * @param parent
		 * @return
		 */
		public abstract View getView(final int pos, View convertView, ViewGroup parent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:

				// Because scrollX is captured once, loadNext and loadPrev never both fire on one
				// event. The event is still passed to the superclass for normal scrolling.
				int scrollX = getScrollX();

				// 滚动距离达到20时，加载下一个
				if (scrollX >= 20) {
					loadNext();
				}
				// 加载前一个
				if (scrollX == 0) {
					loadPrev();
				}

				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnItemChangeListener(onItemChangeListener onItemChangeListener) {
		this.mOnItemChangeListener = onItemChangeListener;
	}

	public interface onItemChangeListener {
		void onItemChange(int index, ViewGroup container);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnItemClickListener = l;
	}
}
