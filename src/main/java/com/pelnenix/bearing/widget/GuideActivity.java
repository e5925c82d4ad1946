package com.pelnenix.bearing.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.pelnenix.bearing.R;

/**
 * Base activity of the guide screens: a content container (R.id.container) under a banner slot
 * (R.id.sm_layout_banner).
 */
public class GuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity);
    }

    /**
     * Puts the fragment in the container under the tag, in place of whatever the container held.
     */
    protected void exchangeFragmentByTag(final Fragment fragment, final String tag, final int containerId) {
        getSupportFragmentManager().beginTransaction()
            .replace(containerId, fragment, tag)
            .commit();
    }
}
