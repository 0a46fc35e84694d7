package android.fast.http

/**
 * 下载监听
 */
interface DownloadFunction : HttpFunction<Float>
