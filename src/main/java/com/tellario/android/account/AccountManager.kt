/*
 * Keeps the signed-in account in a memory cache, stores it as JSON in a preferences file and
 * publishes it through LiveData. initAccount loads it at startup, reading the current key first
 * and an older key only as a fallback; until then the getters see a blank Account. Updates and
 * logout go through updateAccountWithLocale, which writes or clears storage, swaps the cache and
 * posts to observers. The notify methods then call the fixed default callback, followed by the one
 * given to login. String getters turn null fields into empty strings.
 */
package com.tellario.android.account

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.tellario.android.model.account.Account
import com.tellario.android.utils.Gsons
import com.tellario.android.utils.Pref
import com.selritra.color.ui.activity.account.LoginActivity

object AccountManager {
    private const val ACCOUNT_PREF_NAME = "com.lannovo.girldiary"
    private const val ACCOUNT_LOCALE_KEY = "AccountManager::Account"
    private const val ACCOUNT_LOCALE_COMPAT_KEY = "UserManager::userInfo"

    const val GENDER_MALE = "M"//男性
    const val GENDER_FEMALE = "F"//女性

    private val defaultCallback: AccountCallback = DefaultAccountCallback()
    /**
     * Only one callback is held, so a second login replaces the first caller's callback. Logout or
     * clearCallback drops it.
     */
    private var accountCallback: AccountCallback? = null
    /**
     * Never null. A blank Account stands for signed out, so the getters work before initAccount
     * and after logout.
     */
    private var cachedAccount: Account = Account()
    private val accountLiveData by lazy { MutableLiveData<Account>() }

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Account?>) {
        accountLiveData.observe(lifecycleOwner, observer)
    }

    fun initAccount() {
        val accountWithLocale = getAccountWithLocale()
        // The older key is read only when the current one is missing or empty. A record found
        // there is not rewritten under the current key.
        val accountWithLocaleCompat = if (accountWithLocale == null) getAccountWithLocaleCompat() else accountWithLocale
        if (accountWithLocaleCompat != null) {
            cachedAccount = accountWithLocaleCompat
        }
        // Posts even when nothing was stored, so observers get null rather than no value at all.
        // In that case the cache keeps its blank Account.
        accountLiveData.postValue(accountWithLocaleCompat)
    }

    // Property forms of the getters below, for the callers that read them as properties.
    @get:JvmName("account") val account: Account get() = getAccount()
    @get:JvmName("userId") val userId: Int get() = getUserId()
    @get:JvmName("nickname") val nickname: String get() = getNickname()
    @get:JvmName("phone") val phone: String get() = getPhone()
    @get:JvmName("email") val email: String get() = getEmail()
    @get:JvmName("headImageSign") val headImageSign: String get() = getHeadImageSign()
    @get:JvmName("isLoginValue") val isLogin: Boolean get() = isLogin()

    fun getAccount(): Account {
        return cachedAccount
    }

    fun getUserId(): Int {
        return getAccount().userId
    }

    fun getNickname(): String {
        return getAccount().nickName ?: ""
    }

    fun getSPSSID(): String {
        return getAccount().SPSSID ?: ""
    }

    fun getPhone(): String {
        return getAccount().phoneNum ?: ""
    }

    fun getEmail(): String {
        return getAccount().email ?: ""
    }

    fun getGender(): String {
        return getAccount().sex ?: ""
    }

    fun getHeadImageSign(): String {
        return getAccount().headImageSign ?: ""
    }

    fun getAccountType(): String {
        return getAccount().thirdType ?: ""
    }

    fun isVip(): Boolean {
        return getAccount().isVip
    }

    fun getVipExpireTime(): Long {
        return getAccount().vipExpireTime
    }

    fun hasPassword(): Boolean {
        // The server flag is an int: 1 means a password is set, and any other value means none.
        return getAccount().hasPassword == 1
    }

    @Synchronized
    fun isLogin(): Boolean {
        // Both checks must pass. A stored account with isLogin true but a userId of 0 still counts
        // as signed out.
        return getAccount().isLogin && getAccount().userId > 0
    }

    @Synchronized
    fun notifyAccountUpdate(account: Account?) {
        // Storage and cache change before any callback runs, so a callback that reads getAccount
        // already sees the new account.
        updateAccountWithLocale(account)
        defaultCallback.onSuccess(account)
        accountCallback?.onSuccess(account)
    }

    @Synchronized
    fun notifyAccountLogout() {
        updateAccountWithLocale(null)
        defaultCallback.onLogout()
        accountCallback?.onLogout()
    }

    @Synchronized
    fun notifyAccountFailure() {
        // Failure and cancel leave both the stored account and the login callback untouched.
        defaultCallback.onFailure()
        accountCallback?.onFailure()
    }

    @Synchronized
    fun notifyAccountCancel() {
        defaultCallback.onCancel()
        accountCallback?.onCancel()
    }

    fun clearCallback() {
        accountCallback = null
    }

    fun login(context: Context, callback: AccountCallback? = null) {
        this.accountCallback = callback
        LoginActivity.launch(context)
    }

    @Synchronized
    fun logout() {
        updateAccountWithLocale(null)
        notifyAccountLogout()
        // Cleared only after notifying, so the login caller still receives onLogout.
        clearCallback()
    }

    private fun updateAccountWithLocale(account: Account?) {
        if (account == null) {
            // Both keys are removed, so initAccount's fallback cannot bring an account back after
            // logout.
            Pref.get(ACCOUNT_PREF_NAME).remove(ACCOUNT_LOCALE_KEY)
            Pref.get(ACCOUNT_PREF_NAME).remove(ACCOUNT_LOCALE_COMPAT_KEY)
        } else {
            Pref.get(ACCOUNT_PREF_NAME).put(ACCOUNT_LOCALE_KEY, Gsons.stringify(account))
        }
        cachedAccount = account ?: Account()
        accountLiveData.postValue(account)
    }

    fun getAccountWithLocale(): Account? {
        val json = Pref.get(ACCOUNT_PREF_NAME).getString(ACCOUNT_LOCALE_KEY, null)
        return if (TextUtils.isEmpty(json)) null else Gsons.parse(json, Account::class.java)
    }

    fun getAccountWithLocaleCompat(): Account? {
        val json = Pref.get(ACCOUNT_PREF_NAME).getString(ACCOUNT_LOCALE_COMPAT_KEY, null)
        return if (TextUtils.isEmpty(json)) null else Gsons.parse(json, Account::class.java)
    }
}
