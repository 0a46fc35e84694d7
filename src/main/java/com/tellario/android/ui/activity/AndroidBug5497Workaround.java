/*
 * Resizes an activity's content view to the visible window height whenever the soft keyboard
 * appears or disappears. assistActivity attaches a global-layout listener to the first child of
 * android.R.id.content, which must already exist (call after setContentView) and must use
 * FrameLayout.LayoutParams. On each layout pass the visible height is compared with the root view
 * height to decide whether the keyboard is showing.
 */
package com.tellario.android.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android 5497 bug 修复方法
 *
 */

public class AndroidBug5497Workaround {
  public static void assistActivity(Activity activity) {
    // The instance is not stored, but it stays reachable through the layout listener registered in
    // the constructor.
    new AndroidBug5497Workaround(activity);
  }

  private final View mChildOfContent;
  /**
   * Starts at 0, so the first layout pass always applies a height.
   */
  private int usableHeightPrevious;
  private final FrameLayout.LayoutParams frameLayoutParams;

  private AndroidBug5497Workaround(Activity activity) {
    FrameLayout content = activity.findViewById(android.R.id.content);
    mChildOfContent = content.getChildAt(0);
    // The listener runs on later layout passes, by which time frameLayoutParams below has been
    // assigned.
    mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        possiblyResizeChildOfContent();
      }
    });
    frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();
    // Skips work when the visible height is unchanged, which also stops the requestLayout below
    // from looping on every layout.
    if (usableHeightNow != usableHeightPrevious) {
      int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
      int heightDifference = usableHeightSansKeyboard - usableHeightNow;
      // More than a quarter of the root height hidden is treated as the keyboard being shown.
      // Example: with a root of 2000 and a visible height of 1200, the difference of 800 exceeds
      // 500, so the height is set to 1200; a visible height of 1950 gives a difference of 50, so
      // the height is restored to 2000.
      if (heightDifference > (usableHeightSansKeyboard / 4)) {
        // keyboard probably just became visible
        frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
      } else {
        // keyboard probably just became hidden
        frameLayoutParams.height = usableHeightSansKeyboard;
      }
      mChildOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    // Fills r with the part of the window not covered by system decorations such as the keyboard.
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    if (r.top == 0) {
      r.top = 0;
    }
    return (r.bottom - r.top);
  }
}
