/*
 * Saves the editor's current diary into the draft box and looks up a stored draft for the current
 * show date. run() does the save only when EditorController.isModify is set. It fills the finder's
 * response with save time, show date, title (the show date when the title is empty) and content,
 * then calls addOrUpdateDraft. onResume schedules one delayed run, onPause cancels it, and
 * setDisable blocks submit, execute, removeDraft and that scheduling. onDestroy always cancels and
 * drops the handler.
 */
package com.tellario.android.ui.editor.executor

import android.os.Handler
import android.text.TextUtils
import com.tellario.android.model.diary.AbsDiary
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.utils.EditorUtils
import com.tellario.android.utils.DateUtils
import com.selritra.color.db.DraftBoxConnector
import java.util.concurrent.TimeUnit

class DraftExecutor constructor(finder: ExecutorFinder) : EditorExecutor<ExecutorCallback?>(finder), Runnable {

    private var mDisable: Boolean = false
    private var mHandler: Handler? = Handler()

    /**
     * Returns false when disabled or when posting throws; after onDestroy the handler is null, so
     * nothing is posted.
     */
    fun submit(): Boolean {
        try {
            if (mDisable) {
                return false
            }
            // Removing first also cancels the pending delayed run from onResume, so one save is
            // queued rather than two.
            mHandler?.removeCallbacks(this)
            mHandler?.post(this)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * With no response from the finder, a new SimpleDiary stamped with the current time supplies
     * the show date; any exception becomes onExecutorError with status 0.
     */
    override fun submit(callback: ExecutorCallback?) {
        try {
            callback?.onExecutorStart()
            val diary: AbsDiary = (finder.findResponse() as AbsDiary?) ?: SimpleDiary(timeInMillis = System.currentTimeMillis());
            val draft: DiaryResponse? = DraftBoxConnector.findByShowDate(diary.showDate);
            EditorUtils.checkState(null != draft?.contentJson && (diary.showDate == draft?.showDate));
            callback?.onExecutorSuccess(draft);
        } catch (e: Exception) {
            callback?.onExecutorError(0, e.message)
        }
    }

    /**
     * Saves immediately on the calling thread instead of going through the handler queue.
     */
    fun execute() {
        if (mDisable) return
        run()
    }

    override fun run() {
        try{
            if (finder.findResponse() == null) return;
            if(EditorController.isModify){
                val response =  finder.findResponse();
                response.mSavedTimeInSeconds = DateUtils.millis2s(System.currentTimeMillis());
                response.showDate = finder.findShowDate();
                response.mTime = finder.findResponse().mTime;
                // An untitled entry is stored with its show date as its title.
                if(TextUtils.isEmpty(finder.findTitle())){
                    response.title = finder.findShowDate();
                }else{
                    response.title = finder.findTitle();
                }
                response.auth = "O";
                response.contentJson = finder.findContent();
                if(response.contentJson != null){
                    response.contentJson!!.dateVersion = 1;
                }
                DraftBoxConnector.addOrUpdateDraft(response);
            }
        }catch (e: Exception){
            e.printStackTrace();
        }
    }

    fun removeDraft() {
        if (mDisable) return
        // Without a show date there is no key to remove by.
        if(TextUtils.isEmpty(finder.findShowDate())) return;
        DraftBoxConnector.removeByShowDate(finder.findShowDate());
    }

    override fun onResume() {
        if(!mDisable){
            // run() does not repost itself, so each resume yields a single save one minute later.
            mHandler!!.postDelayed(this, TimeUnit.MINUTES.toMillis(1))
        }
        super.onResume()
    }

    override fun onPause() {
        if(!mDisable){
            mHandler!!.removeCallbacks(this)
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Runs even when disabled, and nulling the handler makes later submit() calls post
        // nothing.
        mHandler!!.removeCallbacks(this)
        mHandler = null;
        super.onDestroy()
    }

    fun setDisable(disable: Boolean) {
        mDisable = disable;
    }

}
