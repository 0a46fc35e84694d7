/*
 * Shows the signed-in account's avatar, nickname, birthday, linked phone, email and password
 * state, and lets the user edit them or delete the account. AccountManager.observe feeds each
 * account snapshot into userInfo, and fillData renders it and records the avatar, name and
 * birthday that were shown. Each row click either opens another activity or edits userInfo in
 * place and calls updateUserInfo, which sends only the changed field. On a failed update, the
 * values recorded by fillData are restored to both userInfo and the screen. An avatar change runs
 * through a one-time notice, then a permission request, image capture and crop, upload, and
 * finally updateUserInfo.
 */
package com.selritra.color.ui.activity.account

import android.Manifest
import android.content.Intent
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.Resp
import android.fast.http.errUserMsg
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.tellario.android.account.AccountManager
import com.tellario.android.api.UploadApi
import com.tellario.android.component.ObtainImageManager
import com.tellario.android.extension.getDp
import com.tellario.android.extension.gone
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.startActivity
import com.tellario.android.model.account.Account
import com.tellario.android.model.account.AccountExt
import com.tellario.android.ui.dialog.ChangeNicknameDialog
import com.tellario.android.ui.dialog.ListOptDialog
import com.tellario.android.ui.dialog.PromptDialog
import com.tellario.android.ui.editor.special.SpecialTagDialogs
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.MD5Utils
import com.tellario.android.utils.Pref
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentAccountCenterBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlin.math.roundToInt

    class AccountCenterActivity : BaseActivity(), View.OnClickListener {
        /**
         * Birthday text from the last fillData, kept only when birth is non-zero, so it stays null
         * for an account without a birthday; the birthday error path falls back to 0 in that case.
         */
        private var mOriBrithday: String? = null
        /**
         * The latest account from AccountManager; every handler dereferences it with !!, so rows
         * must not be clickable before the first non-null snapshot arrives.
         */
        private var userInfo: Account? = null
        private var mOriName: String? = null
        private var mOriHaederSign: String? = null

        override fun getTitleBar() = titleBar
        /**
         * The JvmName gives this property a different JVM getter name, so it does not collide with
         * the getTitleBar() override above.
         */
        @get:JvmName("titleBarView") private val titleBar: TitleBar
            get() = binding.titleBar

        override fun storagePermissionRationaleMsg(): String {
            return getString(R.string.album_permission_tip)
        }

        /**
         * Inflated on first access, which happens in onCreate through
         * setContentView(binding.root).
         */
        private val binding: FragmentAccountCenterBinding by lazy {
            FragmentAccountCenterBinding.inflate(
                layoutInflater
            )
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Registration is paired with unregister in onDestroy, and results reach the manager
            // through onActivityResult below.
            ObtainImageManager.getDefault().register(this)
            setContentView(binding.root)
            titleBar.setTitle(R.string.account_safe)
            titleBar.addMenu().setText(R.string.delete_account)
            binding.rlPassword.setOnClickListener(this)
            binding.rlBindEmail.setOnClickListener(this)
            binding.rlBindPhone.setOnClickListener(this)
            binding.rlBirthday.setOnClickListener(this)
            binding.rlChangeHeader.setOnClickListener(this)
            binding.rlChangeName.setOnClickListener(this)
            // A null account closes the screen, and a non-null one refreshes every row.
            AccountManager.observe(this) { data ->
                if (data != null) {
                    userInfo = data
                    fillData()
                } else {
                    finish()
                }
            }
        }

        private fun fillData() {
            // The avatar is loaded as a circle 40 dp across, rounded to whole pixels.
            binding.sdHeader.setCircleImage(userInfo!!.headImageSign, 40.getDp().roundToInt())
            mOriHaederSign = userInfo!!.headImageSign
            binding.tvName.text = AccountManager.nickname
            mOriName = AccountManager.nickname
            // birth is a yyyyMMdd number, so 20010315 is shown as "20010315" and 0 means no
            // birthday was set.
            if (userInfo!!.birth != 0) {
                binding.tvBirthday.text = userInfo!!.birth.toString()
                mOriBrithday = binding.tvBirthday.text.toString()
            } else {
                binding.tvBirthday.text = ""
            }
            binding.tvThrid.text = userInfo!!.thirdType
            if (!TextUtils.isEmpty(userInfo!!.phoneNum)) {
                binding.tvPhoneInfo.text = userInfo!!.phoneNum
            } else {
                binding.tvPhoneInfo.setText(R.string.no_bind)
            }
            if (!TextUtils.isEmpty(userInfo!!.email)) {
                binding.tvEMailInfo.text = userInfo!!.email
            } else {
                binding.tvEMailInfo.setText(R.string.no_bind)
            }
            // hasPassword == 1 switches the row to an update label, and any other value shows the
            // set-password label.
            if (userInfo!!.hasPassword == 1) {
                binding.tvInfo.setText(R.string.update_login_password)
                binding.tvPasswordInfo.text = ""
            } else {
                binding.tvInfo.setText(R.string.set_password)
                binding.tvPasswordInfo.text = ""
            }
            // The password row is hidden only when there is no password and neither a phone number
            // nor an email, so there is no contact to verify a new password against.
            binding.rlPassword.visibility = View.VISIBLE
            if (userInfo!!.hasPassword != 1) {
                if (TextUtils.isEmpty(userInfo!!.phoneNum)) {
                    if (TextUtils.isEmpty(userInfo!!.email)) {
                        binding.rlPassword.gone()
                    }
                }
            }
        }

        /**
         * Every title bar menu item opens this confirmation, and only the delete-account item is
         * added in onCreate.
         */
        override fun onMenuClick(menuItem: MenuItem, position: Int) {
            val dlg = PromptDialog(this)
            dlg.setTitle("")
            dlg.setContent(R.string.delete_account_tip)
            dlg.action2.setText(R.string.delete_always)
            dlg.setAction2Listener {
                deleteAccount()
                true
            }
            dlg.show()
        }

        /**
         * 删除账号
         */
        private fun deleteAccount() {
            // Sends Secret.destroyUser. On success the local session is logged out and the screen
            // closes; on failure the server's message is shown, or a generic delete-failed text
            // when it is empty.
            Http.api<Data<Any>> {
                params {
                    put("cmd", "Secret.destroyUser")
                }
                onStart {
                    showLoading()
                }
                onComplete {
                    hideLoading()
                }
                onSuccess {
                    ToastUtils.shortMessage(context, R.string.operate_success)
                    AccountManager.logout()
                    finish()
                }
                onError { err ->
                    val msg = err.errUserMsg
                    ToastUtils.shortMessage(context, if (!TextUtils.isEmpty(msg)) msg else getString(R.string.delete_failed))
                }
            }
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.rl_password -> onActionPassword()
                R.id.rl_change_name -> showNameChangeDialog()
                R.id.rl_bind_email -> onActionBindEmail()
                R.id.rl_bind_phone -> onActionBindPhone()
                R.id.rl_birthday -> showDatePicker()
                // The avatar row goes through the one-time notice before the source picker.
                R.id.rl_change_header -> requestPermissionRationale { showPortraitDialog() }
            }
        }

        // 拍照
        private val cameraLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { grants ->
            onPermissionResult(mapOf(Pair(Manifest.permission.CAMERA, grants)), getString(R.string.camera_permission_tip)) {
                // The camera source also installs the file creator below. The gallery source does
                // not.
                selectImageFromSource(ObtainImageManager.SOURCE_CAMERA)
            }
        }

        // 相册
        private val storageLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { grants ->
            onPermissionResult(mapOf(Pair(Manifest.permission.READ_EXTERNAL_STORAGE, grants)), getString(R.string.album_permission_tip)) {
                selectImageFromSource(ObtainImageManager.SOURCE_GALLERY)
            }
        }

        /**
         * Builds the capture request and hands it to ObtainImageManager; the picked or taken image
         * reaches onAddPhoto through the callback.
         */
        private fun selectImageFromSource(source: Int) {
            var obtainImage = ObtainImageManager.ObtainImage(object : ObtainImageManager.OnObtainImageCallback {
                override fun onObtainImageSuccess(intent: Intent?, imageFile: File) {
                    onAddPhoto(imageFile)
                }

                override fun onObtainImageError(e: Exception) {
                    ToastUtils.shortToast(context, R.string.obtain_image_error)
                }
            })
            if (source == ObtainImageManager.SOURCE_CAMERA) {
                obtainImage.fileCreator = (object : ObtainImageManager.FileCreator {
                    override fun createCameraFile(outputFilePath: String, isMimeTypePng: Boolean): File {
                        return FileUtil.createCameraFile(
                            FileUtil.mkdirs(context.externalCacheDir, "images"),
                            outputFilePath, isMimeTypePng
                        )
                    }

                    // Empty suffixes become "tmp", and a leading dot is added when missing, so
                    // "jpg" becomes ".jpg".
                    override fun createTempFile(suffix: String): File {
                        var suffix = suffix
                        if (TextUtils.isEmpty(suffix)) {
                            suffix = "tmp"
                        }
                        if (!suffix.startsWith(".")) suffix = ".$suffix"
                        val imagesDir = FileUtil.mkdirs(context.externalCacheDir, "images")
                        // The hash input is a fixed string, so every call returns the same file
                        // name in the images cache directory.
                        return File(imagesDir, MD5Utils.md5Hex("Books-ssssaga23241red1fwef3521few") + suffix)
                    }
                })
            }
            // Every picked image is cropped to 200 by 200 before it is uploaded.
            obtainImage.cropType = "lib"
            obtainImage.width = 200
            obtainImage.height = 200
            ObtainImageManager.getDefault().obtainImage(this, source, obtainImage)
        }

        /**
         * 替换头像
         */
        private fun onAddPhoto(absolutePath: File?) {
            // The local file is shown at once. After a successful upload the returned path is
            // stored on userInfo, sent to the server, and then shown in place of the local file.
            if (absolutePath != null) {
                binding.sdHeader.setCircleImage(absolutePath)
                UploadApi.upload(absolutePath, "head_upload", { path: String ->
                    userInfo!!.headImageSign = path
                    updateUserInfo(TYPE_UPDATE_HEAD_IMAGE)
                    binding.sdHeader.setCircleImage(path)
                }, { msg: String ->
                    ToastUtils.shortToast(
                        context, if (TextUtils.isEmpty(msg))
                            getString(R.string.img_upload_failed) else msg
                    )
                }, {
                    showLoading()
                }, {
                    hideLoading()
                })
            }
        }

        /**
         * type chooses the single field sent with UserQQ.modifyByUser; an unknown type sends the
         * command with no field. Callers must change userInfo and the visible view before calling,
         * because onError restores both from the values recorded by fillData.
         */
        private fun updateUserInfo(type: Int) {
            Http.api<Resp<Account, AccountExt>> {
                params {
                    put("cmd", "UserQQ.modifyByUser")
                    when (type) {
                        TYPE_UPDATE_HEAD_IMAGE -> put("headImageSign", userInfo!!.headImageSign)
                        TYPE_UPDATE_NICK -> put("nickName", userInfo!!.nickName)
                        TYPE_UPDATE_BIRTH -> put("birth", userInfo!!.birth)
                    }
                }
                onStart {
                    showLoading()
                }
                onComplete {
                    hideLoading()
                }
                onSuccess {
                    // The returned login takes isSDIDUsed from res, defaulting to false. It takes
                    // SPSSID only when res has a non-empty one.
                    val login = it.ext?.login
                    login?.isSDIDUsed = it.res?.isSDIDUsed ?: false
                    if (it.res?.SPSSID.isNullOrEmpty().not() && login != null) {
                        login.SPSSID = it.res?.SPSSID!!
                    }
                    // The account is published only when it has a positive userId and a non-empty
                    // SPSSID.
                    if (login != null && login.userId > 0 && login.SPSSID.isNullOrEmpty().not()) {
                        AccountManager.notifyAccountUpdate(login)
                    }
                }
                onError { err ->
                    val errMsg = err.errUserMsg
                    if (TextUtils.isEmpty(errMsg)) {
                        ToastUtils.shortToast(context, R.string.load_data_fail)
                    } else {
                        ToastUtils.shortToast(context, errMsg)
                    }
                    // Restores what was shown before the edit. For birthday the label and birth
                    // are restored from mOriBrithday.
                    when (type) {
                        TYPE_UPDATE_HEAD_IMAGE -> {
                            userInfo!!.headImageSign = mOriHaederSign
                            binding.sdHeader.setCircleImage(userInfo!!.headImageSign)
                        }
                        TYPE_UPDATE_NICK -> {
                            userInfo!!.nickName = mOriName
                            binding.tvName.text = mOriName
                        }
                        TYPE_UPDATE_BIRTH -> {
                            userInfo!!.birth = mOriBrithday?.toInt() ?: 0
                            binding.tvBirthday.text = mOriBrithday
                        }
                    }
                }
            }
        }

        private fun showDatePicker() {
            val minDate = Calendar.getInstance()
            // Time 0 makes the earliest selectable date the epoch, and maxDate stays at the
            // current moment.
            minDate.timeInMillis = 0
            val maxDate = Calendar.getInstance()
            val currentDate = Calendar.getInstance()
            // The stored birthday preselects the picker only when year, month and day are all
            // positive; Calendar months are zero-based, so March (3) is set as 2.
            if (userInfo!!.birthYearInt > 0 && userInfo!!.birthMonthInt > 0 && userInfo!!.birthDayInt > 0) {
                currentDate[Calendar.YEAR] = userInfo!!.birthYearInt
                currentDate[Calendar.MONTH] = userInfo!!.birthMonthInt - 1
                currentDate[Calendar.DAY_OF_MONTH] = userInfo!!.birthDayInt
            }
            // The initial date is passed in seconds, not milliseconds.
            SpecialTagDialogs.showYmdDateSelectDialog(
                context, currentDate.timeInMillis / 1000, minDate, maxDate,
                object : SpecialTagDialogs.OnDateSelectListener {
                    override fun onDateSelect(date: Date) {
                        // A zero time is ignored silently, and a date later than now, compared in
                        // whole seconds, shows an error toast.
                        if (date.time != 0L && date.time / 1000 <= System.currentTimeMillis() / 1000) {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = date.time
                            // A pick of 15 March 2001 formats as "20010315". This is compared with
                            // the label so that re-picking the same day sends no request.
                            val formatDate = DateFormat.format("yyyyMMdd", calendar).toString()
                            if (formatDate != binding.tvBirthday.text) {
                                binding.tvBirthday.text = formatDate
                                userInfo!!.birth = formatDate.toInt()
                                updateUserInfo(TYPE_UPDATE_BIRTH)
                            }
                        } else if (date.time != 0L) {
                            ToastUtils.shortToast(context, R.string.birthday_error_prompt)
                        }
                    }
                })
        }

        private fun showNameChangeDialog() {
            // The dialog opens with the current label text. The label and userInfo are updated
            // before the request, and onError puts mOriName back if it fails.
            ChangeNicknameDialog.launch(
                context,
                binding.tvName.text.toString(),
                object : ChangeNicknameDialog.OnChangeNameListener {
                    override fun onChangeName(newName: String?) {
                        binding.tvName.text = newName
                        userInfo!!.nickName = newName
                        updateUserInfo(TYPE_UPDATE_NICK)
                    }
                })
        }

        /**
         * The notice appears at most once. The flag is saved as soon as the dialog is shown,
         * whatever button is pressed, so cancelling skips block now and the next tap runs block
         * directly.
         */
        private fun requestPermissionRationale(block: () -> Unit) {
            if (Pref.get().getBoolean("change_header_permission_rationale_shown", false)) {
                block.invoke()
                return
            }
            val dialog = PromptDialog.launch(this)
            dialog.setTitle("")
            dialog.content.gravity = Gravity.START
            dialog.setContent(getString(R.string.change_header_permission_note))
            dialog.action1.setText(R.string.cancel)
            dialog.action2.setText(R.string.iknow)
            dialog.setAction2Listener {
                block()
                true
            }
            dialog.show()
            Pref.get().put("change_header_permission_rationale_shown", true)
        }

        private fun showPortraitDialog() {
            ListOptDialog
                .make(context)
                .setMessage(R.string.change_header)
                .setItems(R.string.gallery, R.string.camera)
                .setOnItemClickListener { _, which ->
                    when (which) {
                        // Item indexes follow the setItems order: 0 is the gallery and 1 is the
                        // camera.
                        0 -> storageLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                        1 -> cameraLauncher.launch(Manifest.permission.CAMERA)
                    }
                }.show()
        }

        private fun onActionPassword() {
            startActivity(UpdatePasswordActivity::class.java)
            StatisticsUtils.onEvent(context, "modify_login_pass")
        }

        private fun onActionBindEmail() {
            // With no email linked this opens ReplacePhoneAndEmailActivity in EMAIL mode, and with
            // one linked it opens EmailBindActivity. Each branch logs its own statistics event.
            if (TextUtils.isEmpty(userInfo!!.email)) {
                val args = Bundle()
                args.putString("extra_type", "EMAIL")
                startActivity(ReplacePhoneAndEmailActivity::class.java, args)
                StatisticsUtils.onEvent(context, "change_email")
            } else {
                startActivity(EmailBindActivity::class.java)
                StatisticsUtils.onEvent(context, "binding_email")
            }
        }

        private fun onActionBindPhone() {
            // Mirrors onActionBindEmail for the phone number, passing PHONE as extra_type when
            // none is linked.
            if (TextUtils.isEmpty(userInfo!!.phoneNum)) {
                val args = Bundle()
                args.putString("extra_type", "PHONE")
                startActivity(ReplacePhoneAndEmailActivity::class.java, args)
                StatisticsUtils.onEvent(context, "change_phone")
            } else {
                startActivity(PhoneBindActivity::class.java)
                StatisticsUtils.onEvent(context, "binding_phone")
            }
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // Forwards every activity result so ObtainImageManager can finish a camera, gallery or
            // crop request.
            ObtainImageManager.getDefault().onActivityResult(this, requestCode, resultCode, data)
        }

        override fun onDestroy() {
            super.onDestroy()
            ObtainImageManager.getDefault().unregister(this)
        }

        /**
         * Codes that pick which field updateUserInfo sends and which field its error handler
         * restores.
         */
        companion object {
            const val TYPE_UPDATE_HEAD_IMAGE = 0
            const val TYPE_UPDATE_NICK = 1
            const val TYPE_UPDATE_BIRTH = 2
        }
    }
