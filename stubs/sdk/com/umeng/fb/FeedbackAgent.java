// Stand-in for the Umeng feedback SDK, which is discontinued and no registry serves: there is no
// feedback service, so the feedback screen does not open.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
