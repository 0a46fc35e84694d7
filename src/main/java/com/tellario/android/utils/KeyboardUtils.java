/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager. Hiding uses a window
 * token, taken from the activity's decor view or from the given field. Showing and toggling first
 * make the EditText focusable and focused, then call the manager. The two clickBlankArea methods
 * only write a log line.
 */
package com.tellario.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @description 键盘工具类
 */
public class KeyboardUtils {
  /**
   * Throwing here keeps the class from being instantiated, even through reflection.
   */
  private KeyboardUtils() {
    throw new UnsupportedOperationException("u can't fuck me...");
  }

  /**
   * 隐藏软键盘
   **/
  public static void hideSoftInput(final Activity activity) {
    // peekDecorView does not create the decor, so before the window exists this returns null and
    // nothing is hidden.
    View view = activity.getWindow().peekDecorView();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      //noinspection ConstantConditions
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * 隐藏软键盘
   *
   * @param context  上下文
   * @param editText 输入框
   */
  public static void hideSoftInput(Context context, EditText editText) {
    // Focus is cleared before hiding, so the field no longer holds input focus once the keyboard
    // closes.
    editText.clearFocus();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    //noinspection ConstantConditions
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * 仅输出提示日志
   **/
  public static void clickBlankArea2HideSoftInput0() {
    Log.i("tips", "U should copy the following code.");
  }

  /**
   * 仅输出提示日志
   **/
  public static void clickBlankArea2HideSoftInput1() {
    Log.i("tips", "U should copy the following code.");
  }

  /**
   * 显示软键盘，给输入框设置焦点，再打开键盘
   *
   * @param context  上下文
   * @param editText 输入框
   */
  public static void showSoftInput(Context context, EditText editText) {
    //设置可获得焦点
    editText.setFocusable(true);
    // Focusability in touch mode is needed for requestFocus to succeed while the device is in
    // touch mode, and the manager shows input only for the focused view.
    editText.setFocusableInTouchMode(true);
    //请求获得焦点
    editText.requestFocus();
    //调用系统输入法
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  /**
   * 切换键盘显示与隐藏状态
   *
   * @param context  上下文
   * @param editText 输入框
   */
  public static void toggleSoftInput(Context context, EditText editText) {
    //设置可获得焦点
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    //请求获得焦点
    editText.requestFocus();
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The toggle is not tied to editText; it acts on whichever window has input focus.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }
}
