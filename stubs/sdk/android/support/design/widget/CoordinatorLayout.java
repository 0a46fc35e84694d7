// Stand-in for the support library's CoordinatorLayout, which Jetifier would map to AndroidX's on a Gradle
// build: SmartRefreshLayout (refresh-layout-kernel, built against the support library) checks for it in
// DesignUtil. No view of this app is one of these.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public class CoordinatorLayout extends ViewGroup {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
