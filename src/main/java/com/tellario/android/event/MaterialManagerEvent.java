/*
 * Event from the material settings page, carrying a kind flag and a type string.
 */
package com.tellario.android.event;

/***
 * 资源设置页面
 */
public class MaterialManagerEvent {
  //编辑点击事件
  public static final int KIND_EDIT_CLICK = 1 << 4;
  //完成点击事件
  public static final int KIND_FINISH_CLICK = 1 << 5;
  //取消点击事件
  public static final int KIND_CANCEL = 48;

  //退出资源设置页面
  public static final int KIND_QUIT = 1 << 6;

  /**
   * Holds one of the KIND values. KIND_CANCEL is 48, which equals KIND_EDIT_CLICK |
   * KIND_FINISH_CLICK (16 | 32), so a bitwise test for either of those flags also matches cancel.
   */
  public int kind;
  public String type;

  public MaterialManagerEvent(int kind, String type) {
    this.kind = kind;
    this.type = type;
  }
}
