/*
 * Inflates the fragment_forget_password layout and returns it without attaching it to the
 * container, because the fragment manager adds it; the fragment sets up no listeners, state or
 * network calls of its own.
 */
package com.rallafen.realtimehardware.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.R;

public class ForgetPasswordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        return view;
    }
}
