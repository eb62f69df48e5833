/*
 * Hosts a navigation drawer with two entries, Home and Search Device, that swap fragments in
 * content_frame. onCreate loads the drawer titles, installs the toolbar, fills the drawer list,
 * wires the toggle and shows FinalTestingFragment first. Drawer picks replace the content without
 * a back-stack entry, while switchContent adds one so Back returns to the previous fragment. The
 * logout image stores a logged-out flag and goes to the registration screen.
 */
package com.rallafen.realtimehardware.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rallafen.realtimehardware.Adapter.DrawerItemCustomAdapter;
import com.rallafen.realtimehardware.Fragment.FinalTestingFragment;
import com.rallafen.realtimehardware.Fragment.SearchDevice;
import com.rallafen.realtimehardware.Model.DataModel;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

public class FinalTestingActivity extends AppCompatActivity {

    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private String[] mNavigationDrawerItemTitles;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    Context mContext;
    Toolbar toolbar;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Static, so other classes can reach it without the activity; setupToolbar reassigns it each
     * time the activity is created.
     */
    public static TextView toolbarText;
    private static final String TAG = "UserDashBoardActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_testing);

        mTitle = mDrawerTitle = getTitle();
        // Indexed by drawer position in selectItem, so the array needs at least as many entries as
        // the drawer has items.
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mContext = this;

        // Must come before getSupportActionBar below, which relies on setSupportActionBar having
        // installed the toolbar.
        setupToolbar();
        // Positions 0 and 1 here match the cases in selectItem.
        DataModel[] drawerItem = new DataModel[2];
        drawerItem[0] = new DataModel("Home");
        drawerItem[1] = new DataModel("Search Device");

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle needs both the toolbar and the drawer layout, so it is created after both
        // exist.
        setupDrawerToggle();

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        addInitFragment();
    }

    private void addInitFragment() {
        Fragment newContent = new FinalTestingFragment();
        // No addToBackStack, so Back from the first screen leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newContent).commit();
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    public void onUserDashBoardImageClick(View view) {
        // The flag is stored as the string "False", not a boolean.
        CommonMethod.setPrefsData(mContext, "pref_is_login", "False");
        startActivity(new Intent(this, RegistrationActivity.class));
        finish();
        Toast.makeText(this, "Logout", Toast.LENGTH_SHORT).show();
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    private void selectItem(int position) {
        Fragment fragment = null;
        Log.e(TAG, "onItemClick: " + position);
        // Any position other than 0 or 1 leaves fragment null and only logs an error.
        switch (position) {
            case 0:
                fragment = new FinalTestingFragment();
                break;
            case 1:
                fragment = new SearchDevice();
                break;
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // Goes through the overridden setTitle, which also updates the action bar.
            setTitle(mNavigationDrawerItemTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Switch content method which is used to replace the frame layout which having the fragments
     *
     * @param id        Pass the id of the layout
     * @param fragment  Pass the fragment
     */
    public void switchContent(int id, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Tags the fragment with its toString(); addToBackStack(null) lets Back restore the
        // replaced fragment.
        fragmentTransaction.replace(id, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the drawer indicator match whether the drawer is open.
        mDrawerToggle.syncState();
    }

    /**
     * Setup toolbar
     * Here set title, applied the toolbar
     */
    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);      //Show toolbar icon true here
        toolbar.setTitle("Hardware Dashboard");
    }

    /**
     * Setup drawerToggle here
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }
}
