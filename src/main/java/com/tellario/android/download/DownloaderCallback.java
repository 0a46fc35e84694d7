/*
 * Callback for a file download: subclasses must implement completion and error handling, while the
 * progress and download-start hooks default to doing nothing.
 */
package com.tellario.android.download;

import java.io.File;

public abstract class DownloaderCallback {

  public abstract void completed(File file);

  public abstract void error(Throwable throwable);

  /**
   * 进度更新
   */
  public void progress(float progress) {

  }

  /**
   * 文件下载前回调
   */
  public void onDownloadStart() {

  }
}
