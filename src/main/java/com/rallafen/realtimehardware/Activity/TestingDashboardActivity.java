package com.rallafen.realtimehardware.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.rallafen.realtimehardware.Adapter.DrawerItemCustomAdapter;
import com.rallafen.realtimehardware.Fragment.TestingFragment;
import com.rallafen.realtimehardware.Fragment.SearchDevice;
import com.rallafen.realtimehardware.Model.DataModel;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

/**
 * The testing (role 3) dashboard: a drawer with Home and Search Device, starting on TestingFragment.
 */
public class TestingDashboardActivity extends AppCompatActivity {

    public static TextView toolbarText;
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] mNavigationDrawerItemTitles;
    Context mContext;
    private static final String TAG = "TestingDashboardActivity";

    ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mContext = TestingDashboardActivity.this;

        setupToolbar();

        // Positions match selectItem and navigation_drawer_items_array.
        DataModel[] drawerItem = new DataModel[2];

        drawerItem[0] = new DataModel("Home");
        drawerItem[1] = new DataModel("Search Device");

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(TestingDashboardActivity.this, R.layout.list_view_item_row, drawerItem);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        setupDrawerToggle();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new TestingFragment()).commit();
    }

    public void onUserDashBoardImageClick(View view) {
        CommonMethod.setPrefsData(mContext, "pref_is_login", "False");

        startActivity(new Intent(TestingDashboardActivity.this, RegistrationActivity.class));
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
        Log.e(TAG, "onItemClick: " + position);

        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new TestingFragment();
                break;
            case 1:
                fragment = new SearchDevice();
                break;
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();

            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            setTitle(mNavigationDrawerItemTitles[position]);
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle("Testing Dashboard");
    }

    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name);
    }
}
