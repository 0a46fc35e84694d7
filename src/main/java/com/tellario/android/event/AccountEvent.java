/*
 * Event that carries an Account, set once by the constructor into a public field.
 */
package com.tellario.android.event;

import com.tellario.android.model.account.Account;

/**
 * 账户信息更新
 */

public class AccountEvent {

  public Account account;

  public AccountEvent(Account account) {
    this.account = account;
  }
}
