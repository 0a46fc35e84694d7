package com.selritra.color.social

import android.app.Activity

/**
 * A platform that content can be shared to.
 */
interface SocialPublish {

    fun share(context: Activity, type: SocialType, data: SocialShare, listener: SocialListener<Unit>)
}
