/*
 * Max age; forcing the cache applies only when it is positive.
 */
package android.fast.http

class ForceCache(val forceCacheMaxAge : Long) {
    fun isForceCache() = forceCacheMaxAge > 0
}
