// Stand-in for the support design library's AppBarLayout, which Jetifier would map to material's on a
// Gradle build: SmartRefreshLayout (refresh-layout-kernel, built against the support library) names it in
// DesignUtil, and the JVM verifier needs it to load that class. No view of this app is one of these.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
