/*
 * Runs a database upgrade screen for the current app version. checkUpdate decides whether the
 * upgrade is needed and launches this activity. The activity then starts its TableUpdateTask in
 * onCreate and receives that task's start, progress, success and error callbacks. Success closes
 * the screen, and failure shows a blocking dialog to quit or to retry with the same task instance.
 * Back presses are swallowed, so only these callbacks can close the screen.
 */
package com.selritra.color.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.tellario.android.ui.dialog.MessageDialog;
import com.tellario.android.utils.DeviceUtils;
import com.tellario.android.utils.Pref;
import com.lannovo.girldiary.R;
import com.selritra.color.db.CommonConnector;
import com.selritra.color.db.UpdateTask;
import com.selritra.color.db.task.TableUpdateTask;

public class DbUpdateActivity extends BaseActivity implements UpdateTask.Callback {
    private ProgressBar mProgressBar;
    private final UpdateTask updateTask = new TableUpdateTask();

    /**
     * The preference key embeds the app version, so a new version checks again. The flag is stored
     * only when the compat count is zero; while compat rows remain, every call relaunches this
     * screen and returns true.
     */
    public static boolean checkUpdate(Context context) {
        final String key = "DbUpdateActivity"
                + "-check-update-"
                + DeviceUtils.getAppVersion(context);
        if (Pref.getAccount().getBoolean(key, false)) {
            return false;
        }

        if (CommonConnector.findCountByCompatTable() > 0) {
            final Intent intent = new Intent(context, DbUpdateActivity.class);
            // A context that is not an Activity has no task to start into, so NEW_TASK is added.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } else {
            Pref.getAccount().put(key, true);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_update);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        updateTask.execute(this);
    }

    @Override
    public void onTaskStart() {
        mProgressBar.setProgress(0);
    }

    @Override
    public void onTaskSuccess() {
        finish();
    }

    @Override
    public void onTaskError(Throwable e) {
        final MessageDialog dialog = MessageDialog.make(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContent("数据更新失败");
        dialog.getAction2().setText("重试");
        dialog.setAction1Listener((MessageDialog.OnActionClickListener) target -> {
            finish();
            return true;
        });

        dialog.setAction2Listener((MessageDialog.OnActionClickListener) target -> {
            updateTask.execute(DbUpdateActivity.this);
            return true;
        });
        dialog.show();
    }

    @Override
    public void onTaskProgress(long progress, long total) {
        // A total of zero or less falls back to a divisor of 10000, so progress 500 gives 5;
        // otherwise progress 250 of 1000 gives 25, with 100 * progress computed in long.
        final long temp = (total <= 0 ? 10000 : total);
        final int percent = (int) ((100 * progress) / temp);
        mProgressBar.setProgress(percent);
    }

    @Override
    public void onBackPressed() {

    }
}
