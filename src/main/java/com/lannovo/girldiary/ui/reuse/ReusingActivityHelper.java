/*
 * A builder(...) call creates an Intent for ReusingActivity or for a given activity class.
 * setFragment stores the fragment's class name and, when given, its arguments. build() then hands
 * back that same Intent.
 */
package com.lannovo.girldiary.ui.reuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds the Intent that opens a fragment of the older screens in a ReusingActivity (or the given
 * subclass of it): the fragment's class name and its arguments travel as extras.
 */
public final class ReusingActivityHelper {

    /**
     * Keys that ReusingActivity reads back from the Intent it is started with.
     */
    static final String EXTRA_FRAGMENT = "reusing_fragment";
    static final String EXTRA_ARGUMENTS = "reusing_arguments";

    private ReusingActivityHelper() {
    }

    public static Builder builder(Context context) {
        return new Builder(context, ReusingActivity.class);
    }

    public static Builder builder(Fragment fragment) {
        // getActivity() is null while the fragment is not attached, so call this only while it is
        // attached.
        return builder(fragment.getActivity());
    }

    public static Builder builder(Context context, Class<? extends Activity> activityClass) {
        return new Builder(context, activityClass);
    }

    public static final class Builder {
        private final Intent mIntent;

        private Builder(Context context, Class<? extends Activity> activityClass) {
            mIntent = new Intent(context, activityClass);
        }

        public Builder setFragment(Class<? extends Fragment> fragmentClass, Bundle arguments) {
            mIntent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
            // Null arguments leave the extra out, so getBundleExtra returns null and the fragment
            // is instantiated without arguments.
            if (arguments != null) {
                mIntent.putExtra(EXTRA_ARGUMENTS, arguments);
            }
            return this;
        }

        public Builder addIntentFlags(int flags) {
            mIntent.addFlags(flags);
            return this;
        }

        public Intent build() {
            // This is the builder's own Intent, not a copy, so later builder calls still change
            // it.
            return mIntent;
        }
    }
}
