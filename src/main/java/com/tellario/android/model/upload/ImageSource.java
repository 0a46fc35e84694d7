/*
 * Holds fixed source tag strings; interface fields are implicitly public static final constants.
 */
package com.tellario.android.model.upload;

public interface ImageSource {

  String HEAD_UPLOAD = "head_upload";
  String ORDER_SHOW = "ordershow";
  String DIARY_RENDER = "diary_render";
  String DIARY_SHARE = "diary_share";
  String DIARY_USER_UPLOAD = "diary_user_upload";
}
