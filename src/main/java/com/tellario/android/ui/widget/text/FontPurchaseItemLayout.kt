/*
 * A font tile that shows a sample image and lets the user download and install the font by tapping
 * it. setFont feeds refreshUI, which picks a status from whether the font is already on disk, and
 * refreshStatus turns that status into which of the progress, price and action views are visible.
 * A click while the status is STATUS_DOWNLOAD calls processorFontDownload. That method saves the
 * current status in mOriStatus, switches to STATUS_DOWNLOADING and starts a zip download. The
 * download callbacks drive the progress bar, then either mark the font as existing or restore the
 * saved status.
 */
package com.tellario.android.ui.widget.text

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.tellario.android.api.ApiConfig
import com.tellario.android.component.Directory
import com.tellario.android.component.FontComponent
import com.tellario.android.download.Downloader
import com.tellario.android.download.DownloaderCallback
import com.tellario.android.extension.gone
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.visible
import com.tellario.android.model.material.Font
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutProcessorFontBinding
import java.io.File
import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout

class FontPurchaseItemLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RatioFrameLayout(context, attrs, defStyleAttr), View.OnClickListener {


    companion object {
        /**
         * Distinct codes that are only compared for equality, in refreshStatus and onClick.
         */
        private val STATUS_UNKNOWN = 0x00
        private val STATUS_DOWNLOAD = 0x10
        private val STATUS_DOWNLOADING = 0x30
        private val STATUS_EXIST = 0x40
    }

    private var mFont: Font? = null
    private val binding: LayoutProcessorFontBinding =
        LayoutProcessorFontBinding.inflate(LayoutInflater.from(context), this, true)


    private var mStatus = STATUS_UNKNOWN
    /**
     * Status to fall back to when a download fails or its zip cannot be installed; it is captured
     * in processorFontDownload before the switch to downloading.
     */
    private var mOriStatus = mStatus

    init {
        binding.fontExampleAction.setOnClickListener(this)
        binding.fontExamplePrice.setOnClickListener(this)
        setOnClickListener(this)
    }

    fun setFont(font: Font) {
        // Kotlin's != compares with equals, so passing an equal font again does not trigger a
        // refresh.
        if (mFont != font) {
            mFont = font
            refreshUI()
        }
    }

    private fun refreshUI() {
        mFont?.let {
            binding.fontExampleImg.visible()
            // With an empty imageSign, no new image is set, but the image view is still made
            // visible.
            if (!TextUtils.isEmpty(it.imageSign)) {
                binding.fontExampleImg.setImageSign(it.imageSign)
            }
        }

        // A font file already on disk by that name gives EXIST, a font not yet on disk gives
        // DOWNLOAD, and no font gives UNKNOWN.
        if (mFont?.let { FontComponent.isFontExist(it.name) } == true) {
            refreshStatus(STATUS_EXIST)
        } else if (mFont != null) {
            refreshStatus(STATUS_DOWNLOAD)
        } else {
            refreshStatus(STATUS_UNKNOWN)
        }
    }

    private fun refreshStatus(status: Int) {
        // Requesting the current status returns early and leaves the views untouched, so views are
        // only reconfigured on an actual change.
        if (status != mStatus) {
            mStatus = status;
        } else {
            return
        }

        when (status) {

            STATUS_UNKNOWN -> {
                binding.cbProgress.gone()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.gone()
            }
            STATUS_DOWNLOAD -> {
                binding.cbProgress.gone()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.visible()
                binding.fontExampleAction.setImageResource(R.mipmap.choose_font_sample_download_icon)
            }
            STATUS_DOWNLOADING -> {
                binding.cbProgress.visible()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.gone()
            }
            // An installed font hides all controls, so it looks the same as UNKNOWN.
            STATUS_EXIST -> {
                binding.cbProgress.gone()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.gone()
            }
        }
    }

    fun processorFontDownload() {
        // This does nothing until a font is set. mOriStatus must be saved before refreshStatus
        // overwrites mStatus.
        val font = mFont ?: return
        mOriStatus = mStatus
        refreshStatus(STATUS_DOWNLOADING)
        val fontPath = Directory.getFontFile(font.name)
        downloadFont(font, fontPath)

        StatisticsUtils.onEvent(context, "font_download_click", font.name)

    }

    override fun onClick(v: View) {
        // Only the DOWNLOAD status reacts, so taps during a download or after install do not start
        // another request.
        if ((v == binding.fontExampleAction || v == binding.fontExamplePrice || v == this) && mStatus == STATUS_DOWNLOAD) {
            processorFontDownload()
        }
    }


    private fun downloadFont(font: Font, typefaceFile: File) {

        // Any earlier typeface file and temp zip are deleted before the request starts, and the
        // zip's parent directory is created if it is missing.
        if (typefaceFile.exists() && typefaceFile.isFile) {
            typefaceFile.delete()
        }

        val destFontFile = Directory.getTempFile(font.name, "zip")!!
        if (!destFontFile.parentFile!!.exists()) {
            destFontFile.parentFile!!.mkdirs()
        }

        if (destFontFile.exists() && destFontFile.isFile) {
            destFontFile.delete()
        }

        Downloader.download(ApiConfig.jointCDN(font.download), destFontFile, object : DownloaderCallback() {

            override fun progress(progress: Float) {
                // The fraction is scaled to a whole percent by truncation: 0.425 gives 42.
                binding.cbProgress.setProgress((progress * 100).toInt())
            }

            override fun completed(task: File) {

                // An empty or missing zip is not installed, and a failed install restores the
                // status saved when the download started.
                if (destFontFile.exists() && destFontFile.isFile && destFontFile.length() > 0
                        && FontComponent.handleDownloadFont(destFontFile, typefaceFile)) {
                    refreshStatus(STATUS_EXIST)
                } else {
                    refreshStatus(mOriStatus)
                }

                // This event is logged on both the success and the fallback path, using the
                // current font's name, or an empty name when no font is set.
                StatisticsUtils.onEvent(context, "font_downloaded", mFont?.name ?: "")
            }

            override fun error(e: Throwable) {
                // A failed download restores the saved status and shows a toast.
                refreshStatus(mOriStatus);
                ToastUtils.shortToast(context, R.string.font_download_failed)
            }
        })
    }

}
