/*
 * Gives every resource key-based identity: hashCode and equals both derive from resourceKey(), so
 * equal objects always hash alike.
 */
package com.tellario.android.ui.editor.resources;

import android.text.TextUtils;

abstract class BaseResource<T> implements Resource, ResourceReleaser<T> {

    @Override
    public int hashCode() {
        return (31 + (resourceKey() != null ? resourceKey().hashCode(): 0));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // An exact class match keeps different resource types apart even when their keys are
        // equal.
        if (obj == null || obj.getClass() != this.getClass()) return false;
        BaseResource that = (BaseResource)obj;
        return TextUtils.equals(resourceKey(), that.resourceKey());
    }


}
