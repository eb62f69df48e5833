/*
 * Inflates the send-for-repair layout and on creation sets the static toolbarText of
 * UserDashBoardActivity to its title; it has no other behaviour.
 */
package com.rallafen.realtimehardware.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.R;

public class SendForRepairFragment extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_send_for_repair, container, false);
        init();
        return view;
    }

    private void init() {
        UserDashBoardActivity.toolbarText.setText("Send For Repair");
    }
}
