/*
 * Base activity that wires the title bar's back and menu clicks to this activity, calls
 * onViewCreated after every setContentView variant, and manages a single loading dialog. On each
 * resume it reports to StatisticsUtils and, unless this class is on GestureLocker's ignore list,
 * starts the unlock screen when an unlock is needed; if the user skips or is forced out of that
 * screen, the activity finishes. Subclasses supply the title bar by overriding getTitleBar, and
 * should call showLoading and hideLoading in pairs.
 */
package com.selritra.color.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.StatisticsUtils
import com.selritra.color.ui.activity.gesturelock.GestureLocker
import com.selritra.color.ui.activity.gesturelock.LockerCallback
import com.selritra.color.ui.widget.titlebar.AbsTitleBar
import com.selritra.color.ui.widget.titlebar.BaseMenuItem
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.OnBackClickListener
import com.selritra.color.ui.widget.titlebar.OnMenuClickListener
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

abstract class AbsPureActivity : AppCompatActivity(), OnMenuClickListener, OnBackClickListener {

    companion object {
        val FLAG_NOTCH_SUPPORT = 0x00010000
    }

    /**
     * Stays null, so the title bar listeners in onCreate are only attached when a subclass
     * overrides getTitleBar.
     */
    private val titleBar: AbsTitleBar? = null

    /** 获取 Title Bar */
    protected open fun getTitleBar(): AbsTitleBar? {
        return titleBar
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTitleBar()?.setOnBackClickListener(this)
        getTitleBar()?.setOnMenuClickListener(this)
    }

    @CallSuper
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after the content is in place, so overrides can look up views safely.
        onViewCreated()
    }

    @CallSuper
    override fun setContentView(view: View) {
        super.setContentView(view)
        onViewCreated()
    }

    @CallSuper
    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        onViewCreated()
    }

    @CallSuper
    protected open fun onViewCreated() {}

    /** 点击菜单 */
    @CallSuper
    override fun onMenuClick(item: MenuItem, position: Int) {}

    override fun onBackClick(menuItem: BaseMenuItem) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtils.onStatResume(this)
        // Classes on the ignore list never trigger the unlock screen, even when GestureLocker
        // reports that an unlock is needed.
        val ignore = GestureLocker.hasUnlockIgnoreList(this.javaClass)
        if (!ignore && GestureLocker.hasNeedUnlock()) {
            GestureLocker.launch(this, "type_unlock", object : LockerCallback() {
                override fun onSkipUnlock() {  // 忽略unlock时同样仅退出当前操作
                    onForciblyExit()
                }

                override fun onForciblyExit() {
                    // The isFinishing check avoids a second finish call when the locker reports an
                    // exit while the activity is already closing.
                    if (!isFinishing) finish()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        StatisticsUtils.onStatPause(this)
    }

    /**
     * Holds at most one dialog; it is set to null after dismissal so the next showLoading builds a
     * new one.
     */
    private var mLoading: LoadingDialog? = null

    fun hideLoading() {
        mLoading?.let {
            // A dialog that is not showing is left in the field, and showLoading then replaces it.
            if (it.isShowing) {
                it.dismiss()
                mLoading = null
            }
        }
    }

    fun showLoading() {
        mLoading?.let {
            // A dialog that is already visible is kept, so repeated calls never stack dialogs.
            if (it.isShowing) {
                return
            }
        }
        mLoading = LoadingDialog(this)
        mLoading!!.show()
    }

    protected fun showLoading(cancelable: Boolean) {
        mLoading?.let {
            if (it.isShowing) {
                return
            }
        }
        mLoading = LoadingDialog(this).apply {
            setCancelable(cancelable)
        }
        mLoading!!.show()
    }

    /** 通过华为 LayoutParamsEx 清除刘海区域标记 */
    protected fun setNotFullScreenWindowLayoutInDisplayCutout() {
        // Reflection is used because LayoutParamsEx only exists on some devices; the flag is
        // cleared on the window's current attributes object.
        val attrs = window.attributes
        try {

            val paramExternClazz: Class<*>? =
                Class.forName("com.huawei.android.view.LayoutParamsEx")

            paramExternClazz?.let {
                val c = it.getConstructor(WindowManager.LayoutParams::class.java)
                val paramExtern = c.newInstance(attrs)
                val clearHwFlags: Method =
                    paramExternClazz.getMethod("clearHwFlags", Int::class.javaPrimitiveType)
                clearHwFlags.invoke(paramExtern, FLAG_NOTCH_SUPPORT)
            }

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: Fragment.InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
