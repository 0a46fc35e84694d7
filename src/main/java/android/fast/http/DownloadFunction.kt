package android.fast.http

/**
 * 下载监听
 */
fun interface DownloadFunction : HttpFunction<Float>
