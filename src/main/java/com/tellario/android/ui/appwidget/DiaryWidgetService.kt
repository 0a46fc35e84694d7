/*
 * A RemoteViewsService that starts a background refresh when it is created and stops itself once
 * that attempt ends. run checks a timestamp in Pref, records the new time, and then fetches
 * templates. loadTemplates keeps at most the first three non-null templates, gives them to the
 * shared factory, and asks DiaryRemoteViews to notify the widget. onGetViewFactory returns that
 * same factory, so the widget list reads whatever was set here.
 */
package com.tellario.android.ui.appwidget

import android.content.Intent
import android.util.Log
import android.widget.RemoteViewsService

import com.tellario.android.component.ThreadHelper
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.utils.Pref

import java.util.concurrent.TimeUnit

class DiaryWidgetService : RemoteViewsService(), java.lang.Runnable {
    /**
     * Built on first use by either onTemplateDataChanged or onGetViewFactory, and the same
     * instance serves both.
     */
    private val mTemplateRemoteViewsFactory by lazy(LazyThreadSafetyMode.NONE) {
        TemplateListRemoteViewsFactory(this.applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        ThreadHelper.getDefault().execute(this)
    }

    private fun loadTemplates(){
        DiaryAppWidgetAid.getAppWidgetTemplates(object :DiaryAppWidgetAid.OnRequestTemplateCallback{
            override fun onSuccess(diaryTemplates: List<DiaryTemplate?>?) {
                diaryTemplates?.let {
                    onTemplateDataChanged(it)
                }
                // stopSelf runs on success and on error, so each creation makes a single fetch
                // attempt.
                stopSelf()
            }

            override fun onError(throwable: Throwable?) {
                Log.d(TAG,"The load templates error.",throwable)
                stopSelf()
            }

        })
    }

    private fun onTemplateDataChanged(diaryTemplates: List<DiaryTemplate?>){
        // With five templates, only the first three are kept; nulls are removed after the cut, so
        // fewer than three can remain.
        val preloadTemplates = if (diaryTemplates.size>3) diaryTemplates.subList(0,3) else diaryTemplates
        val templates = ArrayList<DiaryTemplate>()
        templates.addAll(preloadTemplates.filterNotNull())
        mTemplateRemoteViewsFactory.setTemplates(templates)
        DiaryRemoteViews(applicationContext).notifyAppWidgetViewDataChanged()
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return mTemplateRemoteViewsFactory
    }

    // Refreshes the templates at most once a day
    override fun run() {
        try {
            val now = System.currentTimeMillis()
            val duration = TimeUnit.DAYS.toMillis(1)
            val lastTime = Pref.get().getLong("appwidget_diary_refresh_time",0)
            if ((now-lastTime>=duration)){
                // The time is saved before the request, so a failed fetch still waits a full day
                // before the next try. The default of 0 makes the first run always fetch.
                Pref.get().put("appwidget_diary_refresh_time",now)
                loadTemplates()
            }else{
                stopSelf()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    companion object {
        private const val TAG = "DiaryWidgetService"
    }
}
