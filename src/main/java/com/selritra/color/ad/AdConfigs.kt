package com.selritra.color.ad

/**
 * Ad positions by name ("splash", "fullscreen"), as the server config's androidAdConf sends them.
 */
object AdConfigs {

    val adConf: MutableMap<String, PositionConf> = mutableMapOf()

    /** Positions from the server replace the ones of the same name; the others stay. */
    fun combineAdConf(conf: Map<String, PositionConf>?) {
        conf?.let { adConf.putAll(it) }
    }
}
