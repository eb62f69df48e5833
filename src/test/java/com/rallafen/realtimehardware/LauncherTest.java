/*
 * Launches the registration screen and checks that the username, password and login controls are
 * visible. It then walks the window's view tree from the decor view and prints the text of each
 * visible text view, so the console shows what the screen offers.
 */
package com.rallafen.realtimehardware;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallafen.realtimehardware.Activity.RegistrationActivity;

import org.junit.Test;

/**
 * Starts the app at its launcher and shows the login screen; the README's start command runs this.
 */
public class LauncherTest extends AppTestBase {

    @Test
    public void launcherShowsTheLoginForm() {
        RegistrationActivity activity = launch();

        assertTrue(activity.findViewById(R.id.et_username).isShown());
        assertTrue(activity.findViewById(R.id.et_login_password).isShown());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        System.out.println("RegistrationActivity shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // An empty field prints its hint instead, so a blank username box still appears in the
            // output. A view with neither text nor hint is skipped. Because isShown is false when
            // any ancestor is hidden, text inside hidden containers never prints, even though
            // every ViewGroup is walked.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
