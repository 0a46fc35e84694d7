package com.selritra.color.social

/**
 * The social platforms the app signs in with or shares to. An enum, so it travels in an intent
 * as a Serializable extra.
 */
enum class SocialType {
    QQ,
    QZONE,
    SINA
}
