/*
 * Returning true from onPlatformClick consumes the tap, so no share chain is built or run.
 */
package com.tellario.android.ui.widget.shareboard;

public interface OnPlatformClickListener {

    boolean onPlatformClick(PlatformContainer container, SharePlatform platform, int position);

}
