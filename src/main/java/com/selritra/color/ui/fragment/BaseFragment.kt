/*
 * Base fragment that uses a subclass-supplied view binding as its view and registers
 * activity-result launchers for taking a picture, storage and camera permission requests, and a
 * subscription contract. Permission outcomes from both permission launchers go through
 * onPermissionResult, which either runs an overridable grant hook or shows a toast or a settings
 * prompt. It also keeps a single loading dialog and reports page start and end to StatisticsUtils
 * on resume and pause. Legacy onActivityResult calls are forwarded to nested child fragments.
 * Activity helpers such as setResult and finish do nothing while detached.
 */
package com.selritra.color.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps
import com.selritra.color.ui.activity.pay.MaterialPayResult
import com.selritra.color.ui.activity.pay.SubscribeContract
import java.lang.reflect.InvocationTargetException

abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * At most one dialog is kept: showLoading returns early while this one is showing, and
     * hideLoading always clears the reference.
     */
    private var mLoading: LoadingDialog? = null

    /**
     * onCreateView returns this binding's root, so the subclass decides when the binding is
     * inflated and whether a new view gets a new binding.
     */
    abstract val binding: ViewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Empty default, so subclasses that pass themselves as a click listener override only what
     * they need.
     */
    override fun onClick(v: View?) {}

    /**
     * Registered in a property initializer, that is during construction, because the Activity
     * Result API requires registration before the fragment is created. The result is true when the
     * camera app saved a picture to the Uri passed to launch.
     */
    protected val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
        onTakePictureResult(result)
    }

    protected open fun onTakePictureResult(result: Boolean) {}

    /**
     * If no result is false, grandAction runs, and an empty map also counts as granted. Otherwise
     * a prompt with a settings button appears when any denied permission reports
     * shouldShowRequestPermissionRationale false, and a toast appears when it reports true.
     * Example: {CAMERA=false} with rationale false gives the prompt; with rationale true it gives
     * the toast.
     */
    protected fun onPermissionResult(it: Map<String, Boolean>, grandAction: () -> Unit) {
        if (!it.values.contains(false)) {
            grandAction.invoke()
            return
        }

        // Set when at least one denied permission can no longer be shown a rationale, which
        // usually means the system will not ask again.
        var isRationale = false
        it.forEach { (permission, result) ->
            if (!result && !ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), permission
                )
            ) {
                isRationale = true
            }
        }

        if (isRationale) {
            val dialog = PromptDialog.launch(requireContext())
            dialog.setTitle("")
            // The text comes from the overridable storagePermissionRationaleMsg, so subclasses
            // change it there.
            dialog.setContent(storagePermissionRationaleMsg())
            dialog.action1.setText(R.string.cancel)
            dialog.action2.setText(R.string.to_grand)
            // Sends the user to the app-details screen, where the permission can be granted by
            // hand.
            dialog.setAction2Listener {
                openSettingPage()
                true
            }.show()
        } else {
            ToastUtils.shortMessage(requireContext(), storagePermissionRationaleMsg())
        }
    }

    protected open fun storagePermissionRationaleMsg(): String {
        return getString(R.string.permission_tip_storage)
    }

    /**
     * Callers launch this with their own permission array, and the result maps each permission
     * name to whether it was granted.
     */
    protected val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onPermissionResult(permissions) {
            onStoragePermissionGrand()
        }
    }

    protected open fun onStoragePermissionGrand() {}

    protected open fun cameraPermissionRationaleMsg(): String {
        return getString(R.string.permission_tip_camera)
    }

    /**
     * The single boolean result is wrapped in a one-entry map so the camera request shares the
     * denial handling above.
     */
    protected val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        onPermissionResult(mapOf(Manifest.permission.CAMERA to result)) {
            onCameraPermissionGrand()
        }
    }

    protected open fun onCameraPermissionGrand() {}

    /**
     * Opens the system app-details settings screen for this package, addressed by a "package:"
     * URI.
     */
    protected fun openSettingPage() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.parse("package:" + requireContext().packageName)
        intent.data = uri
        startActivity(intent)
    }

    companion object {
        val FLAG_NOTCH_SUPPORT = 0x00010000
    }

    /**
     * Loads a vendor-specific LayoutParams wrapper by reflection around the window's current
     * attributes and calls its clearHwFlags with FLAG_NOTCH_SUPPORT. Does nothing while detached
     * from an activity.
     */
    protected fun setNotFullScreenWindowLayoutInDisplayCutout() {
        val window = if (activity != null) requireActivity().window else null
        if (window != null) {
            val layoutParams = window.attributes
            // Each reflection failure, including a missing class on other devices, is only
            // printed, so the method returns without touching the window.
            try {
                val layoutParamsExCls =
                    Class.forName("com.huawei.android.view.LayoutParamsEx")
                layoutParamsExCls?.let { cls ->
                    val con = cls.getConstructor(WindowManager.LayoutParams::class.java)
                    val layoutParamsExObj = con.newInstance(layoutParams);
                    val method = cls.getMethod("clearHwFlags", Int::class.javaPrimitiveType)
                    method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT)
                }

            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Dismisses the loading dialog if it is currently displayed.
     *
     */
    fun hideLoading() {
        if (mLoading != null && mLoading!!.isShowing) {
            mLoading!!.dismiss()
        }
        // Cleared even when the dialog was not showing, so the next showLoading builds a new
        // dialog.
        mLoading = null
    }

    /**
     * Shows a loading dialog
     *
     */
    protected fun showLoading() {
        if (mLoading != null && mLoading!!.isShowing) {
            return
        }
        // A dialog is created only while the fragment is attached, and the overridden getContext
        // then yields the activity.
        if (isAdded && !isDetached) {
            mLoading = LoadingDialog(context)
            mLoading!!.show()
        }
    }

    /**
     * Shows a loading dialog
     *
     */
    protected fun showLoading(cancelable: Boolean) {
        if (mLoading != null && mLoading!!.isShowing) {
            return
        }
        if (isAdded && !isDetached) {
            mLoading = LoadingDialog(context)
            // With false, a back press or an outside tap cannot dismiss the dialog, so hideLoading
            // must be called.
            mLoading!!.setCancelable(cancelable)
            mLoading!!.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Start and end events are keyed by the concrete subclass's simple name, so each subclass
        // is reported as its own page.
        StatisticsUtils.onPageEnd(requireContext(), javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtils.onPageStart(requireContext(), javaClass.simpleName)
    }

    /**
     * Empty hook that nothing in this class calls.
     */
    open fun onCompatActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Launches SubscribeContract with an optional DiaryMaterial, and is registered during
     * construction like the other launchers.
     */
    protected val subscribeLauncher: ActivityResultLauncher<DiaryMaterial?> = registerForActivityResult(SubscribeContract()) {
    }

    protected open fun onSubscribeResult(result: MaterialPayResult) {}

    /**
     * Checks activity first because requireActivity throws while detached, so these helpers are
     * silent no-ops then.
     */
    fun setResult(resultCode: Int, data: Intent?) {
        if (activity != null) {
            requireActivity().setResult(resultCode, data)
        }
    }

    fun setResult(resultCode: Int) {
        if (activity != null) {
            requireActivity().setResult(resultCode)
        }
    }

    fun finish() {
        if (activity != null) {
            requireActivity().finish()
        }
    }

    /**
     * Returns null before onCreateView or after the view is destroyed, instead of throwing like
     * requireView.
     */
    fun findViewById(resId: Int): View? {
        return if (view != null) {
            requireView().findViewById(resId)
        } else {
            null
        }
    }

    fun findViewById(container: View, resId: Int): View? {
        return container.findViewById(resId)
    }

    /**
     * Never returns null: while detached it falls back to Apps.getContext(), so calls like
     * LoadingDialog(context) always get a Context.
     */
    override fun getContext(): Context {
        if (activity != null) {
            return requireActivity()
        }
        return Apps.getContext()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After this fragment handles the result, it is pushed depth-first to every child and
        // grandchild. Example: child A holding B gets A.onActivityResult and then B's.
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in childFragmentManager.fragments) {
            if (fragment == null) continue
            handleResult(fragment, requestCode, resultCode, data)
        }
    }

    /**
     * Pre-order recursion: the fragment itself first, then each of its children and their
     * descendants.
     */
    private fun handleResult(frag: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        frag.onActivityResult(requestCode, resultCode, data)
        for (fragment in frag.childFragmentManager.fragments) {
            if (fragment == null) continue
            handleResult(fragment, requestCode, resultCode, data)
        }
    }
}
