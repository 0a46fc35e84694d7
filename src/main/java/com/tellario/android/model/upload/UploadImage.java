/*
 * Data object with a single public sign field, extending BaseData.
 */
package com.tellario.android.model.upload;

import com.tellario.android.model.BaseData;

public class UploadImage extends BaseData {
  public String sign;
}
