/*
 * A RuntimeException that carries one of three error codes for social sign-in and sharing
 * failures. Every constructor sets errCode, and those given no code use CODE_UNKNOWN. The factory
 * methods build messages that name the social type and the failing target.
 */
package com.selritra.color.social

import androidx.annotation.IntDef

class SocialError : RuntimeException {

    val errCode: Int

    companion object {
        const val CODE_UNKNOWN = 0
        const val CODE_NOT_INSTALLED = 1
        const val CODE_UNSUPPORTED = 2

        @IntDef(CODE_UNKNOWN, CODE_NOT_INSTALLED, CODE_UNSUPPORTED)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Code

        fun notInstalled(type: SocialType): SocialError {
            return SocialError(CODE_NOT_INSTALLED, "Social $type not install client.")
        }

        /**
         * type may be null; it then appears as "null" in the message.
         */
        fun unsupported(type: SocialType?, target: Any): SocialError {
            return SocialError(CODE_UNSUPPORTED, "Social $type client not support $target publish.")
        }

        fun unknown(type: SocialType, message: String?): SocialError {
            return SocialError(CODE_UNKNOWN, "Social $type publish error $message")
        }
    }


    constructor(message: String?) : this(CODE_UNKNOWN, message)

    constructor(@Code code: Int, message: String?) : super(message) {
        this.errCode = code
    }

    constructor(message: String?, cause: Throwable?) : this(CODE_UNKNOWN, message, cause)

    constructor(@Code code: Int, message: String?, cause: Throwable?) : super(message, cause) {
        this.errCode = code
    }

    /**
     * With a cause only, the message comes from RuntimeException(cause), which is the cause's
     * toString when the cause is not null.
     */
    constructor(cause: Throwable?) : this(CODE_UNKNOWN, cause)

    constructor(@Code code: Int, cause: Throwable?) : super(cause) {
        this.errCode = code
    }
}
