/*
 * Collects headers, form fields and files in three HashMaps through fluent methods that return
 * this. A repeated key overwrites the earlier value. HttpRequest reads these maps through
 * package-private getters. Headers replace the request's headers. Fields become a query string for
 * GET or multipart text parts otherwise. Files are allowed only for non-GET methods.
 */
package com.lannovo.girldiary.net.download;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private Map<String, String> mHeaders = new HashMap<>();
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, File> mFiles = new HashMap<>();


    @SuppressWarnings("unchecked")
    public RequestParams header(@NonNull String key, @NonNull Object value) {
        // The value is stored as String.valueOf(value), for example 42 becomes "42".
        mHeaders.put(key, String.valueOf(value));
        return this;
    }

    public RequestParams headers(@NonNull Map<? extends String, ? extends String> params) {
        mHeaders.putAll(params);
        return this;
    }

    public RequestParams add(@NonNull String key, @NonNull Object value) {

        // A File passed here goes to the file map, so it becomes a multipart file part rather than
        // text.
        if (value instanceof File) {
            put(key, (File) value);
        } else {
            mParams.put(key, String.valueOf(value));
        }

        return this;
    }

    public RequestParams add(@NonNull Map<? extends String, ? extends String> params) {
        mParams.putAll(params);
        return this;
    }

    public RequestParams put(@NonNull String key, @NonNull File file) {
        mFiles.put(key, file);
        return this;
    }

    public RequestParams put(@NonNull Map<? extends String, ? extends File> files) {
        mFiles.putAll(files);
        return this;
    }

    public boolean hasHeaders() {
        return !mHeaders.isEmpty();
    }

    public boolean hasParams() {
        return !mParams.isEmpty();
    }

    public boolean hasFiles() {
        return !mFiles.isEmpty();
    }


    /**
     * The getters return the live maps rather than copies.
     */
    Map<String, String> getHeaders() {
        return mHeaders;
    }

    Map<String, String> getParams() {
        return mParams;
    }

    Map<String, File> getFiles() {
        return mFiles;
    }
}
