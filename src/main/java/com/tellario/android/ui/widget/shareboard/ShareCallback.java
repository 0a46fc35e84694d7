/*
 * Receives the final outcome of a share: success with the platform, cancellation, or an error with
 * its exception.
 */
package com.tellario.android.ui.widget.shareboard;

import com.tellario.authorization.AuthorizeType;
import com.tellario.authorization.exception.AuthorizeException;

public interface ShareCallback {

    void onShareSucceed(AuthorizeType authorizeType);

    void onShareCancel();

    void onShareError(AuthorizeException e);

}
