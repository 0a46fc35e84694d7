/*
 * Serves as the home screen: it loads a banner list over HTTP, refreshes the account and may show
 * a gesture lock, starts two services for signed-in users, and wires the home buttons to other
 * screens. The banner's autoplay follows the lifecycle. The network callback starts it only if the
 * activity is already resumed, onResume starts it once data exists, and onPause stops it. Back
 * presses go through a two-slot timestamp buffer, so a second press within two seconds closes the
 * screen. The companion launch brings an existing instance forward by clearing the activities
 * above it.
 */
package com.selritra.color.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import com.tellario.android.account.AccountCallback
import com.tellario.android.account.AccountManager
import com.tellario.android.account.AccountUpdater
import com.tellario.android.adapter.banner.HomeBannerLoader
import com.tellario.android.component.ActionHelper
import com.tellario.android.component.PopupPromotionHelper
import com.tellario.android.extension.runActionWithSignedIn
import com.tellario.android.extension.startActivity
import com.tellario.android.model.account.Account
import com.tellario.android.model.banner.HomeBanner
import com.tellario.android.model.banner.PosterBanner
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityMainBinding
import com.selritra.color.component.BannerComponent
import com.selritra.color.network.Http
import com.selritra.color.social.AppUpdater
import com.selritra.color.ui.activity.account.PersonalActivity
import com.selritra.color.ui.activity.book.PersonalBookshelfActivity
import com.selritra.color.ui.activity.diary.CalendarActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.activity.discovery.DiscoveryActivity
import com.selritra.color.ui.activity.gesturelock.GestureLocker
import com.selritra.color.ui.activity.gesturelock.LockerCallback
import com.selritra.color.ui.activity.material.MaterialMallActivity
import com.selritra.color.ui.activity.pay.SubscribeActivity
import com.selritra.color.ui.activity.redenvelope.SignInActivity
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class MainActivity : BaseActivity() {
    /**
     * Inflated on first access. onCreate touches it first through setContentView, so every later
     * use works on the same inflated views.
     */
    private val binding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Null until the first banner response arrives, then a non-null list that may be empty.
     * onResume treats null as "no data yet" and does not start the banner.
     */
    private var mBannerImages: List<HomeBanner>? = null

    // Timestamps of the last back presses, used for double-press-to-exit
    private val mHits = LongArray(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        requestBannerData()
        // Refreshes the account. Only on success, and only if a gesture lock is set, the lock
        // screen is shown. Skipping the unlock and a forced exit both finish this activity. A
        // failed refresh shows no lock.
        AccountUpdater.update(object : AccountCallback() {
            override fun onSuccess(account: Account) {
                if (GestureLocker.hasGestureLock()) {
                    GestureLocker.launch(context, "type_unlock", object : LockerCallback() {
                        override fun onSkipUnlock() = onForciblyExit()
                        override fun onForciblyExit() = finish()
                    })
                }
            }

            override fun onFailure() = Unit
        })
        if (AccountManager.isLogin) {
            // From Android O on, services started this way must use startForegroundService. Both
            // intents are limited to this app's package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent("com.lannovo.girldiary.DIARY_SYNC").setPackage(packageName))
                startForegroundService(Intent("com.lannovo.girldiary.ALARM_INIT").setPackage(packageName))
            } else {
                startService(Intent("com.lannovo.girldiary.DIARY_SYNC").setPackage(packageName))
                startService(Intent("com.lannovo.girldiary.ALARM_INIT").setPackage(packageName))
            }
        }
        initClickEvents()
        // The launching intent is handed to both helpers after the click listeners are in place.
        ActionHelper.actionTo(this, intent)
        ActionHelper.handlerIntent(this, intent)
        AppUpdater.checkUpdate(this)
        PopupPromotionHelper.checkPopup(this)
    }

    private fun requestBannerData() {
        Http.api<Data<DataList<HomeBanner>>> {
            // Passes a one-hour cache window of 3,600,000 ms with the request.
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "ColorV120.getHomeBanner")
            }
            // A missing result body or list is stored as an empty list. After the first response,
            // mBannerImages is therefore never null.
            onSuccess { result: Data<DataList<HomeBanner>> ->
                mBannerImages = result.res?.datas ?: emptyList()
                // Turning off clipping lets child pages draw outside the banner's bounds and
                // padding.
                binding.banner.setClipChildren(false)
                binding.banner.setClipToPadding(false)
                val loader = HomeBannerLoader(mBannerImages ?: emptyList())
                // Each tapped banner is cast to PosterBanner. Banners that need login go through
                // runActionWithSignedIn first.
                loader.setOnBannerListener { banner, _ ->
                    if (banner.needLogin()) {
                        runActionWithSignedIn {
                            BannerComponent.access(context, banner as PosterBanner)
                        }
                    } else {
                        BannerComponent.access(context, banner as PosterBanner)
                    }
                }
                binding.banner.setAdapter(loader)
                // Resource 0 clears any background the layout set.
                binding.banner.setBackgroundResource(0)
                // Starts autoplay only if the activity is already resumed. If the response lands
                // earlier, onResume starts it instead. An empty list never starts it.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !mBannerImages.isNullOrEmpty()) {
                    binding.banner.start()
                }
            }
        }
    }

    private fun initClickEvents() {
        binding.apply {
            actionSign.setOnClickListener {
                runActionWithSignedIn {
                    startActivity(SignInActivity::class.java)
                }
                // This is logged outside the signed-in block, so the event fires on every tap
                // whatever the sign-in state.
                StatisticsUtils.onEvent(context,"sign_click")
            }
            actionVip.setOnClickListener {
                runActionWithSignedIn {
                    startActivity(SubscribeActivity::class.java)
                }
            }
            actionMe.setOnClickListener {
                runActionWithSignedIn {
                    startActivity(PersonalActivity::class.java)
                }
            }
            actionMeBook.setOnClickListener {
                runActionWithSignedIn {
                    startActivity(PersonalBookshelfActivity::class.java)
                }
            }
            actionFindSquare.setOnClickListener {
                startActivity(DiscoveryActivity::class.java)
            }
           actionMaterialMall.setOnClickListener {
                // The flag is reset to false every time before the mall opens.
                Pref.get().put("pref_is_create_diary", false)
                startActivity(MaterialMallActivity::class.java)
                StatisticsUtils.onEvent(context,"material_tab_click")
            }
            actionAllDiary.setOnClickListener {
                runActionWithSignedIn {
                    startActivity(CalendarActivity::class.java)
                }
            }
            actionAddDiary.setOnClickListener {
                runActionWithSignedIn {
                    val diary = SimpleDiary(timeInMillis = System.currentTimeMillis())
                    CreateDiaryActivity.launch(context, diary, CreateDiaryActivity.FLAG_FROM_CREATE)
                    // Unlike the sign event, this one is logged only when the wrapped action
                    // actually runs.
                    StatisticsUtils.onEvent(context,"home_add_diary_plus")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Null means no banner response yet, and the network callback then decides on starting.
        mBannerImages?.apply {
            if (isNotEmpty()) {
                binding.banner.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopped on every pause. onResume or the network callback restarts it.
        binding.banner.stop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After the shift, mHits[0] holds the previous press and mHits[1] the current one.
            // Example: presses at 10,000 ms and 11,500 ms give mHits[0]=10,000, which is not below
            // 11,500−2,000=9,500, so the screen exits. A press at 13,000 after one at 10,000 only
            // shows the reminder. At first mHits[0] is 0, so the first press shows the reminder
            // unless uptime is under two seconds.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            if (mHits[0] < SystemClock.uptimeMillis() - 2000) {
                ToastUtils.shortToast(this@MainActivity, R.string.exit_remind)
                return true
            } else {
                // Stores isFirstLoad as false just before finishing on exit.
                Pref.get().put("isFirstLoad", false)
                finish()
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Copies only the source intent's extras, not its action or data. CLEAR_TOP finishes any
         * activities above an existing MainActivity. NEW_TASK is added for non-Activity contexts,
         * because startActivity needs it outside an activity.
         */
        fun launch(context: Context, srcIntent: Intent? = null) {
            val intent = Intent(context, MainActivity::class.java)
            if (srcIntent != null) {
                val extras = srcIntent.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
            }
            with(intent) {
                addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

}
