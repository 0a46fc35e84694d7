/*
 * Wraps the server calls that check, record and pay for unlocking a diary material, plus a local
 * rule for a material item's status. Each network method builds an Http.api request whose params
 * carry a cmd name, the current AccountManager.userId and the type from convertMaterialType. Each
 * then turns the server reply into the caller's success or error callbacks. refreshMaterialStatus
 * makes no request and sets statusCode from local storage and the item's own unlock check.
 */
package com.selritra.color.ui.material

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg

import com.tellario.android.account.AccountManager
import com.tellario.android.component.Res
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.ColorPayResult
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.UnLockResult
import com.tellario.android.ui.widget.materialmall.Status
import com.lannovo.girldiary.R
import com.selritra.color.db.MaterialConnector
import com.selritra.color.network.Http
import com.selritra.color.util.LocalIdsHelper

object MaterialUnlockAid {

    fun isMaterialUnlock(
        material: AbsDiaryMaterial, onSuccess: (Boolean) -> Unit,
        onError: (String) -> Unit
    ) {
        
        Http.api<Data<Int>> {
            params {
                put("cmd", "MaterialUnlock.getIsUnlocks")
                put("ownerUserId", AccountManager.userId)
                put("type", convertMaterialType(material))
                put("targetId", material.id)
            }
            onSuccess {
                // Only a res of exactly 1 counts as unlocked; any other value reports false
                // through onSuccess rather than as an error.
                if (it.res == 1)
                    onSuccess(true)
                else
                    onSuccess(false)
            }
            onError { err ->
                val msg = err.getErrUserMsg()
                // When the error has no user-facing message, the localized check_unlock_failed
                // string is passed instead, so onError always receives text.
                onError(msg ?: Res.getString(R.string.check_unlock_failed))
            }
        }
    }

    fun unlockReport(
        material: AbsDiaryMaterial, unlockedType: String, result: String,
        onSuccess: ((UnLockResult) -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        
        // Records an unlock on the server. unlockedType and result are sent unchanged as type and
        // extraInfo, and the material kind goes out as targetType rather than type.
        Http.api<Data<UnLockResult>> {
            params {
                put("cmd", "MaterialUnlock.add")
                put("targetId", material.id)
                put("targetType", convertMaterialType(material))
                put("type", unlockedType)
                put("extraInfo", result)
                put("ownerUserId", AccountManager.userId)
            }
            onSuccess {
                val res = it.res
                // A reply that is null or fails its check() is handled as a failure, and onError
                // gets an empty string, the same value a network error without a user message
                // produces.
                if (res?.check() == true) {
                    if (onSuccess != null) {
                        onSuccess(res)
                    }
                } else {
                    onError?.invoke("")
                }
            }
            onError { err ->
                if (onError != null) {
                    val msg = err.getErrUserMsg()
                    onError(msg ?: "")
                }
            }
        }
    }

    /**
     * Maps the material's type, ignoring case, to the name the server expects: "DiaryTemplate"
     * becomes "template" and "FONT" becomes "font". A null material, a null type or any unlisted
     * type falls through to "paster".
     */
    fun convertMaterialType(material: AbsDiaryMaterial?): String {
        if ("diaryTemplate".equals(material?.type, true)) {
            return "template"
        }
        if ("background".equals(material?.type, true)) {
            return "background"
        }
        if ("lace".equals(material?.type, true)) {
            return "lace"
        }
        if ("font".equals(material?.type, true)) {
            return "font"
        }
        return "paster"
    }

    fun colorAccountPay(
        material: AbsDiaryMaterial, onSuccess: (ColorPayResult) -> Unit,
        onError: (ColorPayResult?, Throwable) -> Unit, onStart: (() -> Unit)? = null,
        onComplete: (() -> Unit)? = null
    ) {
        Http.api<Data<ColorPayResult>> {
            params {
                put("cmd", "UserMoneyAccount.payItem")
                put("itemId", material.id)
                put("type", convertMaterialType(material))
                put("ownerUserId", AccountManager.userId)
            }
            // onStart and onComplete are optional and are forwarded only when supplied.
            onStart {
                if (onStart != null) {
                    onStart()
                }
            }
            onComplete {
                if (onComplete != null) {
                    onComplete()
                }
            }
            onSuccess {
                val res = it.res
                if (res != null && res.check()) {
                    onSuccess(res)
                    return@onSuccess
                }
                // A reply without a passing result goes to onError with that raw result, possibly
                // null, and a RuntimeException that has no message. A transport failure instead
                // arrives with a null result and the real throwable.
                onError(it.res, RuntimeException())
            }
            onError {
                onError(null, it)
            }
        }
    }

    /**
     * Rules apply in priority order. An item in progress keeps its state, a locally stored copy
     * becomes WE_HAVE, an unlocked one becomes UNLOCK, and anything else becomes DOWNLOAD.
     */
    @JvmStatic
    fun refreshMaterialStatus(helper: LocalIdsHelper?, diaryMaterial: DiaryMaterial) {
        
        if (diaryMaterial.statusCode == Status.PROGRESS.status) {
            return
        }
        if (MaterialConnector.hasMaterial(diaryMaterial.onlyId, diaryMaterial.type)) {
            diaryMaterial.statusCode = Status.WE_HAVE.status
            return
        }
        if (diaryMaterial.checkUnlock()) {
            diaryMaterial.statusCode = Status.UNLOCK.status
            return
        }
        diaryMaterial.statusCode = Status.DOWNLOAD.status
    }
}
