package com.selritra.color.ui.fragment.material

import android.widget.TextView
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar

/**
 * 下载数据model
 */
data class DownloadModel(val material: DiaryMaterial, val progressBar: SmallProgressBar, val tvName: TextView, val position: Int) {

}
