package com.lannovo.girldiary.ui.reuse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The activity that shows one fragment of the older screens, named by the Intent that
 * ReusingActivityHelper builds, with the arguments it carries.
 */
public class ReusingActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the fragment manager has restored the fragment itself.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(ReusingActivityHelper.EXTRA_FRAGMENT),
                getIntent().getBundleExtra(ReusingActivityHelper.EXTRA_ARGUMENTS));
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }
}
