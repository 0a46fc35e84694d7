/*
 * Contract for a keyed resource whose byte size and lifetime the cache manages.
 */
package com.tellario.android.ui.editor.resources;

public interface ResourceReleaser<T> {

    T resource();

    void release();

    boolean isValid();

    int getTotalByte();

    String resourceKey();
}
