/*
 * Builds the widget's list rows from a template list that DiaryWidgetService replaces through
 * setTemplates. onDataSetChanged copies the list under the object lock and blocks until each
 * template with a preview sign has its image cached. getViewAt then builds rows with
 * DiaryRemoteViews. Positions also serve as ids, and there is one view type and no loading view.
 */
package com.tellario.android.ui.appwidget

import android.content.Context
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.tellario.android.model.diary.DiaryTemplate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class TemplateListRemoteViewsFactory(
    val context:Context
) :
    RemoteViewsService.RemoteViewsFactory {
    private var mTemplates:MutableList<DiaryTemplate>? = mutableListOf<DiaryTemplate>()

    companion object{
        private const val VIEW_TYPE_COUNT = 1
        private const val TAG = "TemplateListFactory"
    }

    override fun onCreate() {

    }

    override fun onDataSetChanged() {
        // Downloads run on IO and are awaited before the views are rebuilt.
        val templates = synchronized(this) { mTemplates!!.toList() }
        runBlocking(Dispatchers.IO) {
            templates.forEach {
                // Templates without a previewImageSign are skipped, and downloads run one after
                // another in list order.
                DiaryAppWidgetAid.preloadPreviewImage(it.previewImageSign ?: return@forEach)
            }
        }
    }

    fun setTemplates(templates:MutableList<DiaryTemplate>){
        // Keeps the caller's list itself rather than a copy.
        this.mTemplates = templates
    }

    override fun onDestroy() {
        // Because the service's list is stored by reference, clearing here also empties that list.
        synchronized(this) { mTemplates!!.clear() }
    }

    override fun getCount(): Int {
        return if (mTemplates!=null) mTemplates!!.size else 0
    }

    override fun getViewAt(position: Int): RemoteViews? {
        return if (isEmpty) null else DiaryRemoteViews(context).obtainTemplate(getItem(position))
    }

    val isEmpty: Boolean
        get() = count == 0

    override fun getLoadingView(): RemoteViews? {
        Log.d(TAG, "getLoadingView")
        return null
    }

    fun getItem(position: Int): DiaryTemplate? {
        // An index at or past the end returns null rather than throwing; for example, position 3
        // with a count of 3 gives null.
        return if (count == 0 || position >= count) null else mTemplates!![position]
    }

    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions, so they identify a template only while the list order stays the same.
        return true
    }
}
