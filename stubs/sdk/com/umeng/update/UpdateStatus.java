// Stand-in for the Umeng update SDK, which is discontinued and no registry serves: the result code
// that a download listener gets when a download ends well. The stand-in never downloads.
package com.umeng.update;

public final class UpdateStatus {
    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;

    private UpdateStatus() {
    }
}
