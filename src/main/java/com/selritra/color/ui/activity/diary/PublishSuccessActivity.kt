/*
 * Shows the result screen after a diary is saved, built around the DiaryResponse passed in the
 * intent. onCreate reads that response first and quits if it is missing. It then fills the share
 * panel with parameters that depend on the response, and can also sync the diary to the square.
 * The back and menu actions decide where the user goes next, reading the from-details flag and the
 * diary.
 */
package com.selritra.color.ui.activity.diary

import android.os.Build
import android.os.Bundle
import com.tellario.android.model.diary.AbsDiary
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.ui.widget.shareboard.CChainFactory
import com.tellario.android.ui.widget.shareboard.CShareInterceptor
import com.tellario.android.ui.widget.shareboard.PlatformType
import com.tellario.android.ui.widget.shareboard.ShareParams
import com.tellario.android.ui.widget.shareboard.SquareShareHandler
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentPublishSuccessBinding
import com.selritra.color.ad.Ads
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.MainActivity
import com.selritra.color.ui.widget.titlebar.BaseMenuItem
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlin.LazyThreadSafetyMode

class PublishSuccessActivity : BaseActivity() {

    companion object {
        private const val EXTRA_DATA = "extra_data"
        private const val EXTRA_HAS_FROM_DETAILS = "extra_has_from_details"
    }

    /**
     * Set only in onCreate after the extra is found; the lazy share parameters and onBackClick
     * read it, so neither may run before that assignment.
     */
    private lateinit var mDiaryResponse: DiaryResponse

    /**
     * False when the caller did not pass the flag, which makes back navigation open the diary
     * details.
     */
    private val mHasFromDetails by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra(EXTRA_HAS_FROM_DETAILS, false)
    }

    private val mShareParams by lazy(LazyThreadSafetyMode.NONE) {
        ShareParams().apply {
               addFlag(PlatformType.FLAG_TEMPLATE)
               mActivity = this@PublishSuccessActivity
               params("cmd", "Secret.getDiaryShareData")
               params("diaryId", mDiaryResponse.diaryId)
               params("sobj", mDiaryResponse.diaryId)
               params("st", "diary")
               config("diaryId", mDiaryResponse.diaryId)
               config("renderImageSign", mDiaryResponse.renderImageSign)
        }
    }

    private val binding: FragmentPublishSuccessBinding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentPublishSuccessBinding.inflate(layoutInflater)
    }

    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed overload is used; older releases get the untyped call and a
        // nullable cast.
        val diaryResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_DATA, DiaryResponse::class.java)
        } else {
            intent.getParcelableExtra(EXTRA_DATA) as DiaryResponse?
        }
        // A missing extra ends the screen before any view is set, leaving mDiaryResponse
        // uninitialised.
        if (diaryResponse == null) {
            finish()
            return
        }
        mDiaryResponse = diaryResponse
        setContentView(binding.root)

        titleBar.setTitle(R.string.save_success_title)
        titleBar.menuBack.setIcon(R.mipmap.diary_back_icon)
        // This single added menu item is the one that onMenuClick turns into a jump to the home
        // screen.
        titleBar.addMenu().setText(R.string.home)

        binding.shareLayout.setShareParams(mShareParams)
        binding.shareLayout.addPlatformWithFlag()
        binding.shareLayout.platformContainer.chainFactory(CChainFactory())
        binding.shareLayout.platformContainer.addInterceptor(CShareInterceptor())
        // A share to an outside platform also triggers a square share when the sync box is ticked.
        // Square and template shares are left out because they are not outside shares.
        binding.shareLayout.platformContainer.setOnPlatformClickListener listener@{
            _, platform, _ ->
            val platformType = platform.platformType
            if (binding.cbSyncToSquare.isChecked &&
                platformType != PlatformType.SQUARE &&
                platformType != PlatformType.TEMPLATE) {
                SquareShareHandler.share(mDiaryResponse.diaryId, object: SquareShareHandler.Callback {
                    override fun onSuccess() {
                        // A square share that fails shows no message to the user.
                        ToastUtils.shortToast(context, R.string.sync_discovery)
                    }

                    override fun onFailure(msg: String?) {
                    }
                })
                StatisticsUtils.onEvent(context, "save_success_check_sync")
            }

            // The listener hands back false in every case, whether or not a square sync was
            // started.
            return@listener false
        }
        // The diary's totalCount is formatted into the view-info string.
        binding.viewInfo.text = getString(R.string.publish_diary_success_view_info, mDiaryResponse.totalCount)

        // Saving locally builds a GALLERY platform entry on the spot and runs it through the same
        // share container at position 0. That way it goes through the same chain factory and
        // interceptor as the listed platforms.
        binding.actionSaveLocal.setOnClickListener {
            binding.shareLayout.platformContainer
                .newPlatform(PlatformType.GALLERY)
                .setIcon(R.mipmap.share_to_native)
                .setText(R.string.save_to_native)
                .also {
                    binding.shareLayout.platformContainer.invokePlatformShare(it, 0)
                }
            StatisticsUtils.onEvent(context, "save_diary_local")
        }

        // Reached only when the diary extra was present, since the missing case returned earlier.
        Ads.showFullScreenAd(this)
    }

    /**
     * Opened from somewhere other than details, back first opens the details of the saved diary;
     * either way this screen closes.
     */
    override fun onBackClick(menuItem: BaseMenuItem) {
        if (!mHasFromDetails) {
            DiaryDetailActivity.launch(this, mDiaryResponse as AbsDiary)
        }
        finish()
    }

    /**
     * After the base handling, the home menu item launches MainActivity; this screen stays open.
     */
    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        MainActivity.launch(context)
    }
}
