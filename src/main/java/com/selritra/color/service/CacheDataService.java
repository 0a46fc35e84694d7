/*
 * Queued background service that fills local caches. A start carrying the recommend_tags type
 * downloads recommended tags once per account, and only when logged in with no materials stored.
 * Any other start refreshes tags, fonts and lace. It also fetches backgrounds when the stored time
 * is over three days old, and fetches the default template when its file is missing, empty or past
 * its timeout. Every failure is caught and printed.
 */
package com.selritra.color.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellario.android.account.AccountManager;
import com.tellario.android.component.DiaryComponent;
import com.tellario.android.component.Directory;
import com.tellario.android.utils.NetworkUtils;
import com.tellario.android.utils.Pref;
import com.selritra.color.db.MaterialConnector;
import com.selritra.color.ui.fragment.edit.DiaryTemplateFragment;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CacheDataService extends IntentService {
    public static final String CACHE_TYPE_RECOMMEND_TAGS = "recommend_tags";

    public static void execute(Context context, String type) {
        if (context == null) return;
        try {
            final Intent intent = new Intent(context, CacheDataService.class);
            // A null or empty type adds no extra, so the service takes the general caching path.
            if (!TextUtils.isEmpty(type)) {
                intent.putExtra("extra_cache_data_type", type);
            }
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void executeWiFi(Context context) {
        if (context == null) return;
        // Starts only on WiFi and sets no type, so it always takes the general caching path.
        if (!NetworkUtils.isWifiConnected(context)) return;
        try {
            final Intent intent = new Intent(context, CacheDataService.class);
            context.startService(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public CacheDataService() {
        super("CacheDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final String type = intent.getStringExtra("extra_cache_data_type");
            if (CACHE_TYPE_RECOMMEND_TAGS.equals(type)) {
                boolean downloaded = Pref.getAccount().getBoolean("is_recommend_tags_downloaded", false);
                if (!downloaded && AccountManager.INSTANCE.isLogin() && MaterialConnector.getMaterialCount() == 0) {
                    DiaryComponent.downloadRecommendTags();
                    // The flag is set only after downloadRecommendTags returns. If that call
                    // throws, the catch skips this line and a later start tries again.
                    Pref.getAccount().put("is_recommend_tags_downloaded", true);
                }
                return;
            }
            DiaryComponent.cacheTagData();
            DiaryComponent.cacheSupportFonts();
            DiaryComponent.cacheDiaryLace();
            long lastCacheDiaryBackground = Pref.getAccount().getLong("cache_default_diary_background", 0);
            // With no stored time the default 0 makes the gap far larger than 3 days, so
            // backgrounds are fetched on the first run.
            if ((System.currentTimeMillis() - lastCacheDiaryBackground) > TimeUnit.DAYS.toMillis(3)) {
                DiaryComponent.cacheDiaryBgs();
            }
            final File file = new File(Directory.DOWNLOAD_JSON,
                    "default_template.json");
            // The download is skipped only when the file exists, is non-empty and is no older than
            // the timeout. If any of these fails, the template is fetched.
            if (file.exists() && file.length() > 0 && (System.currentTimeMillis() -
                    file.lastModified()) <= DiaryTemplateFragment.DEFAULT_TEMPLATE_CACHE_TIMEOUT) {
                return;
            }
            DiaryComponent.cacheDiaryTemplate();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
