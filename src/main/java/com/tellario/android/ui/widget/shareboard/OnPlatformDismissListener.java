/*
 * Called by PlatformContainer after every grid item tap, whether or not a share actually ran.
 */
package com.tellario.android.ui.widget.shareboard;

public interface OnPlatformDismissListener {

    void onPlatformDismiss();

}
