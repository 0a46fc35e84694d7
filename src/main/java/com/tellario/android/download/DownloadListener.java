package com.tellario.android.download;

/**
 * 下载监听
 */
public abstract class DownloadListener {
}
