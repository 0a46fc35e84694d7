/*
 * RemoteViews for the diary widget layout that wires its buttons, its template collection and each
 * template item. Every click is a broadcast PendingIntent aimed at DiaryAppWidgetProvider and told
 * apart by action. Tapping a template item merges its fill-in intent, which carries the template,
 * into the ACTION_USE_TEMPLATE template intent. The constructor caches the AppWidgetManager and
 * the current widget ids for the provider.
 */
package com.tellario.android.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.tellario.android.model.diary.DiaryTemplate;
import com.tellario.android.utils.Pref;
import com.lannovo.girldiary.R;

import java.io.File;

public class DiaryRemoteViews extends RemoteViews {
    private static final String TAG = "DiaryRemoteViews";
    private AppWidgetManager mAppWidgetManager;
    private Context mContext;
    private int[] mAppWidgetIds;

    public DiaryRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.layout_app_widget_diary);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mAppWidgetManager = AppWidgetManager.getInstance(mContext);
        mAppWidgetIds = getAppWidgetIds();
    }

    private Class<? extends AppWidgetProvider> getAppWidgetProvider() {
        return DiaryAppWidgetProvider.class;
    }

    private Intent getProviderIntent() {
        return new Intent(mContext, getAppWidgetProvider());
    }

    /**
     * Queries the manager for every widget instance of DiaryAppWidgetProvider placed by the user.
     */
    public int[] getAppWidgetIds() {
        ComponentName cn = new ComponentName(mContext, getAppWidgetProvider());
        return mAppWidgetManager.getAppWidgetIds(cn);
    }

    /**
     * Builds one list item view for a template; returns null for a null template.
     */
    public RemoteViews obtainTemplate(DiaryTemplate template) {
        if (template == null) {
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_app_widget_template_item);
        // The preview is read from a file keyed by the template's preview image sign, and the view
        // is given its URI rather than a bitmap.
        File file = DiaryAppWidgetAid.getPreviewImageFile(template.getPreviewImageSign());
        Log.d(TAG, "preview bitmap:" + file);
        // A missing preview file sets the stored "appwidget_diary_refresh_time" preference to -1;
        // the URI is still set below.
        if (!file.exists()) {
            Pref.get().put("appwidget_diary_refresh_time", -1L);
        }
        remoteViews.setImageViewUri(R.id.app_widget_template_preview, Uri.fromFile(file));
        // On click the system merges this intent into the PendingIntent template from
        // setAppWidgetTemplateAdapter, so the provider receives ACTION_USE_TEMPLATE with this
        // template under "extra_data".
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("extra_data", template);
        remoteViews.setOnClickFillInIntent(R.id.app_widget_template_preview_container, fillInIntent);
        return remoteViews;
    }

    public void notifyAppWidgetViewDataChanged() {
        // Re-queries the ids rather than using mAppWidgetIds, so widgets added after construction
        // are also notified to reload their list data.
        int[] ids = getAppWidgetIds();
        mAppWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.app_widget_templates);
    }

    public void setAppWidgetTemplateAdapter() {
        final int templatesId = R.id.app_widget_templates;
        Intent tempIntent = new Intent(mContext, DiaryWidgetService.class);
        // The system compares remote-adapter intents with filterEquals, which ignores extras, so
        // the intent is also written into its own data URI.
        Uri data = Uri.parse(tempIntent.toUri(Intent.URI_INTENT_SCHEME));
        tempIntent.setData(data);
        setRemoteAdapter(templatesId, tempIntent);

        Intent clickIntent = getProviderIntent();
        clickIntent.setAction(DiaryAppWidgetProvider.ACTION_USE_TEMPLATE);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, templatesId);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same intent. From Android
        // 12 a mutability flag is required, and MUTABLE lets item fill-in intents add their
        // extras.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                0, clickIntent, flag);
        setPendingIntentTemplate(templatesId, pendingIntent);
    }

    /**
     * Wires only the four buttons; the template list is wired separately by
     * setAppWidgetTemplateAdapter.
     */
    public void setAppWidgetEventListener() {
        setAppWidgetEventAddDiary();
        setAppWidgetEventDrawSticker();
        setAppWidgetEventMaterialMall();
        setAppWidgetEventFindSquare();
    }

    public void setAppWidgetEventAddDiary() {
        Intent clickIntent = getProviderIntent();
        clickIntent.setAction(DiaryAppWidgetProvider.ACTION_ADD_DIARY);
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
        // All buttons use request code 0, but their distinct actions keep the PendingIntents
        // separate, because intent matching compares actions.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, clickIntent, flag);
        setOnClickPendingIntent(R.id.app_widget_add_diary, pendingIntent);
    }

    public void setAppWidgetEventDrawSticker() {
        Intent clickIntent = getProviderIntent();
        clickIntent.setAction(DiaryAppWidgetProvider.ACTION_DRAW_STICKER);
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
        // The draw-sticker button is built the same way as the others, differing only in its
        // action and view id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, clickIntent, flag);
        setOnClickPendingIntent(R.id.app_widget_draw_sticker, pendingIntent);
    }

    public void setAppWidgetEventMaterialMall() {
        Intent clickIntent = getProviderIntent();
        clickIntent.setAction(DiaryAppWidgetProvider.ACTION_MATERIAL_MALL);
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
        // The material-mall button is built the same way as the others, differing only in its
        // action and view id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, clickIntent, flag);
        setOnClickPendingIntent(R.id.app_widget_material_mall, pendingIntent);
    }

    public void setAppWidgetEventFindSquare() {
        Intent clickIntent = getProviderIntent();
        clickIntent.setAction(DiaryAppWidgetProvider.ACTION_FIND_SQUARE);
        int flag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE;
        // The find-square button is built the same way as the others, differing only in its action
        // and view id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, clickIntent, flag);
        setOnClickPendingIntent(R.id.app_widget_find_square, pendingIntent);
    }
}
