/*
 * Handles a tap on a custom push notification whose intent carries an extra_push_custom_data JSON
 * payload. If the app is in the background, it reuses the incoming intent to launch MainActivity.
 * One second later it parses the JSON into a CustomMessage and hands it to ActionHelper. In the
 * foreground it does this at once and records a click_custom_push statistics event with the title.
 */
package com.lannovo.girldiary.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lannovo.girldiary.helper.ActionHelper;
import com.lannovo.girldiary.model.CustomMessage;
import com.lannovo.girldiary.ui.activity.MainActivity;
import com.lannovo.girldiary.utils.AppUtil;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context,final Intent intent) {
        if (intent != null && intent.hasExtra("extra_push_custom_data")) {
            if (!AppUtil.isAppForeground(context)) {
                // Rewriting the action and class turns the push intent itself into the launch
                // intent, so its extras reach MainActivity unchanged.
                intent.setAction(Intent.ACTION_MAIN);
                intent.setClass(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String json = intent.getStringExtra("extra_push_custom_data");
                intent.putExtra("extra_push_custom_data", json);
                intent.putExtra("extra_from_push_custom", true); // 从Action来
                context.startActivity(intent);
                // The delay gives MainActivity time to start before the action runs. The Handler
                // binds to the looper of the thread calling onReceive, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionTo(context, intent);
                    }
                }, 1000);
            } else {
                actionTo(context, intent);
                StatisticsUtil.onEvent(context,"click_custom_push",intent.getStringExtra("extra_title"));
            }
        }
    }

    private void actionTo(Context context, Intent intent) {
        String json = intent.getStringExtra("extra_push_custom_data");
        // Null or empty JSON skips parsing and the action.
        if (!TextUtils.isEmpty(json)) {
            CustomMessage message = GsonUtil.fromJson(json, CustomMessage.class);
            ActionHelper.handleAction(context, message);
        }
    }
}
