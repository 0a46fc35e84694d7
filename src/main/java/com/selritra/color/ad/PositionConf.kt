package com.selritra.color.ad

//广告位配置
data class PositionConf (
    var positionId: String,
    var percent: Int = 100,
    var showFullScreenInterval: Int = 120
)
