/*
 * Shows two links on the sign-up screen: one swaps this fragment for a LoginFragment inside the
 * registration_fragment container, and the other starts HomeActivity.
 */
package com.rallafen.realtimehardware.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rallafen.realtimehardware.Activity.HomeActivity;
import com.rallafen.realtimehardware.R;

public class SignupFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView tvLoginNow, tvSkip;
    LoginFragment loginFragment;
    FragmentTransaction transaction;
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_signup, container, false);

        init();
        setOnClick();
        return view;
    }

    private void init() {
        tvLoginNow = view.findViewById(R.id.tv_login_now);
        tvSkip = view.findViewById(R.id.tv_skip);
    }

    private void setOnClick() {
        tvLoginNow.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each link id maps to one action. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_login_now:
                loginFragment = new LoginFragment();
                replaceFragment(loginFragment);
                break;
            case R.id.tv_skip:
                intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * The new fragment slides in from the left while this one exits to the right. Adding the swap
     * to the back stack lets Back return to this screen. The replacement happens in the fragment
     * manager that holds this fragment.
     */
    public void replaceFragment(Fragment fragment) {

        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right);
        transaction.replace(R.id.registration_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
