/*
 * Backs a diary home-screen widget with three jobs: fetching the template list, caching preview
 * images on disk, and opening the app from a widget tap. getAppWidgetTemplates passes the fetched
 * list or error to an OnRequestTemplateCallback. preloadPreviewImage downloads into the path that
 * getPreviewImageFile builds from a sign, so both rely on the same directory and file name.
 * launchApp hands the Uri to ActionHelper while the app is in the foreground, and otherwise starts
 * MainActivity in a new task with the Uri as its data.
 */
package com.tellario.android.ui.appwidget

import android.content.Context
import android.content.Intent
import android.fast.http.api
import android.fast.http.awaitFile
import android.fast.http.requestDownload
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.tellario.android.api.Api
import com.tellario.android.component.ActionHelper
import com.tellario.android.model.diary.DiaryTemplate
import com.tellario.android.utils.AppUtils
import com.tellario.android.utils.FileUtil
import com.selritra.color.app.AppApplication
import com.selritra.color.app.Apps
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.MainActivity

import java.io.File

object DiaryAppWidgetAid {
    private const val TAG = "DiaryAppWidgetAid"

    @JvmStatic
    fun getAppWidgetTemplates(callback: OnRequestTemplateCallback?) {
        // The payload is unwrapped to res.datas before it reaches the callback; with a null
        // callback the result or error is dropped.
        Http.api<Data<DataList<DiaryTemplate?>?>> {
            params {
                this["cmd"] = "ColorV120.getDiaryTemplatelist"
            }
            onSuccess {
                if (callback != null) {
                    callback.onSuccess(it.res?.datas)
                }
            }
            onError {
                if (callback != null) {
                    callback.onError(it)
                }
            }
        }
    }

    @JvmStatic
    suspend fun preloadPreviewImage(sign: String): File {
        val previewImageFile = getPreviewImageFile(sign)
        // Download only when the cached preview is missing or empty
        if (!previewImageFile.exists() || previewImageFile.length() <= 0) {
            try {
                // The image width is a quarter of Apps.screenWidth, for example 270 on a
                // 1080-pixel screen.
                val url = Api.img(sign)
                    .size(Apps.screenWidth / 4, 0)
                    .build()
                    .toString()
                Http.requestDownload {
                    url(url)
                }.awaitFile(File(previewImageFile.absolutePath))
            } catch (e: Exception) {
                Log.e(TAG, "The load preview image error.", e)
            }
        }
        return previewImageFile
    }

    @JvmStatic
    fun getPreviewImageFile(sign: String): File {
        // Creates the directory on every call before building the File, and throws if
        // AppApplication.instance is null.
        val disk = FileUtil.getDiskCacheDir(AppApplication.instance!!, "APPWidget")
        FileUtil.mkdir(disk)
        return File(disk, sign)
    }

    interface OnRequestTemplateCallback {
        fun onSuccess(templates: List<DiaryTemplate?>?)
        fun onError(throwable: Throwable?)
    }
    fun launchApp(context: Context,uri: Uri?){
        launchApp(context,uri, null)
    }

    @JvmStatic
    fun launchApp(context: Context,uri: Uri?,extra:Bundle?){
        val intent = Intent()
        // Extras are copied before the branch, so both launch paths carry them.
        extra?.let {
            intent.putExtras(it)
        }
        if (AppUtils.isAppForeground(context)){
            intent.data = uri
            ActionHelper.handlerIntent(context,intent)
        }else{
            intent.action = Intent.ACTION_MAIN
            intent.setClass(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = uri
            context.startActivity(intent)
        }
    }
}
