/*
 * Status of a PDF build. isFinished() is true only when progress is exactly 100 and path is
 * non-empty.
 */
package com.tellario.android.model.book;

import android.text.TextUtils;

public class GenPDF {

  public int progress;

  public String path;

  public GenPDF() {

  }

  public GenPDF(int progress, String path) {
    this.progress = progress;
    this.path = path;
  }

  public GenPDF(int progress) {
    this.progress = progress;
  }

  public boolean isFinished() {
    return progress == 100 && !TextUtils.isEmpty(path);
  }
}
