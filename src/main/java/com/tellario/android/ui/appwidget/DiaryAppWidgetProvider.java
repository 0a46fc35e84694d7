/*
 * App-widget provider that turns clicks on the widget into app launches and wires the widget's
 * views. DiaryRemoteViews builds broadcasts to this class with the action constants below, and
 * onReceive matches the action to launch the app with a jump URI and record a statistics event.
 * onUpdate builds one DiaryRemoteViews with button handlers and the template list adapter and
 * pushes it to every widget id.
 */
package com.tellario.android.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tellario.android.utils.StatisticsUtils;
import com.tellario.android.utils.UriUtils;

public class DiaryAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "DiaryAppWidgetProvider";
    public static final String ACTION_ADD_DIARY = "com.tellario.diary.action.APPWIDGET_ADD_DIARY";
    public static final String ACTION_DRAW_STICKER = "com.tellario.diary.action.APPWIDGET_DRAW_STICKER";
    public static final String ACTION_MATERIAL_MALL = "com.tellario.diary.action.APPWIDGET_MATERIAL_MALL";
    public static final String ACTION_FIND_SQUARE = "com.tellario.diary.action.APPWIDGET_FIND_SQUARE";
    /**
     * Broadcast when a template in the list is tapped; its extras carry the template that the
     * item's fill-in intent supplies.
     */
    public static final String ACTION_USE_TEMPLATE = "com.tellario.diary.action.APPWIDGET_USE_TEMPLATE";
    public static final String ACTION_REFRESH_TEMPLATE = "com.tellario.diary.action.APPWIDGET_REFRESH_TEMPLATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch launches the app at a named jump target and records a matching statistics
        // event name.
        if(ACTION_ADD_DIARY.equalsIgnoreCase(intent.getAction())) {
            DiaryAppWidgetAid.INSTANCE.launchApp(context, UriUtils.genJumpUri("addDiary",""));
            StatisticsUtils.onEvent(context, "widget_add_diary");
        } else if(ACTION_DRAW_STICKER.equals(intent.getAction())) {
            DiaryAppWidgetAid.INSTANCE.launchApp(context, UriUtils.genJumpUri("drawSticker",""));
            StatisticsUtils.onEvent(context, "widget_make_paster");
        } else if(ACTION_MATERIAL_MALL.equals(intent.getAction())) {
            DiaryAppWidgetAid.INSTANCE.launchApp(context, UriUtils.genJumpUri("materialMall",""));
            StatisticsUtils.onEvent(context, "widget_to_material_mall");
        } else if(ACTION_FIND_SQUARE.equals(intent.getAction())) {
            DiaryAppWidgetAid.INSTANCE.launchApp(context, UriUtils.genJumpUri("findSquare",""));
            StatisticsUtils.onEvent(context, "widget_to_discovery");
        } else if (ACTION_USE_TEMPLATE.equals(intent.getAction())) {
            // Unlike the other branches, this one forwards the intent extras, which include the
            // tapped template under "extra_data".
            DiaryAppWidgetAid.launchApp(context, UriUtils.genJumpUri("useTemplate", ""), intent.getExtras());
            StatisticsUtils.onEvent(context, "widget_use_template");
        } else if(ACTION_REFRESH_TEMPLATE.equalsIgnoreCase(intent.getAction())) {
            // Rebinds the template list adapter on a fresh DiaryRemoteViews; this branch launches
            // nothing.
            DiaryRemoteViews remoteViews = new DiaryRemoteViews(context);
            remoteViews.setAppWidgetTemplateAdapter();
        } else {
            // System widget broadcasts such as the update action also reach this branch, and are
            // then dispatched by super.onReceive below.
            Log.e(TAG, "Unknown Recevicer: " + intent.getAction());
        }
        // Runs for every action, so the standard widget callbacks such as onUpdate still fire
        // after the custom handling.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(TAG, "onUpdate()");
        // A single RemoteViews carrying the four button handlers and the template list adapter is
        // applied to all of appWidgetIds.
        DiaryRemoteViews remoteViews = new DiaryRemoteViews(context);
        remoteViews.setAppWidgetEventListener();
        remoteViews.setAppWidgetTemplateAdapter();
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
