/*
 * Turns a custom message into a screen launch. handleAction first requires a non-null message
 * whose validAction is true, then tries the open-list, add-diary, diary-detail and browser
 * predicates in that order and launches only the first that matches. Parameters come from the
 * message's map p under the PARAM_ keys. When a required parameter is missing, the detail and
 * browser branches launch nothing, while the add-diary branch falls back to today's date.
 */
package com.lannovo.girldiary.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannovo.girldiary.model.CustomMessage;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.fragment.BrowserFragment;
import com.lannovo.girldiary.ui.fragment.PublicRecordFragment;
import com.lannovo.girldiary.ui.fragment.UserWorksDetailsFragment;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Date;

public final class ActionHelper {
    public static final String PARAM_DATE = "date";
    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_ID = "id";
    public static final String ACTION_ADD_DIARY = "add";
    public static final String ACTION_DIARY_DETAIL = "detail";
    public static final String ACTION_BROWSER = "browser";
    public static final String ACTION_MY_O_LIST="openList";

    public static void handleAction(Context context, CustomMessage cm) {
        if (cm != null && cm.validAction()) {
            if(cm.isMyOpenList()){
                Bundle bundle = new Bundle();
                // Opens the list screen with its title bar hidden through the IsShowTitle flag.
                bundle.putBoolean("IsShowTitle",false);
                PublicRecordFragment.launch(context,bundle);
            }else if (cm.isAddDiary()) {//跳转到添加，如果包含日期的参数，需要验证有效性
                String date = null;
                // A date is accepted only when its trimmed length is exactly eight characters, and
                // its content is not checked further; for example, a padded eight-digit value is
                // kept without its spaces, while a ten-character hyphenated value is dropped.
                if (cm.p != null && cm.p.containsKey(PARAM_DATE)) {
                    String param_date = cm.p.get(PARAM_DATE);
                    if (!TextUtils.isEmpty(param_date.trim())) {
                        if (param_date.trim().length() == 8) {
                            date=param_date.trim();
                        }
                    }
                }
                // No key, a blank value or a wrong length all end up here, so today's date is
                // formatted as yyyyMMdd and passed on.
                if (TextUtils.isEmpty(date)) {
                    date = DateUtil.format(new Date(), "yyyyMMdd");
                }
                CreateDiaryActivity.launch(context, date, false);
            } else if (cm.isDiaryDetail()) {//日记详情
                // Without an id parameter nothing is launched; otherwise the id is passed as
                // extra_id together with a fixed key_type of 512.
                if (cm.p != null && cm.p.containsKey(PARAM_ID)) {
                    String diaryId = cm.p.get(PARAM_ID);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_id", diaryId);
                    bundle.putInt("key_type", 512);
                    UserWorksDetailsFragment.launch(context, bundle);
                }
            } else if (cm.isBrowser()) {
                if (cm.p != null && cm.p.containsKey(PARAM_URL)) {
                    String url = cm.p.get(PARAM_URL);
                    // An empty url stops the branch. The title is optional and is added only when
                    // its key is present.
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_http_url", url);
                        if (cm.p.containsKey(PARAM_TITLE)) {
                            bundle.putString("key_browser_title", cm.p.get(PARAM_TITLE));
                        }
                        BrowserFragment.launch(context, bundle);
                    }
                }
            }
        }
    }
}
