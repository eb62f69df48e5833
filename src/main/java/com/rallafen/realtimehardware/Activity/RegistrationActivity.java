/*
 * Shows the sign-in screen. onCreate inflates the layout, binds the views and puts a login
 * fragment into the registration container. It then starts two entrance animations, one on the
 * card and one on the logo image. Back uses the default handling followed by a slide transition.
 */
package com.rallafen.realtimehardware.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rallafen.realtimehardware.Fragment.LoginFragment;
import com.rallafen.realtimehardware.Fragment.SignupFragment;
import com.rallafen.realtimehardware.R;

public class RegistrationActivity extends AppCompatActivity {

    Animation animationOne, animationTwo;
    ImageView appname;
    CardView cardView;
    TextView tv_check_connection;
    SignupFragment signupFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    LoginFragment loginFragment;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mContext = RegistrationActivity.this;
        // init must come before the animations, which are set on views it looks up.
        init();

        // Loading does not start an animation; setAnimation makes each one run when its view is
        // next drawn.
        animationOne = AnimationUtils.loadAnimation(this, R.anim.atg);
        animationTwo = AnimationUtils.loadAnimation(this, R.anim.atgtwo);

        cardView.setAnimation(animationOne);
        appname.setAnimation(animationTwo);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so when that handling finishes the activity the
        // slide replaces the default transition.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    private void init() {
        tv_check_connection = (TextView) findViewById(R.id.tv_check_connection);
        appname = (ImageView) findViewById(R.id.appname);
        cardView = (CardView) findViewById(R.id.card_view);

        // Created on every init, even when a restored fragment already fills the container; in
        // that case it is never added.
        loginFragment = new LoginFragment();
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state.
        if (fragmentManager.findFragmentById(R.id.registration_fragment) == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.registration_fragment, loginFragment, "Login Fragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
