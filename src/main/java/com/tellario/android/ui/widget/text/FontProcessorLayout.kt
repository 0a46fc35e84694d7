/*
 * A font-picker tile that shows a sample image and a status badge for one Font, and turns taps
 * into download, unlock or choose callbacks. setFont stores the font, the selected flag and the
 * callbacks, then refreshUI picks one of six statuses, and refreshStatus shows or hides the
 * progress bar, price label and action icon for it. onClick acts on the current status.
 * processFontDownload is public and is not called from within the tile. It saves the prior status,
 * shows progress and downloads a zip, which FontComponent turns into the font file. Success marks
 * the tile selected; failure restores the saved status and shows a toast.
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
import com.tellario.android.utils.Logs
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutProcessorFontBinding
import com.selritra.color.ui.activity.redenvelope.RedEnvelopeCompat
import java.io.File
import kotlin.math.roundToInt
import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout

class FontProcessorLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RatioFrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * isDownload is true when the choice follows a fresh download and false when an already
     * existing font file is picked by tap.
     */
    interface FontProcessorCallbacks {
        fun onChooseFont(font: Font?, v: FontProcessorLayout, isDownload: Boolean)

        fun onFontDownload(font: Font?, v: FontProcessorLayout)

        fun onFontUnlock(font: Font?, v: FontProcessorLayout)
    }

    private var binding: LayoutProcessorFontBinding
    private var mFont: Font? = null
    private var mUseFont: Boolean = false
    /**
     * Starts as STATUS_UNKNOWN while the views keep their inflated visibility. refreshStatus
     * returns early on an equal status, so a first refresh that also yields STATUS_UNKNOWN hides
     * nothing.
     */
    private var mStatus = STATUS_UNKNOWN
    private var mCallbacks: FontProcessorCallbacks? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_processor_font, this, true)
        binding = LayoutProcessorFontBinding.bind(this)
        binding.fontExampleAction.setOnClickListener(this)
        binding.fontExamplePrice.setOnClickListener(this)
        setOnClickListener(this)
    }

    fun setFont(font: Font, useFont: Boolean, callbacks: FontProcessorCallbacks) {
        mCallbacks = callbacks
        mFont = font
        mUseFont = useFont
        refreshUI()
    }

    /**
     * The branches are tried in order, so an earlier match wins. A selected font is always
     * STATUS_SELECTED. A font already on disk is STATUS_EXIST even if it is still locked. A locked
     * font that needs unlocking is STATUS_UNLOCK. A font that is free, or already unlocked,
     * becomes STATUS_DOWNLOAD. Anything else, including a null font, is STATUS_UNKNOWN.
     */
    private fun refreshUI() {
        if (null != mFont) {
            val font = mFont
            binding.fontExampleImg.visible()
            if (font!!.isDefault()) {
                binding.fontExampleImg.setImageResource(R.mipmap.choose_font_sample_image)
            } else if (!TextUtils.isEmpty(font.materialImageSign)) {
                binding.fontExampleImg.setImageSign(font.imageSign)
            }
            // The price or share label is written on every refresh but is only made visible under
            // STATUS_UNLOCK.
            binding.fontExamplePrice.text = if (font.hasShareUnlock()) context.getString(R.string.share)
                    else String.format("¥%s", RedEnvelopeCompat.format(font.price))
        }
        if (mUseFont) {
            refreshStatus(STATUS_SELECTED)
        } else if (null != mFont && FontComponent.isFontExist(mFont!!.name)) {
            refreshStatus(STATUS_EXIST)
        } else if (null != mFont && mFont!!.checkUnlock() && !mFont!!.mIsUnlock) {
            refreshStatus(STATUS_UNLOCK)
        } else if (null != mFont && mFont!!.isFree()) {
            refreshStatus(STATUS_DOWNLOAD)
        } else if (null != mFont && mFont!!.mIsUnlock) {
            refreshStatus(STATUS_DOWNLOAD)
        } else {
            refreshStatus(STATUS_UNKNOWN)
        }
    }

    /**
     * Holds the status from before a download, so the completed and error callbacks can put the
     * tile back. It begins as STATUS_UNKNOWN.
     */
    private var mOriStatus: Int = mStatus

    private fun refreshStatus(status: Int) {
        // A repeat call with the current status returns here and changes no views, so a price or
        // share label shown under STATUS_UNLOCK is written here only when the status first becomes
        // STATUS_UNLOCK; refreshUI also writes it.
        if (status == mStatus) return
        mStatus = status
        when (mStatus) {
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
            STATUS_EXIST -> {
                binding.cbProgress.gone()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.gone()
            }
            STATUS_UNLOCK -> {
                binding.cbProgress.gone()
                binding.fontExampleAction.gone()
                binding.fontExamplePrice.visible()
                if (mFont != null && mFont!!.hasShareUnlock()) {
                    binding.fontExamplePrice.setText(R.string.share)
                } else {
                    val money = mFont?.price ?: 0
                    binding.fontExamplePrice.text = String.format("¥%s", RedEnvelopeCompat.format(money))
                }
            }
            STATUS_SELECTED -> {
                binding.cbProgress.gone()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.visible()
                binding.fontExampleAction.setImageResource(R.mipmap.choose_font_sample_selected_icon)
            }
            STATUS_DOWNLOADING -> {
                binding.cbProgress.visible()
                binding.fontExamplePrice.gone()
                binding.fontExampleAction.gone()
            }
        }
    }

    /**
     * The tile, its icon and its price label all behave the same. Taps under STATUS_UNKNOWN,
     * STATUS_SELECTED or STATUS_DOWNLOADING do nothing, so clicking cannot start a second download
     * while one runs.
     */
    override fun onClick(v: View) {
        if (v === binding.fontExampleAction
                || v === binding.fontExamplePrice
                || v === this) {
            when (mStatus) {
                STATUS_UNKNOWN -> {
                }
                STATUS_DOWNLOAD -> mCallbacks?.onFontDownload(mFont, this)
                STATUS_UNLOCK -> mCallbacks?.onFontUnlock(mFont, this)
                // A font already on disk is selected at once, with no download, and the callback
                // gets isDownload false.
                STATUS_EXIST -> {
                    refreshStatus(STATUS_SELECTED)
                    mCallbacks?.onChooseFont(mFont, this, false)
                    StatisticsUtils.onEvent(context, "font_selected", mFont?.name ?: "")
                }
                STATUS_SELECTED -> {
                }
                STATUS_DOWNLOADING -> {
                }
            }
        }
    }

    fun processFontDownload() {
        val font = mFont ?: return
        /**
         * 先记录原始状态，保证如果下载出错后，能够正确的恢复UI
         */
        mOriStatus = mStatus
        refreshStatus(STATUS_DOWNLOADING)
        val destFile = Directory.getFontFile(font.name)
        downloadFont(font, destFile)
        StatisticsUtils.onEvent(context, "font_download_click", font.name)
    }

    private fun downloadFont(font: Font, destFile: File) {
        // Any old font file is removed before downloading, so after a failed download no earlier
        // copy is left at destFile.
        if (destFile.exists() && destFile.isFile) {
            destFile.delete()
        }
        /**
         * zip文件为临时文件，资源都会在下载完毕后进行转换为目标文件
         */
        val zip = Directory.getTempFile(font.name, "zip")
        // The temp directory may not exist yet. The stale zip is also deleted, so a leftover
        // partial file cannot pass the size check below.
        if (!zip.parentFile.exists()) {
            zip.parentFile.mkdirs()
        }
        if (zip.exists() && zip.isFile) {
            zip.delete()
        }
        Downloader.download(ApiConfig.jointCDN(font.download), zip, object : DownloaderCallback() {
            override fun progress(progress: Float) {
                // progress is scaled from a fraction to a percentage: 0.456 becomes 45.6, which
                // rounds to 46.
                binding.cbProgress.setProgress((progress * 100).roundToInt())
            }

            override fun completed(task: File) {
                // Success needs a non-empty zip and a true result from handleDownloadFont.
                // Otherwise the saved status and a toast are restored. The font_downloaded event
                // is logged in both cases.
                if (zip.exists() && zip.isFile && zip.length() > 0
                        && FontComponent.handleDownloadFont(zip, destFile)) {
                    refreshStatus(STATUS_SELECTED)
                    mCallbacks?.onChooseFont(mFont, this@FontProcessorLayout, true)
                } else {
                    refreshStatus(mOriStatus)
                    ToastUtils.shortToast(context, R.string.font_download_failed)
                }
                StatisticsUtils.onEvent(context, "font_downloaded", mFont?.name ?: "")
            }

            // A transport error restores the saved status and shows the same toast as a failed
            // conversion, but logs no font_downloaded event.
            override fun error(e: Throwable) {
                Logs.e("######. downloadFont. error", e)
                refreshStatus(mOriStatus)
                ToastUtils.shortToast(context, R.string.font_download_failed)
            }
        })
    }

    /**
     * The status codes are only compared for equality, so their numeric order has no meaning.
     */
    companion object {
        private const val STATUS_UNKNOWN = 0x00
        private const val STATUS_DOWNLOAD = 0x10
        private const val STATUS_UNLOCK = 0x20
        private const val STATUS_EXIST = 0x40
        private const val STATUS_SELECTED = 0x50
        private const val STATUS_DOWNLOADING = 0x30
    }
}
