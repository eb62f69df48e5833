/*
 * Builds a dashboard from three hooks that each subclass supplies. onCreate sets the toolbar as
 * the support action bar, builds the drawer rows and the toggle, and commits fragmentAt(0). A
 * drawer tap goes through selectItem, which commits fragmentAt(position) and retitles the bar from
 * the same title array. mDrawerToggle is created in onCreate and synced in onPostCreate, so that
 * order must hold.
 */
package com.rallafen.realtimehardware.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.Adapter.DrawerItemCustomAdapter;
import com.rallafen.realtimehardware.Model.DataModel;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

/**
 * The toolbar, navigation drawer and logout of the intake, testing and dispatch dashboards, in
 * HardwareActivity's form. The drawer shows the first entries of navigation_drawer_items_array,
 * one per fragment that fragmentAt gives, and starts on position 0, Home.
 */
public abstract class DashboardActivity extends AppCompatActivity {

    private static final String TAG = "DashboardActivity";
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] mNavigationDrawerItemTitles;
    ActionBarDrawerToggle mDrawerToggle;

    /** The toolbar's title. */
    abstract String dashboardTitle();

    /** The number of drawer entries. */
    abstract int drawerItemCount();

    /** The fragment of a drawer position. */
    abstract Fragment fragmentAt(int position);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle(dashboardTitle());

        // With drawerItemCount 2 the loop takes titles[0] and titles[1] and ignores the rest of
        // the array; a count larger than the array throws ArrayIndexOutOfBoundsException here.
        DataModel[] drawerItem = new DataModel[drawerItemCount()];
        for (int i = 0; i < drawerItem.length; i++) {
            drawerItem[i] = new DataModel(mNavigationDrawerItemTitles[i]);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerList.setAdapter(new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Passing the toolbar lets the toggle draw its icon there and open or close mDrawerLayout
        // on tap; both description strings are app_name.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Runs on every onCreate, recreation included, so the content resets to position 0.
        // Replace has no back stack, so Back leaves the activity rather than stepping through
        // pages.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragmentAt(0)).commit();
    }

    public void onUserDashBoardImageClick(View view) {
        // Writes the text "False" to pref_is_login, opens RegistrationActivity and finishes this
        // dashboard; the toast still shows because finish only schedules the teardown.
        CommonMethod.setPrefsData(this, "pref_is_login", "False");

        startActivity(new Intent(this, RegistrationActivity.class));
        finish();
        Toast.makeText(this, "Logout", Toast.LENGTH_SHORT).show();
    }

    private void selectItem(int position) {
        // Each tap builds a fresh fragment through fragmentAt, even for the row already shown;
        // positions come from the list, so they stay within 0 to drawerItemCount - 1.
        Log.e(TAG, "onItemClick: " + position);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragmentAt(position)).commit();

        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
        setTitle(mNavigationDrawerItemTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Routes every setTitle call, selectItem's included, to the support action bar, which is
        // the toolbar installed in onCreate.
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the toggle icon matches whether the drawer ended up open
        // or closed.
        mDrawerToggle.syncState();
    }
}
