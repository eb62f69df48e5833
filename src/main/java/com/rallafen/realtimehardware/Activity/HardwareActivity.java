/*
 * Runs the hardware screen: a toolbar, a navigation drawer with two rows, and a content frame
 * whose fragment changes when a row is picked. onCreate reads the title strings and builds the
 * toolbar before the drawer toggle, because the toggle is bound to that toolbar. It then fills the
 * drawer list and shows the dashboard fragment. Drawer clicks go through DrawerItemClickListener
 * into selectItem, which swaps the fragment and updates the checked row and the action-bar title.
 * The toggle is synced again in onPostCreate, once any restored drawer state is in place.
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
import androidx.fragment.app.FragmentTransaction;

import com.rallafen.realtimehardware.Adapter.DrawerItemCustomAdapter;
import com.rallafen.realtimehardware.Fragment.HardwareDashboardFragment;
import com.rallafen.realtimehardware.Fragment.SearchDevice;
import com.rallafen.realtimehardware.Model.DataModel;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

public class HardwareActivity extends AppCompatActivity {


    /**
     * Static, so other classes can reach the toolbar label without an activity reference; it holds
     * the view set by the most recent setupToolbar call.
     */
    public static TextView toolbarText;
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * mTitle follows every setTitle call; both fields start as the activity's own title in
     * onCreate.
     */
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    /**
     * Indexed by drawer position in selectItem, so it needs at least as many entries as the drawer
     * has rows, here two.
     */
    private String[] mNavigationDrawerItemTitles;
    Context mContext;
    private static final String TAG = "UserDashBoardActivity";

    ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hardware);

        mTitle = mDrawerTitle = getTitle();
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mContext = HardwareActivity.this;

        // Must run before setupDrawerToggle, which passes the toolbar field to the toggle. It must
        // also come before the getSupportActionBar calls below, which rely on the action bar that
        // setSupportActionBar installs.
        setupToolbar();

        // Row labels are built here, apart from the string array used for titles; indexes 0 and 1
        // must match the cases in selectItem.
        DataModel[] drawerItem = new DataModel[2];

        drawerItem[0] = new DataModel("Home");
        drawerItem[1] = new DataModel("Search Device");


        // The home button stays enabled while the up arrow is off, so the drawer toggle's
        // indicator shows in that spot.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(HardwareActivity.this, R.layout.list_view_item_row, drawerItem);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawerToggle();
        // Registers the toggle as the drawer listener so its indicator follows the drawer opening
        // and closing.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        addInitFragment();
    }

    /**
     * Puts a new dashboard fragment into the content frame with replace and no back stack entry,
     * then closes the drawer. It runs on every onCreate, so after recreation the restored content
     * is replaced by a fresh dashboard.
     */
    private void addInitFragment() {
        Fragment fragment = new HardwareDashboardFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment).commit();
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Takes a View, the signature of a click handler. It clears the login flag in preferences,
     * opens RegistrationActivity and finishes this activity, so Back does not return here.
     */
    public void onUserDashBoardImageClick(View view) {
        //signout app and home activity.

        CommonMethod.setPrefsData(mContext, "pref_is_login", "False");

        startActivity(new Intent(HardwareActivity.this, RegistrationActivity.class));
        finish();
        Toast.makeText(this, "Logout", Toast.LENGTH_SHORT).show();
    }

    /* The click listner for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position is the row index in the two-item adapter built in onCreate.
            selectItem(position);
        }
    }

    /**
     * Maps a drawer position to a new fragment: 0 gives the dashboard and 1 gives SearchDevice.
     * Any other position leaves fragment null and only logs. For example, position 1 replaces the
     * content with SearchDevice, checks row 1 and takes the title from index 1 of the string
     * array.
     */
    private void selectItem(int position) {
        Log.e(TAG, "onItemClick: " + position);

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new HardwareDashboardFragment();
                break;

            case 1:
                fragment = new SearchDevice();
                break;
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();

            // Replace is used without a back stack entry, so Back leaves the activity instead of
            // returning to the previous drawer choice.
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // Goes through the overridden setTitle below, so the action bar title changes as well.
            setTitle(mNavigationDrawerItemTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);

        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }

    }


    /**
     * Lets the toggle handle taps on the home icon first; only items it does not consume reach the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        /*
         * The action bar home/up should open or close the drawer.
         * ActionBarDrawerToggle will take care of this.
         */
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Sends the title to the support action bar and records it in mTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }


    /**
     * Replaces the content of the given container with the fragment and adds it to the back stack.
     */
    public void switchContent(int id, Fragment fragment) {
        // Unlike selectItem and addInitFragment, which replace without history, a change made here
        // can be undone with Back. The fragment's toString becomes its tag, so any later lookup by
        // tag needs that same string.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(id, fragment, fragment.toString());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after restore so the indicator matches a drawer that was open before the activity
        // was recreated.
        mDrawerToggle.syncState();
    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Set after setSupportActionBar; later setTitle calls from selectItem overwrite it.
        toolbar.setTitle("Hardware Dashboard");

    }

    void setupDrawerToggle() {

        // Both description strings are the app name. Passing the toolbar makes the toggle draw its
        // indicator on this toolbar and handle its navigation clicks.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name);

        // Sync the toggle indicator with the current drawer state.
        mDrawerToggle.syncState();

    }
}
