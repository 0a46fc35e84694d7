package android.fast.http

/**
 * 上传监听
 */
fun interface UploadFunction : HttpFunction<Float>
