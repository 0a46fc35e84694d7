/*
 * Supplies a nullable host address string for API requests.
 */
package android.fast.http

/**
 * API主机地址
 */
interface BaseUrl {

    val baseUrl: String?
}
