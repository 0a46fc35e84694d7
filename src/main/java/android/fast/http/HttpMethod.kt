/*
 * HTTP verbs with their wire names; requiresBody is true only for POST, PUT and PATCH.
 */
package android.fast.http

enum class HttpMethod(val method: String, val requiresBody: Boolean) {
    GET("GET", requiresBody = false),
    POST("POST", requiresBody = true),
    PUT("PUT", requiresBody = true),
    PATCH("PATCH", requiresBody = true),
    HEAD("HEAD", requiresBody = false),
    DELETE("DELETE", requiresBody = false),
    OPTIONS("OPTIONS", requiresBody = false),
}
