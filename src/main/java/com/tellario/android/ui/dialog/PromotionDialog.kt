/*
 * A promotional dialog whose image fills the screen width and half its height. A tap on the image
 * runs a handler chosen by the promotion's action string, and the close icon dismisses.
 * setPromotion stores the promotion and loads its image. A "money" action asks the server to
 * credit an amount and then offers to open the red-envelope screen. An "unlock" action downloads a
 * material, saves and reports it, and offers to start a new diary that receives the material as a
 * sticker event. A "url" action opens the browser. The asynchronous callbacks run after
 * handleAction has already dismissed this dialog.
 */
package com.tellario.android.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.fast.http.api
import android.fast.http.api.Data
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.tellario.android.account.AccountManager
import com.tellario.android.download.MaterialDownloader
import com.tellario.android.event.DiaryStickerEvent
import com.tellario.android.extension.setImageUri
import com.tellario.android.extension.startActivity
import com.tellario.android.model.common.Promotion
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.redenvelopes.RedEnvelopeInfo
import com.tellario.android.utils.ToastUtils
import com.tellario.android.utils.UriUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BrowserActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.redenvelope.MyRedEnvelopeActivity
import com.selritra.color.ui.activity.redenvelope.RedEnvelopeCompat
import com.selritra.color.ui.material.MaterialUnlockAid

import de.greenrobot.event.EventBus

class PromotionDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.PromptDialog) : Dialog(context, theme), View.OnClickListener {

    /**
     * Shown when an unlock download starts. The fail path, the money-success path and the normal
     * finish path dismiss it.
     */
    private val mLoadingDialog: LoadingDialog
    private var mPromotion: Promotion? = null

    companion object {
        /**
         * Values compared against Promotion.action in handleAction.
         */
        const val MONEY = "money"
        const val H5 = "H5"
        const val URL = "url"
        const val UNLOCK = "unlock"
    }

    private fun initData() {
        if (mPromotion != null) {
            // A missing or unparsable image address leaves the image view unchanged.
            val uri = UriUtils.parseUriOrNull(mPromotion!!.imageUrl)
            if (uri != null) {
                mSdImg.setImageUri(uri)
            }
        }
    }

    fun getmPromotion(): Promotion? {
        return mPromotion
    }

    /**
     * Safe to call only after construction, because initData uses mSdImg, which init assigns.
     */
    fun setPromotion(mPromotion: Promotion?) {
        this.mPromotion = mPromotion
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> dismiss()
            R.id.sd_img -> {
                handleAction()
            }
        }
    }

    private val mSdImg: ImageView
    private val mActivity: Activity

    init {
        setContentView(R.layout.dialog_promotion)
        mSdImg = findViewById<ImageView>(R.id.sd_img)!!
        mSdImg.setOnClickListener(this)
        // The image area is sized to half the screen height and the full screen width.
        mSdImg.layoutParams.height = (Apps.screenHeight / 2)
        mSdImg.layoutParams.width = (Apps.screenWidth)
        mSdImg.requestLayout()
        val rlBg = findViewById<View>(R.id.rl_layout)!!
        rlBg.requestLayout()
        mLoadingDialog = LoadingDialog(context)
        // The context must be an Activity, or this cast throws during construction.
        mActivity = context as Activity
        findViewById<View>(R.id.iv_close)!!.setOnClickListener(this)
    }

    /**
     * 处理点击查询活动 后的。action
     */
    private fun handleAction() {
        // With no promotion or an empty action, the tap just closes the dialog.
        if (mPromotion == null || TextUtils.isEmpty(mPromotion!!.action)) {
            dismiss()
        } else {
            // Action values that match no branch, such as H5, only close the dialog.
            when (mPromotion!!.action) {
                MONEY -> handMoneyAction()
                UNLOCK -> handUnlockAction()
                URL -> handUrlAction()
            }
            // The dialog closes while a money request or unlock download is still running, and
            // their callbacks call dismiss again later.
            dismiss()
        }
    }

    /**
     * 处理可以领取红包的action
     */
    private fun handMoneyAction() {
        Http.api<Data<RedEnvelopeInfo>> {
            params {
                // The request carries the server command, the current user id and the promotion's
                // code as target.
                put("cmd", "UserMoneyAccount.addActivityMoney")
                put("ownerUserId", AccountManager.getUserId())
                put("target", mPromotion!!.params.code)
            }
            onSuccess {
                MessageDialog.make(context)
                        .setContent("恭喜你获取" + context.getString(R.string.new_year_num, RedEnvelopeCompat.format(it.res?.gainMoney ?: 0L)))
                        .apply { action2.text = "查看" }
                        .setAction2Listener {
                            startActivity(context, MyRedEnvelopeActivity::class.java)
                            true
                        }.show()
                mLoadingDialog.dismiss()
                dismiss()
            }
            onError {
                ToastUtils.shortToast(context, R.string.receive_error)
                dismiss()
            }
        }
    }

    /**
     * 处理解锁贴纸专属皮肤等类型的活动
     */
    private fun handUnlockAction() {
        // params.data must be an AbsDiaryMaterial, or this cast throws before any download starts.
        MaterialDownloader.download(mPromotion!!.params.data as AbsDiaryMaterial, object : MaterialDownloader.Callback<AbsDiaryMaterial> {
            override fun onDownloadStart() {
                mLoadingDialog.show()
            }

            override fun onDownloadFinish(material: AbsDiaryMaterial?) {
                MaterialConnector.addMaterial(material)
                if (material != null) {
                    // The unlock is reported with a fixed label and an empty extra value.
                    MaterialUnlockAid.unlockReport(material, "Xmas", "")
                }
                val messageDialog = MessageDialog.make(mActivity)
                        .setContent("恭喜你获取${getmPromotion()!!.params.data.materialName}贴纸一套")
                        ?: return
                messageDialog.apply { action2.text = "查看" }
                        .setAction2Listener {
                            // The new diary is created for the current time and opened as a fresh
                            // creation.
                            val diary = SimpleDiary(timeInMillis = System.currentTimeMillis())
                            CreateDiaryActivity.launch(context, diary, CreateDiaryActivity.FLAG_FROM_CREATE)
                            // 500 ms after the launch request, an event carrying the material name
                            // as the sticker name is posted. Exceptions from dismiss inside this
                            // delayed block are printed.
                            mSdImg.postDelayed({
                                val e = DiaryStickerEvent()
                                e.mStickerName = mPromotion!!.params.data.materialName
                                EventBus.getDefault().post(e)
                                try {
                                    dismiss()
                                    dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }, 500)
                            true
                        }
                messageDialog.show()
                mLoadingDialog.dismiss()
                dismiss()
            }
            // A failed download hides the loading dialog, shows a failure toast and closes.
            override fun onDownloadFail(error: Throwable) {
                mLoadingDialog.dismiss()
                ToastUtils.shortMessage(mActivity, R.string.download_failure)
                dismiss()
            }

            // Progress is ignored, so the loading dialog is the only feedback during the download.
            override fun onDownloadLoading(progress: Float) {
            }
        })
    }

    private fun handUrlAction() {
        // Opens the promotion's URL with an empty title argument.
        BrowserActivity.launch(context, mPromotion!!.params.url, "")
        dismiss()
    }
}
