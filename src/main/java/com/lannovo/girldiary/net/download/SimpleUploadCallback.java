/*
 * Abstract adapter for UploadCallback that gives the four request events empty bodies but leaves
 * getResponseType abstract, so each subclass must still supply the response Type.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import com.squareup.okhttp.Response;

public abstract class SimpleUploadCallback<RESULT> implements UploadCallback<RESULT> {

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
