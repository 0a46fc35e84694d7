package android.fast.http

/**
 * 返回类型标记
 * {@link #STRING},返回字符串
 * {@link #JSON},返回类型为json结构的字符串
 * {@link #DOWNLOAD},下载文件
 *
 */
object Markup {
    /**
     * Plain strings so they can be passed to markup(String).
     */
    const val STRING = "string"
    const val JSON = "json"
    const val DOWNLOAD = "download"
}
