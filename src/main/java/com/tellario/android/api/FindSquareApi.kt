/*
 * Sends diary like, unlike and visibility requests through Http.api and reports each outcome to a
 * Callback. handleLike picks the request from the current liked state, so repeated calls toggle.
 * Both like paths prefer the user-facing error message and fall back to the general one.
 */
package com.tellario.android.api

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrMsg
import android.fast.http.getErrUserMsg
import android.text.TextUtils
import com.tellario.android.model.common.Dictionary
import com.selritra.color.network.Http

/**
 * 保存一些Api
 */

object FindSquareApi {

    fun handleLike(diaryId: String?, liked: Boolean,
            callback: Callback<Boolean>) {
        // liked is the current state: an already liked diary is unliked, otherwise it is liked.
        if (liked) {
            handleUnlike(diaryId, callback)
        } else {
            // 喜欢
            Http.api<Data<Dictionary>> {
                params {
                    put("cmd", "ColorV120.diaryLike")
                    put("diaryId", diaryId)
                }

                onSuccess {
                    val data = it.res

                    // A like counts as successful only when the returned dictionary has a
                    // non-empty id; a null response gives false.
                    val like = !TextUtils.isEmpty(data?.getString("id"))

                    callback.onSuccess(like)
                }

                onError {
                    var msg = getErrUserMsg(it)

                    // Falls back to getErrMsg when the error carries no user message.
                    if (msg == null) {
                        msg = getErrMsg(it)
                    }

                    callback.onFailure(msg)
                }
            }
        }
    }

    private fun handleUnlike(diaryId: String?, callback: Callback<Boolean>) {
        // 取消喜欢
        Http.api<Data<Boolean>> {
            params {
                put("cmd", "ColorV120.diaryUnLike")
                put("diaryId", diaryId)
            }

            onSuccess {
                // Only an explicit true counts; null or false reports false.
                val data = (it.res == true)

                callback.onSuccess(data)
            }

            onError {
                var msg = getErrUserMsg(it)

                if (msg == null) {
                    msg = getErrMsg(it)
                }

                callback.onFailure(msg)
            }
        }
    }

    fun handlePublic(diaryId: String, action: String, callback: Callback<Boolean>) {
        Http.api<Data<Boolean>> {
            params {
                put("cmd", "Diary.auth")
                put("diaryId", diaryId)
                put("action", action)
            }

            onSuccess {
                // The raw result is passed on, so it may be null; errors here report only the user
                // message, which may also be null.
                callback.onSuccess(it.res )
            }

            onError {
                callback.onFailure(getErrUserMsg(it))
            }

        }
    }
}
