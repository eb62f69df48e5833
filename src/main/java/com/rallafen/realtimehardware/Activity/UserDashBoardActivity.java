/*
 * Supplies DashboardActivity's three hooks for the user dashboard: the toolbar title, a four-row
 * drawer, and the fragment for each row.
 */
package com.rallafen.realtimehardware.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.Fragment.SearchDevice;
import com.rallafen.realtimehardware.Fragment.SendForRepairFragment;
import com.rallafen.realtimehardware.Fragment.ShowAllDeviceListFragment;
import com.rallafen.realtimehardware.Fragment.UserDashboardFragment;
import com.rallafen.realtimehardware.R;

/**
 * The intake (role 1) dashboard: Home is the customer form; the drawer also has Search Device, Show
 * All Device and Send For Repair.
 */
public class UserDashBoardActivity extends DashboardActivity {

    /**
     * Static, so it holds the toolbarText view of the most recently created UserDashBoardActivity
     * and is null before the first onCreate.
     */
    public static TextView toolbarText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
    }

    @Override
    String dashboardTitle() {
        return "User Dashboard";
    }

    @Override
    int drawerItemCount() {
        // Four rows map to positions 0 to 3 below, and DashboardActivity reads this many entries
        // from the title array.
        return 4;
    }

    @Override
    Fragment fragmentAt(int position) {
        switch (position) {
            case 0:
                return new UserDashboardFragment();
            case 1:
                return new SearchDevice();
            case 2:
                return new ShowAllDeviceListFragment();
            default:
                // Default is position 3, the last row; each call returns a new fragment.
                return new SendForRepairFragment();
        }
    }
}
