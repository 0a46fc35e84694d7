/*
 * Holds a base URI for subclasses to extend. A null base, including a null result from
 * UriUtils.parseUriOrNull, becomes Uri.EMPTY, so build() and newBuilder() never work on null.
 */
package com.tellario.android.api;

import android.net.Uri;

import com.tellario.android.utils.UriUtils;

abstract class UriBuilder {

    private Uri uri;

    public UriBuilder(String uri) {
        this(UriUtils.parseUriOrNull(uri));
    }

    public UriBuilder(Uri uri) {
        this.uri = uri != null ? uri : Uri.EMPTY;
    }

    protected void resolve(Uri uri) {
        this.uri = uri != null ? uri : Uri.EMPTY;
    }

    protected Uri.Builder newBuilder() {
        return uri.buildUpon();
    }

    @Override
    public String toString() {
        // Goes through build(), so a subclass that overrides build() also gets its full URL from
        // toString().
        Uri uri = build();
        return uri == null ? null : uri.toString();
    }

    public Uri build() {
        return uri;
    }
}
