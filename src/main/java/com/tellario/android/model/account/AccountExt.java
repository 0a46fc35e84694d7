/*
 * Data extension holding an Account in its public login field.
 */
package com.tellario.android.model.account;

import android.fast.http.api.DataExt;

public class AccountExt extends DataExt {

  public Account login;
}
