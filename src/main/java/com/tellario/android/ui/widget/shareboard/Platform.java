/*
 * Package-private contract for a single share target on the board. Setters return the Platform so
 * that calls can be chained. add() hands back the owning PlatformContainer, and share() runs the
 * share and reports a boolean result.
 */
package com.tellario.android.ui.widget.shareboard;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.content.ShareContent;

interface Platform {

	PlatformType getPlatformType();

	Platform setShareContent(ShareContent params);

	Platform setShareCallback(CAShareCallback shareCallback);

	PlatformContainer add();

	boolean share();

	Platform showSharePolite(int resID);

	Platform setActivity(Activity activity);

	Platform setText(int resID);

	Platform setText(CharSequence text);

	Platform setIcon(Drawable drawable);

	Platform setIcon(int resID);

	CAShareCallback getShareCallback();

	Platform setPlatformClickListener(OnPlatformClickListener listener);

	Platform setTextColor(int textColor);

	Platform setShareHandler(ShareHandler shareHandler);

	Platform setShareParams(ShareParams shareParams);
}
