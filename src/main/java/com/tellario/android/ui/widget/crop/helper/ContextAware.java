/*
 * Gives access to a Context, as BitmapReplacable requires of its implementers.
 */
package com.tellario.android.ui.widget.crop.helper;

import android.content.Context;

public interface ContextAware {
	public Context getContext();
}
