/*
 * Static helpers that launch LockActivity, pass its result to one listener, encode and hash
 * patterns, and track whether the lock screen should be shown. The listener lives in a static
 * field that each launch replaces, with null when the two-argument overload is used, so only the
 * latest caller hears onSuccess or onCancel. The HAS_LOCKED preference is set through
 * recordLockState and cleared on success. isNeedShowLock combines it with the login state and a
 * stored pattern.
 */
package com.lannovo.girldiary.ui.lock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannovo.girldiary.Account;
import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.ui.lock.LockPatternView.Cell;
import com.lannovo.girldiary.utils.MD5;
import com.lannovo.girldiary.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public final class LockPatternUtils {
    public static final String HAS_LOCKED = "has_locked";
    private static final int COLUMN = 3;
    /**
     * Shared by every launch. A later startLockActivity call overwrites the previous caller's
     * listener.
     */
    private static LockPatternListener mLockListener;

    private LockPatternUtils() {

    }

    public static void startLockActivity(Context context, int lockType) {
        startLockActivity(context, lockType, null);
    }

    public static void startLockActivity(Context context, int lockType, LockPatternListener listener) {
        if (context != null) {
            mLockListener = listener;
            Intent intent = new Intent(context, LockActivity.class);
            intent.putExtra("extra_lock_type", lockType);
            // NEW_TASK lets the screen be started from a non-activity context such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void onSuccess() {
        // Clears the locked flag before notifying, so isNeedShowLock returns false once unlocking
        // succeeds.
        Pref.getUser().put(HAS_LOCKED, false);
        if (mLockListener != null) {
            mLockListener.onSuccess();
        }
    }

    public static void onCanceled() {
        if (mLockListener != null) {
            mLockListener.onCancel();
        }
    }

    /**
     * Reverses the per-cell encoding, treating each byte as a cell index. For example, byte 7
     * becomes row 2, column 1.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();

        final byte[] bytes = string.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            result.add(Cell.of(b / COLUMN, b % COLUMN));
        }
        return result;
    }

    /**
     * Encode the given pattern as a string with one cell index
     * (row * 3 + column) per character.
     *
     * @param pattern the gesture pattern.
     * @return the encoded pattern, or an empty string for an empty pattern.
     */
    public static String patternToStringUsedForLockViewRestore(List<Cell> pattern) {
        String s = "";
        if (null != pattern && (pattern.size() != 0)) {
            final int patternSize = pattern.size();
            byte[] res = new byte[patternSize];

            for (int i = 0; i < patternSize; i++) {
                Cell cell = pattern.get(i);
                // Produces values 0 to 8. For example, row 1, column 0 gives byte 3.
                res[i] = (byte) (cell.getRow() * COLUMN + cell.getColumn());
            }
            s = new String(res);
        }

        return s;
    }

    /**
     * Hash a pattern with MD5 applied twice.
     *
     * @param pattern The pattern.
     * @return The hashed pattern, or an empty string for an empty pattern.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null || pattern.isEmpty()) {
            return "";
        }

        // The encoded string is what gets hashed, so the same cell order always yields the same
        // result and a different order yields a different one.
        final String pass = patternToStringUsedForLockViewRestore(pattern);
        if (!TextUtils.isEmpty(pass)) {
            return MD5.md5Hex(MD5.md5Hex(pass));
        }
        return "";
    }

    /**
     * 记录lock状态
     *
     * @param lockState lock状态值
     */
    public static void recordLockState(boolean lockState) {
        Pref.getUser().put(HAS_LOCKED, lockState);
    }

    /**
     * 用来判断是否需要展示解锁界面
     *
     * @return true需要展示; false 不需要展示
     */
    public static boolean isNeedShowLock() {
        return UserManager.isLogin()
                && !TextUtils.isEmpty(Account.getInstance(AppApplication.getInstance()).getPassword())
                && Pref.getUser().getBoolean(HAS_LOCKED, false); // 设置了密码，且没被解锁
    }

    public interface LockPatternListener {
        void onSuccess();

        void onCancel();
    }

}
