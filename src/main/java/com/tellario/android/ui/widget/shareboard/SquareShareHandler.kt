/*
 * Opens a diary to the discovery feed: execute reads the diaryId share parameter and, when it is
 * non-empty, hands it to share, which sends a Diary.auth request with action open. share turns the
 * response into Callback calls, and execute turns those into toasts.
 */
package com.tellario.android.ui.widget.shareboard

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import android.text.TextUtils
import com.tellario.android.utils.StatisticsUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.selritra.color.network.Http

class SquareShareHandler : ShareHandler {

    override fun execute(passage: ShareHandler.Passage): Boolean {
        val diaryId = passage.shareParams.config("diaryId")
        // An empty or null diaryId sends no request, yet the statistics event below is still
        // logged and true is still returned.
        if (!TextUtils.isEmpty(diaryId)) {
            share(diaryId, object : Callback {
                override fun onSuccess() {
                    ToastUtils.shortToast(passage.activity, R.string.sync_discovery)
                }

                override fun onFailure(msg: String?) {
                    // An empty server message falls back to the generic share_error text.
                    if (TextUtils.isEmpty(msg))
                        ToastUtils.shortToast(passage.activity, R.string.share_error)
                    else {
                        ToastUtils.shortToast(passage.activity, msg)
                    }
                }
            })
        }
        // The event is logged as soon as the request is sent, before its outcome is known.
        StatisticsUtils.onEvent(passage.activity,"save_success_to_discovery")
        return true
    }

    companion object {
        fun share(diaryId: String?, callback: Callback?) {
            Http.api<Data<Boolean>> {
                params {
                    put("cmd", "Diary.auth")
                    put("action", "open")
                    put("diaryId", diaryId)
                }
                onSuccess {
                    // A res of false or null counts as a failure and carries the server's user
                    // message.
                    if (it.res == true) {
                        callback?.onSuccess()
                    } else {
                        callback?.onFailure(it.errUserMsg)
                    }
                }
                onError {
                    callback?.onFailure(getErrUserMsg(it))
                }
            }
        }
    }

    interface Callback {
        fun onSuccess()
        fun onFailure(msg: String?)
    }
}
