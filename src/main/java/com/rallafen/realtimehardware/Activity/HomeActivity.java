/*
 * Shows the home screen. onCreate binds the logout icon, then adds a user dashboard fragment only
 * when the stored login type is "1" and the frame is still empty, then wires the click handler.
 * Tapping logout clears the login flag, opens registration and finishes this activity.
 */
package com.rallafen.realtimehardware.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rallafen.realtimehardware.Fragment.UserDashboardFragment;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";

    Context mContext;
    String loginType;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    ImageView ivLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // init must run first: initFragment reads preferences through mContext, and setOnClick
        // needs ivLogout.
        init();
        initFragment();
        setOnClick();
    }

    private void setOnClick() {
        ivLogout.setOnClickListener(this);
    }

    private void init() {
        mContext = this;
        ivLogout = (ImageView) findViewById(R.id.iv_logout);
    }

    private void initFragment() {
        // Falls back to an empty string when nothing is stored, which fails the "1" check, so no
        // fragment is added.
        loginType = CommonMethod.getPrefsData(mContext, "pref_login_type", "");
        Log.e(TAG, "initFragment: " + loginType);
        // The null check keeps a recreated activity from adding a second fragment on top of the
        // one the fragment manager restored.
        if (loginType.equalsIgnoreCase("1") && getSupportFragmentManager().findFragmentById(R.id.home_framlayout) == null) {
            addFragment(new UserDashboardFragment());
        }
    }

    /**
     * Uses add rather than replace, so each call puts one more fragment into the frame, each
     * tagged "Home Fragment".
     */
    public void addFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.home_framlayout, fragment, "Home Fragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_logout:
                // Only the logout icon is registered with this listener, so this is the only case
                // that reaches here.
                CommonMethod.setPrefsData(mContext, "pref_is_login", "False");
                startActivity(new Intent(HomeActivity.this, RegistrationActivity.class));
                // Finishing removes this screen from the back stack, so Back from registration
                // does not return to it.
                finish();
                break;
        }


    }
}
