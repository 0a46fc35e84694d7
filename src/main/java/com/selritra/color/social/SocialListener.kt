/*
 * Callbacks for social results; each one does nothing unless overridden.
 */
package com.selritra.color.social

interface SocialListener<in T> {

    fun onSuccess(result: T) {
        // 无实现
    }

    fun onError(error: SocialError) {
        // 无实现
    }

    fun onCancel() {
        // 无实现
    }
}
