package com.tellario.android.account;

import com.tellario.android.model.account.Account;

/**
 * Outcome of a login or an account refresh (AccountManager, AccountUpdater). Only onSuccess must be
 * given; the others do nothing unless overridden.
 */
public abstract class AccountCallback {

    public abstract void onSuccess(Account account);

    public void onFailure() {
    }

    public void onCancel() {
    }

    public void onLogout() {
    }
}
