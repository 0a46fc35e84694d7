/*
 * Gives every RequestCallback method an empty body, so a caller can subclass it and override only
 * the events it needs, such as onSuccess.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.squareup.okhttp.Response;

public class SimpleRequestCallback<RESULT> implements RequestCallback<RESULT> {

  @Override
  public void onStart() {

  }

  @Override
  public void onLoading(long total, long current, boolean isProgress) {

  }

  @Override
  public void onSuccess(Response response, RESULT result) {

  }

  @Override
  public void onError(@NonNull HttpException exception) {

  }
}
