/*
 * Supplies DashboardActivity's three hooks for testing: the toolbar title, a two-row drawer, and
 * the fragment for each row.
 */
package com.rallafen.realtimehardware.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.Fragment.SearchDevice;
import com.rallafen.realtimehardware.Fragment.TestingFragment;
import com.rallafen.realtimehardware.R;

/**
 * The testing (role 3) dashboard: Home lists the devices under test; the drawer also has Search Device.
 */
public class TestingDashboardActivity extends DashboardActivity {

    /**
     * Static, so it holds the toolbarText view of the most recently created
     * TestingDashboardActivity and is null before the first onCreate.
     */
    public static TextView toolbarText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
    }

    @Override
    String dashboardTitle() {
        return "Testing Dashboard";
    }

    @Override
    int drawerItemCount() {
        return 2;
    }

    @Override
    Fragment fragmentAt(int position) {
        switch (position) {
            case 0:
                return new TestingFragment();
            default:
                // Default catches position 1, the only other row drawerItemCount allows; each call
                // returns a new fragment.
                return new SearchDevice();
        }
    }
}
