/*
 * Shows one list fragment, chosen by the host of the intent's data URI, inside a single container.
 * The URI's query parameters become string arguments, and any intent extras are nested under one
 * bundle key. The static data field holds the URI now shown. It is saved and restored with
 * instance state, compared on onNewIntent so the same URI is not reopened, and cleared on back. On
 * phones, a banner fragment is kept only while a CustomListFragment is shown.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventguide.banner.BannerFragment;
import com.pelnenix.bearing.client.eventguide.contacts.export.DuplicateContactListExportFragment;
import com.pelnenix.bearing.client.eventguide.contacts.view.fragment.MyContactsListFragment;
import com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui.AttendeeListFragment;
import com.pelnenix.bearing.client.eventguide.map.list.ItemsAtLocationFragment;
import com.pelnenix.bearing.client.eventguide.schedule.BaseScheduleListFragment;
import com.pelnenix.bearing.client.navigation.NavigatorUrl;
import com.pelnenix.bearing.widget.GuideActivity;

import java.util.Hashtable;

/**
 * Allows instantiating fragments listed down below as data URLs. For simplicity of setup assumes that
 * those fragments have empty constructor and required set of arguments is passed as a query parameter.
 */
public class CustomListActivity extends GuideActivity {

    /**
     * Static, so every instance of this activity shares it. It holds the URI last opened and is
     * null after a back press.
     */
    private static Uri data;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh instance: initialize and show the proper fragment; otherwise restore the saved data
        if (savedInstanceState == null) {
            data = getIntent().getData();
            openFragment(getIntent(), false);
        } else {
            data = savedInstanceState.getParcelable("saved_data");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if(data != null) {
            outState.putParcelable("saved_data", data);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored before the same-URI check, so getIntent returns it even when it
        // is ignored.
        setIntent(intent);
        if(isSameIntent(intent)) {
            return;
        }
        data = intent.getData();
        openFragment(intent, true);
    }

    /** On pressing the Back Button */
    @Override
    public void onBackPressed() {
        // The count is read before super.onBackPressed pops the back stack. If it was above zero,
        // the pop reveals an earlier fragment whose banner state needs checking.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        super.onBackPressed();
        if (count > 0) {
            //Recheck if we should show the banner fragment.
            // This case applies when navigating back from a list opened inside the custom list
            checkShouldShowBannerFragment(getSupportFragmentManager().findFragmentById(R.id.container));
        }
        // Clearing data lets the same URI open again after going back, rather than being skipped
        // by isSameIntent.
        data = null;
    }

    private boolean isSameIntent(final Intent intent) {
        return (data != null && data.equals(intent.getData()));
    }

    private void openFragment(final Intent intent, boolean shouldAddToBackStack) {
        // With no data URI, nothing is opened and the banner check is skipped.
        if (intent.getData() == null) return;
        String data_host = intent.getData().getHost();
        Fragment fragment = null;
        // An unmatched host leaves fragment null, so no transaction is made. The banner check
        // below then removes any banner.
        if (data_host.equals(getString(R.string.cc_data_host_custom_list))) {
            fragment = new CustomListFragment();
        } else if (data_host.equals(getString(R.string.cc_data_host_contacts))
            || data_host.equals(getString(R.string.cc_data_host_contacts_export))) {
            fragment = new MyContactsListFragment();
        } else if (data_host.equals(getString(R.string.cc_data_host_duplicate_contact_export))) {
            fragment = new DuplicateContactListExportFragment();
        } else if (data_host.equals(getString(R.string.cc_data_host_leads_list))) {
            fragment = new LeadScanningFragment();
        } else if (data_host.equals(getString(R.string.cc_data_host_attendees))) {
            fragment = new AttendeeListFragment();
        } else if (data_host.equals(getString(R.string.cc_data_host_items_at_location))) {
            fragment = new ItemsAtLocationFragment();
        } else if (data_host.equals(getString(R.string.cc_data_host_multi_level_list))) {
            fragment = new MultilevelListFragment();
        } else if(data_host.equals(getString(R.string.cc_data_host_filtered_schedule_activities))) {
            fragment = new BaseScheduleListFragment();
        }

        if (fragment != null) {
            Hashtable<String, String> parameters = NavigatorUrl
                .parseQueryParameters(intent.getDataString());
            Bundle args = new Bundle();
            // Each query parameter becomes a string argument. For example, ?a=1&b=2 yields
            // arguments a="1" and b="2".
            for (String key : parameters.keySet()) {
                args.putString(key, parameters.get(key));
            }
            if (intent.getExtras() != null) {
                // The extras are nested whole under this key, not merged with the query arguments.
                args.putBundle("com.pelnenix.extraData", intent.getExtras());
            }
            fragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The tag is the URI string, since both callers set data from the intent before
            // calling openFragment.
            transaction.replace(R.id.container, fragment, data.toString());

            // The lookup runs before commit, so it sees only earlier transactions. When a fragment
            // with this URI tag is already known to the fragment manager, the replace is not added
            // to the back stack.
            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(data.toString());
            if (shouldAddToBackStack && fragmentByTag == null) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
        // This runs even when fragment is null.
        checkShouldShowBannerFragment(fragment);
    }

    private void checkShouldShowBannerFragment(final Fragment fragment) {
        // On tablets the banner is never added or removed here.
        if(ApplicationDelegate.isTablet()){
            return;
        }
        if (fragment instanceof CustomListFragment) {
            exchangeFragmentByTag(new BannerFragment(), BannerFragment.BANNER_TAG,
                                  R.id.sm_layout_banner
            );
        } else {
            Fragment bannerFragment = getSupportFragmentManager().
                findFragmentByTag(BannerFragment.BANNER_TAG);
            // Any fragment other than CustomListFragment, including null, removes an existing
            // banner.
            if (bannerFragment != null) {
                getSupportFragmentManager().beginTransaction()
                    .remove(bannerFragment)
                    .commit();
            }
        }
    }
}
