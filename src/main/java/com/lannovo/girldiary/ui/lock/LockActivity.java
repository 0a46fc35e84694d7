/*
 * Runs one gesture-lock screen that checks, sets or changes the user's pattern, with the mode
 * taken from the "extra_lock_type" intent extra. Each finished drawing from LockPatternView goes
 * to handlePatternDetected, which either compares its hash with the one stored on Account or, when
 * setting, asks for the same drawing twice before saving it. While the user draws, mSelected and
 * TipGridAdapter light up matching dots in a small 3x3 grid. Results go out through
 * LockPatternUtils.onSuccess or onCanceled. Wrong drawings lower the remaining-attempts count kept
 * on Account, and running out logs the user out.
 */
package com.lannovo.girldiary.ui.lock;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovo.girldiary.Account;
import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.activity.BaseActivity;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockActivity extends BaseActivity implements OnClickListener {
    /**
     * Both check types (-1 and 0) verify the stored pattern. SETTING records a new pattern that
     * must be drawn twice. RESET verifies the old pattern and then switches to SETTING.
     */
    public static final int LOCK_TYPE_ACTION_CHECK = -1;
    public static final int LOCK_TYPE_LOGIN_CHECK = 0;
    public static final int LOCK_TYPE_SETTING = 1;
    public static final int LOCK_TYPE_RESET = 2;
    /**
     * Drawings shorter than four cells are rejected in both the verify and the set flows, and they
     * never use up an attempt.
     */
    private static final int MIN_PATTERN_LENGTH = 4;
    /**
     * The tip grid shows ROW * COLUMN = 9 dots, matching the 3x3 pattern view.
     */
    private static final int ROW = 3;
    private static final int COLUMN = 3;

    private TextView mTitle;
    private TextView mTipText;
    private TextView mSkip;
    private TextView mForget;
    private TextView mReset;
    private LockPatternView mLockPatternView;
    private GridView mTipGrid;
    private TipGridAdapter mAdapter;
    /**
     * Holds the hash of the first drawing in the set flow. While it is null or empty, the next
     * drawing counts as the first attempt rather than the confirmation.
     */
    private String mOldPattern;
    private Account mAccount;
    private int mLockType;
    /**
     * mLockType changes from RESET to SETTING once the old pattern is verified. This field keeps
     * the launch type, so initViewVisible can label the skip link as cancel in that case.
     */
    private int mOldLockType;
    /**
     * Holds dot indices (row * 3 + column) of the cells in the current gesture. TipGridAdapter
     * reads it to pick each dot's background.
     */
    private Set<Integer> mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock);
        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        findViewById(R.id.ll_root_lock).setBackgroundDrawable(AppTheme.getDrawable(appTheme.getResources(), appTheme.getBackgroundDrawable()));
        mAccount = Account.getInstance(this);
        // A missing extra falls back to -1, which is LOCK_TYPE_ACTION_CHECK.
        mLockType = getIntent().getIntExtra("extra_lock_type", -1);
        mOldLockType = mLockType;
        mSelected = new HashSet<Integer>();
        mSkip = (TextView) findViewById(R.id.lock_skip);
        mSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mForget = (TextView) findViewById(R.id.lock_forget);
        mForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTitle = (TextView) findViewById(R.id.lock_title);
        mTipText = (TextView) findViewById(R.id.lock_tip_text);
        mSkip.setOnClickListener(this);
        mForget.setOnClickListener(this);
        mTipGrid = (GridView) findViewById(R.id.lock_tip_grid);
        mAdapter = new TipGridAdapter();
        mTipGrid.setAdapter(mAdapter);
        mReset = (TextView) findViewById(R.id.lock_reset);
        mReset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mReset.setOnClickListener(this);
        mLockPatternView = (LockPatternView) findViewById(R.id.lock_lpv);
        // Both init calls read mLockType and the views found above, so they must run after those
        // assignments.
        initTitle();
        initViewVisible();
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                handlePatternDetected(pattern);
            }

            @Override
            public void onPatternCleared() {
                mSelected.clear();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                if (pattern == null || pattern.isEmpty()) {
                    return;
                }

                // The first cell of a new gesture wipes any dots left over from the previous
                // gesture before adding its own.
                if (pattern.size() == 1) {
                    mSelected.clear();
                }

                LockPatternView.Cell cell = pattern.get(pattern.size() - 1);
                // For example, a cell at row 1, column 2 maps to index 5, the sixth dot in the
                // grid.
                mSelected.add(cell.row * 3 + cell.column);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An unknown lock type leaves the title as the layout defines it.
     */
    private void initTitle() {
        if (mLockType == LOCK_TYPE_LOGIN_CHECK || mLockType == LOCK_TYPE_ACTION_CHECK) {
            mTitle.setText(R.string.lock_unlock);
        } else if (mLockType == LOCK_TYPE_SETTING) {
            mTitle.setText(R.string.lock_set_lock);
        } else if (mLockType == LOCK_TYPE_RESET) {
            mTitle.setText(R.string.lock_modify_lock);
        }
    }

    /**
     * Sets the tip text and which of the skip, forget and reset links show, based on the current
     * mLockType. handlePatternDetected calls it again after RESET switches to SETTING.
     */
    private void initViewVisible() {
        if (mLockType == LOCK_TYPE_LOGIN_CHECK || mLockType == LOCK_TYPE_ACTION_CHECK) {
            // The remaining count is shown only after at least one failure, that is, when it lies
            // strictly between 0 and MAX_ERROR_COUNT.
            if(mAccount.getLeftErrorCount() < Constants.MAX_ERROR_COUNT && mAccount.getLeftErrorCount() > 0) {
                mTipText.setText(getString(R.string.lock_wrong_pattern, mAccount.getLeftErrorCount()));
            }

            if(!mAccount.getSharePreferenceState()){
                logoutUser("");
            }
            // A count above the maximum, or none left, logs the user out as soon as a check screen
            // opens.
            if(mAccount.getLeftErrorCount() > Constants.MAX_ERROR_COUNT || mAccount.getLeftErrorCount() <= 0) {
                logoutUser("");
            }
            if(mAccount.getLeftErrorCount() >= Constants.MAX_ERROR_COUNT || mAccount.getLeftErrorCount() <= 0) {
                mTipText.setText(R.string.lock_draw_unlock);
            }
            mSkip.setVisibility(View.GONE);
            mReset.setVisibility(View.GONE);
            mForget.setVisibility(View.VISIBLE);
        } else if (mLockType == LOCK_TYPE_SETTING) {
            mTipText.setText(R.string.lock_draw_lock);
            // When the screen was launched as RESET, the skip link reads as cancel.
            if (mOldLockType == LOCK_TYPE_RESET) {
                mSkip.setText(R.string.lock_cancel);
            } else {
                mSkip.setText(R.string.lock_skip);
            }
            mSkip.setVisibility(View.VISIBLE);
            mReset.setVisibility(View.GONE);
            mForget.setVisibility(View.GONE);
        } else if (mLockType == LOCK_TYPE_RESET) {
            // In RESET mode, a count below the maximum shows the remaining attempts. A full count
            // prompts for the old pattern instead.
            if(mAccount.getLeftErrorCount() < Constants.MAX_ERROR_COUNT) {
                mTipText.setText(getString(R.string.lock_wrong_pattern, mAccount.getLeftErrorCount()));
            } else {
                mTipText.setText(R.string.lock_draw_old_lock);
            }
            mSkip.setVisibility(View.GONE);
            mReset.setVisibility(View.GONE);
            mForget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the stored pattern, logs out through UserManager and closes the screen. An empty
     * message skips the toast.
     */
    private void logoutUser(String logoutToastStr) {
        if (!TextUtils.isEmpty(logoutToastStr)) {
            ToastUtil.toast(this, logoutToastStr, Toast.LENGTH_LONG);
        }
        mAccount.setPassword("");
        UserManager.logout(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock_skip:
                // Tells the registered listener about the cancel before the screen closes.
                LockPatternUtils.onCanceled();
                finish();
                break;
            case R.id.lock_forget:
                showConfirmDialog();
                break;
            // The reset link appears only after a first drawing in the set flow. It discards that
            // drawing so the next one starts the set flow over.
            case R.id.lock_reset:
                mSkip.setVisibility(View.VISIBLE);
                mReset.setVisibility(View.GONE);
                mTipText.setText(R.string.lock_draw_lock);
                mLockPatternView.clearPattern();
                mSelected.clear();
                mAdapter.notifyDataSetChanged();
                mOldPattern = null;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In login-check mode the back press does nothing, so the screen stays until the pattern
        // is drawn correctly or the forget link is used.
        if (mLockType != LOCK_TYPE_LOGIN_CHECK) {
            LockPatternUtils.onCanceled();
            finish();
        }
    }

    private void handlePatternDetected(List<LockPatternView.Cell> pattern) {
        if (mLockType == LOCK_TYPE_ACTION_CHECK || mLockType == LOCK_TYPE_LOGIN_CHECK || mLockType == LOCK_TYPE_RESET) {
            // Hashes the drawing with patternToString. The same form is stored by setPassword
            // below, so the comparison is hash to hash.
            String pass = LockPatternUtils.patternToString(pattern);
            if (pattern.size() < MIN_PATTERN_LENGTH) {
                mTipText.setText(R.string.lock_draw_too_short);
                mLockPatternView.clearPattern();
                mSelected.clear();
                mAdapter.notifyDataSetChanged();
            } else if (pass.equals(mAccount.getPassword())) {
                if (mLockType == LOCK_TYPE_LOGIN_CHECK || mLockType == LOCK_TYPE_ACTION_CHECK) {
                    // A correct drawing restores the full attempt count.
                    mAccount.setLeftErrorCount(Constants.MAX_ERROR_COUNT);
                    LockPatternUtils.onSuccess();
                    finish();
                } else if (mLockType == LOCK_TYPE_RESET) {
                    mAccount.setLeftErrorCount(Constants.MAX_ERROR_COUNT);
                    // 重置旧图案
                    mLockType = LOCK_TYPE_SETTING;
                    initViewVisible();
                    mLockPatternView.clearPattern();
                    mSelected.clear();
                    mAdapter.notifyDataSetChanged();
                    mOldPattern = null;
                    mTipText.setText(R.string.lock_draw_lock);
                }
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                mLockPatternView.clearPattern();
                mSelected.clear();
                mAdapter.notifyDataSetChanged();
                int leftCount = mAccount.getLeftErrorCount();
                Log.d("devuser","left count is " + leftCount);
                // For example, a stored count of 3 is shown and saved as 2. A stored count of 1,
                // or a count outside the range, logs the user out instead, so the last allowed
                // wrong drawing ends the session.
                if (leftCount > 1 && leftCount <= Constants.MAX_ERROR_COUNT) {
                    mTipText.setText(getString(R.string.lock_wrong_pattern, --leftCount));
                    mAccount.setLeftErrorCount(leftCount);
                } else {
                    logoutUser(getResources().getString(R.string.lock_unlock_times_up));
                }
            }
        } else {
            String pass = LockPatternUtils.patternToString(pattern);
            // An empty mOldPattern means this drawing is the first of the two the set flow needs.
            if (TextUtils.isEmpty(mOldPattern)) {
                if (pattern.size() < MIN_PATTERN_LENGTH) {
                    mTipText.setText(R.string.lock_draw_too_short);
                    mLockPatternView.clearPattern();
                    mSelected.clear();
                    mAdapter.notifyDataSetChanged();
                    mOldPattern = null;
                } else {
                    // Keeps the hash of the first drawing and swaps skip for reset, so the user
                    // can either confirm or start over.
                    mOldPattern = pass;
                    mTipText.setText(R.string.lock_draw_lock_again);
                    mLockPatternView.clearPattern();
                    mSelected.clear();
                    mAdapter.notifyDataSetChanged();
                    mSkip.setVisibility(View.GONE);
                    mReset.setVisibility(View.VISIBLE);
                    mForget.setVisibility(View.GONE);
                }
            } else {
                // The new pattern is saved only when the second drawing hashes the same as the
                // first.
                if (pass.equals(mOldPattern)) {
                    mAccount.setPassword(pass);
                    LockPatternUtils.onSuccess();
                    finish();
                } else {
                    // On a mismatch mOldPattern is kept, so the user can try the confirmation
                    // again or tap reset to start over.
                    mTipText.setText(R.string.lock_not_same);
                    mLockPatternView.clearPattern();
                    mSelected.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Confirming the forget prompt logs the user out, which also clears the stored pattern.
     */
    private void showConfirmDialog() {
        DialogUtils.showPromptDialog(this, getString(R.string.lock_tip), new OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser("");
            }
        });
    }

    /**
     * Draws nine fixed-size dots, giving the pressed background to indices in mSelected. It has no
     * item data, so getItem returns null.
     */
    class TipGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ROW * COLUMN;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a new square view is created only when none is passed
            // in.
            if (convertView == null) {
                convertView = new View(LockActivity.this);
                int size = (int) getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(size, size);
                convertView.setLayoutParams(param);
            }
            if (mSelected.contains(position)) {
                convertView.setBackgroundResource(R.drawable.lock_grid_pressed);
            } else {
                convertView.setBackgroundResource(R.drawable.lock_grid_default);
            }
            return convertView;
        }
    }
}
