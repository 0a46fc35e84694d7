/*
 * Stores the editor's diary in the local diary database and reads one back by creation time. Each
 * operation is an Observable whose work runs in execute() and whose outcome reaches an
 * ExecutorCallback through a SubscriberHandler. Saving fills the finder's response with save time,
 * title and content, then calls addOrUpdateDiary. Every handler method checks hasDestroy() first,
 * so no callback fires after onDestroy.
 */
package com.tellario.android.ui.editor.executor

import android.text.TextUtils
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.utils.DateUtils
import com.selritra.color.db.DiaryLocalConnector
import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeImpl
import net.evtatec.observable.SubscriberHandler

/***
 * 本地日记的存储
 */

class LocalExecutor constructor(finder: ExecutorFinder) : EditorExecutor<ExecutorCallback?>(finder) {

    /**
     * Handlers read this field when they fire, so if an earlier save reports after a later submit,
     * it reaches the newer callback.
     */
    private var mExecutorCallback: ExecutorCallback? = null

    override fun submit(callback: ExecutorCallback?) {
        mExecutorCallback = callback;
        Observable.create(object : OnSubscribeImpl<DiaryResponse>() {
            override fun execute(): DiaryResponse? {
                // Unlike the draft save, this path neither checks EditorController.isModify nor
                // copies the show date into the response.
                val response = finder.findResponse();
                response.mSavedTimeInSeconds = DateUtils.millis2s(System.currentTimeMillis());
                // An empty title falls back to the show date text.
                if(TextUtils.isEmpty(finder.findTitle())){
                    response.title = finder.findShowDate();
                }else{
                    response.title = finder.findTitle()
                }
                response.auth = "O";
                response.contentJson = finder.findContent();
                // Content is stamped with dateVersion 1 before storing; null content is stored as
                // null.
                if(response.contentJson != null){
                    response.contentJson!!.dateVersion = 1;
                }
                DiaryLocalConnector.addOrUpdateDiary(response);
                // The updated response is what onSuccess later hands to the callback.
                return response;
            }
        }).subscribe(object : SubscriberHandler<DiaryResponse>() {
            override fun onStart() {
                super.onStart()
                if (hasDestroy() || mExecutorCallback == null) return;
                mExecutorCallback!!.onExecutorStart();
            }

            override fun onSuccess(response: DiaryResponse?) {
                if (hasDestroy() || mExecutorCallback == null) return;
                mExecutorCallback!!.onExecutorSuccess(response);
            }

            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                if (hasDestroy() || mExecutorCallback == null) return;
                mExecutorCallback!!.onExecutorError(0, error.message);
            }
        })

    }

    /**
     * Uses the callback passed in rather than the field, so each lookup reports to its own caller.
     */
    fun findLocal(createTime: Long, executorCallback: ExecutorCallback?) {
        Observable.create(object : OnSubscribeImpl<DiaryResponse>() {
            override fun execute(): DiaryResponse? {
                val response = DiaryLocalConnector.findByCreateTime(createTime);
                // A missing row, or content whose valid() is false, is rejected by throwing; a row
                // with null content passes the check.
                if (response == null || (response.contentJson != null && !response.contentJson!!.valid())) {
                    throw IllegalStateException("Check failed.");
                }
                return response;
            }
        }).subscribe(object : SubscriberHandler<DiaryResponse>() {
            override fun onStart() {
                super.onStart()
                if (hasDestroy()) return;
                executorCallback?.onExecutorStart();
            }

            override fun onSuccess(response: DiaryResponse?) {
                if (hasDestroy()) return;
                executorCallback?.onExecutorSuccess(response);
            }

            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                if (hasDestroy()) return;
                executorCallback?.onExecutorError(0, error.message);
            }
        })
    }

    /**
     * Calls no cancel on started work; its handlers simply see hasDestroy() as true and stay
     * silent.
     */
    override fun onDestroy() {
        super.onDestroy()
    }


}
