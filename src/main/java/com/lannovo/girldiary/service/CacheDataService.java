/*
 * IntentService that fills local caches on its worker thread, chosen by extra_cache_data_type. For
 * recommend_tags it downloads recommended tags once per user, only when a user is logged in and no
 * materials exist yet. Any other value, including none, caches tags, backgrounds, fonts and lace.
 * It also fetches the default template when that file is missing, empty, or more than a day old.
 */
package com.lannovo.girldiary.service;

import android.app.IntentService;
import android.content.Intent;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.database.DiaryMaterialManger;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.utils.Pref;

import java.io.File;

public class CacheDataService extends IntentService {

  public static final String CACHE_TYPE_RECOMMEND_TAGS = "recommend_tags";

  public CacheDataService() {
    super("CacheDataService");
  }

  @Override public void onCreate() {
    super.onCreate();
  }

  @Override protected void onHandleIntent(Intent intent) {
    String from = intent.getStringExtra("extra_cache_data_type");
    if (CACHE_TYPE_RECOMMEND_TAGS.equals(from)) {
      if (!Pref.getUser().getBoolean("is_recommend_tags_downloaded", false) && UserManager.isLogin()
          && new DiaryMaterialManger().getMaterialCount() == 0) {
        DiaryDataHelper.downloadRecommendTags();
        // The flag is set right after the download call returns, so later recommend_tags intents
        // skip this branch.
        Pref.getUser().put("is_recommend_tags_downloaded", true);
      }
    } else {
      DiaryDataHelper.cacheTagData();
      DiaryDataHelper.cacheDiaryBgs();
      DiaryDataHelper.cacheSupportFonts();
      DiaryDataHelper.cacheDiaryLace();

      // download template per day
      File file = new File(Constants.Path.DOWNLOAD_JSON, "default_template.json");
      if (!file.exists() || file.length() <= 0 ||
              System.currentTimeMillis() - file.lastModified() > 24 * 60 * 60 * 1000) {
        DiaryDataHelper.cacheDiaryTemplate();
      }
    }
  }
}
