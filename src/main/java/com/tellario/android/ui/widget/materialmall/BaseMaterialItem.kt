/*
 * Abstract RelativeLayout base for material rows that runs a MaterialDownloader download and
 * mirrors its callbacks onto a SmallProgressBar and a label TextView. At the start the label is
 * hidden and the bar is shown at zero, loading updates the bar, and finish or failure hides the
 * bar and shows the label again with the outcome.
 */
package com.tellario.android.ui.widget.materialmall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.ui.widget.progressbutton.SmallProgressBar
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import kotlin.math.roundToLong

abstract class BaseMaterialItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * The callback object captures the two views passed in, so each update lands on exactly those
     * views.
     */
    private fun downLoad(
        diaryMaterial: AbsDiaryMaterial,
        smallProgressBar: SmallProgressBar,
        loadIcon: TextView
    ) {
        MaterialDownloader.download(diaryMaterial, object :
            MaterialDownloader.Callback<AbsDiaryMaterial> {

            override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                // The result is registered with MaterialConnector before the label switches to the
                // downloaded text with the red-border background.
                MaterialConnector.addMaterial(result)
                loadIcon.visibility = View.VISIBLE
                loadIcon.setBackgroundResource(R.drawable.color_red_border_button_background)
                loadIcon.setText(R.string.downloaded)
                smallProgressBar.visibility = View.GONE
            }

            override fun onDownloadLoading(progress: Float) {
                // Float progress is rounded to the nearest whole value; for example, 42.6 becomes
                // 43.
                smallProgressBar.progress = progress.roundToLong()
            }

            override fun onDownloadStart() {
                loadIcon.visibility = View.GONE
                smallProgressBar.progress = 0L
                smallProgressBar.visibility = View.VISIBLE
            }

            override fun onDownloadFail(e: Throwable) {
                // Failure shows a short toast and also leaves the error text on the label, but the
                // label keeps whatever background it already had.
                ToastUtils.shortToast(context, R.string.download_error)

                loadIcon.visibility = View.VISIBLE
                loadIcon.setText(R.string.download_error)
                smallProgressBar.visibility = View.GONE
            }
        })
    }
}
