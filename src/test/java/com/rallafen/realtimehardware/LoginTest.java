/*
 * Drives the login screen through the AppTestBase helpers and checks where each outcome leads. It
 * covers which dashboard each account opens and what it stores in shared preferences, the errors
 * for bad credentials, a stopped service and empty fields, the password toggle, the terms dialog,
 * fragment switches inside the registration screen, and logout. It also checks that recreating a
 * screen does not stack a second fragment. Results are read from Robolectric shadows: the next
 * started intent, the latest toast or alert dialog, and the activity's finishing flag.
 */
package com.rallafen.realtimehardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.Activity.DispatchActivity;
import com.rallafen.realtimehardware.Activity.FinalTestingActivity;
import com.rallafen.realtimehardware.Activity.HardwareActivity;
import com.rallafen.realtimehardware.Activity.HomeActivity;
import com.rallafen.realtimehardware.Activity.RegistrationActivity;
import com.rallafen.realtimehardware.Activity.TestingDashboardActivity;
import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.Util.CommonMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void eachRoleOpensItsDashboard() {
        // Row index plus one is the login type the app is expected to store, and each password is
        // the user name followed by 123. For example, "testing" sits in the third row, so it logs
        // in with testing123 and must leave pref_login_type at "3".
        Object[][] accounts = {{"intake", UserDashBoardActivity.class}, {"hardware", HardwareActivity.class},
                {"testing", TestingDashboardActivity.class}, {"dispatch", DispatchActivity.class}, {"final", FinalTestingActivity.class}};
        for (int role = 1; role <= accounts.length; role++) {
            String user = (String) accounts[role - 1][0];
            // The cast is unchecked because the Object table erases the Class type argument.
            @SuppressWarnings("unchecked")
            Activity dashboard = login(user, user + "123", (Class<? extends Activity>) accounts[role - 1][1]);

            assertEquals(String.valueOf(role), CommonMethod.getPrefsData(dashboard, "pref_login_type", ""));
            assertEquals("True", CommonMethod.getPrefsData(dashboard, "pref_is_login", ""));
            // The intake dashboard is not expected to toast. The other four must show the no-data
            // message, and the test waits for it before the next account logs in.
            if (role > 1) {
                waitForToast(dashboard.getString(R.string.sorry_no_data_found));
            }
        }
    }

    @Test
    public void wrongPasswordOrNoServiceShowsAnError() {
        RegistrationActivity activity = launch();
        type(activity, R.id.et_username, "intake");
        type(activity, R.id.et_login_password, "wrong");
        click(activity.getWindow().getDecorView(), R.id.btn_login);

        // A rejected password must toast and must not start any activity.
        waitForToast("Please check login credentials.");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Stopping the service turns the same form into a connection failure. Typing the correct
        // password here shows that the generic message comes from the failed call, not from the
        // credentials.
        service.stop();
        type(activity, R.id.et_login_password, "intake123");
        click(activity.getWindow().getDecorView(), R.id.btn_login);
        waitForToast("Something went wrong. Please try again later.");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        RegistrationActivity activity = launch();
        // With both fields empty, only the username error is checked. Once a username is typed,
        // the next click must report the missing password, and neither click may leave the screen.
        click(activity.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Please enter User Name", ((EditText) activity.findViewById(R.id.et_username)).getError().toString());

        type(activity, R.id.et_username, "intake");
        click(activity.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Please enter password", ((EditText) activity.findViewById(R.id.et_login_password)).getError().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showPasswordAndTermsDialog() {
        RegistrationActivity activity = launch();
        EditText password = activity.findViewById(R.id.et_login_password);

        // The eye icon toggles: the first click reveals the password with
        // HideReturnsTransformationMethod, and the second masks it again.
        click(activity.getWindow().getDecorView(), R.id.show_pasword);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(activity.getWindow().getDecorView(), R.id.show_pasword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(activity.getWindow().getDecorView(), R.id.tv_terms_and_coundition);
        assertEquals("Terms & Conditions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void registerNowLoginNowForgetPasswordAndSkip() {
        RegistrationActivity activity = launch();

        // Register now, login now and forget password swap fragments inside the same activity, so
        // each click is followed by idle() to let the transaction run before the views are looked
        // up.
        click(activity.getWindow().getDecorView(), R.id.tv_register_now);
        idle();
        assertTrue(activity.findViewById(R.id.tv_login_now).isShown());

        click(activity.getWindow().getDecorView(), R.id.tv_login_now);
        idle();
        assertNotNull(activity.findViewById(R.id.btn_login));

        click(activity.getWindow().getDecorView(), R.id.tv_forget_password);
        idle();
        // The forget-password fragment replaces the login form, so the login button is no longer
        // found.
        assertEquals(null, activity.findViewById(R.id.btn_login));

        // Popping the back stack brings back the login fragment, whose skip link then opens
        // HomeActivity.
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity.getWindow().getDecorView(), R.id.tv_skip);
        startNext(activity, HomeActivity.class);
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        // Logout is checked twice: once from the home screen reached by skipping, and once from a
        // logged-in hardware dashboard through its own logout action.
        HomeActivity home = startNext(skip(), HomeActivity.class);
        click(home.getWindow().getDecorView(), R.id.iv_logout);
        assertLoggedOut(home);

        HardwareActivity hardware = login("hardware", "hardware123", HardwareActivity.class);
        waitForToast(hardware.getString(R.string.sorry_no_data_found));
        clickLogout(hardware);
        assertLoggedOut(hardware);
        // The hardware logout must also leave "Logout" as the latest toast.
        assertEquals("Logout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedScreensKeepOneFragment() {
        // recreate() destroys and rebuilds the activity as a configuration change does. Exactly
        // one fragment must remain in the container, not a restored one plus a newly added one.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().recreate().get();
        assertEquals(1, fragmentsIn(registration, R.id.registration_fragment));

        login("intake", "intake123", UserDashBoardActivity.class);
        // HomeActivity is rebuilt from the intent that Skip started, so it gets the same extras as
        // the real launch.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(skip()).getNextStartedActivity()).setup().recreate().get();
        assertEquals(1, fragmentsIn(home, R.id.home_framlayout));
    }

    /**
     * Counts only fragments attached to the given container id. Fragments in other containers, or
     * fragments added without a container, are not counted.
     */
    private static int fragmentsIn(AppCompatActivity activity, int container) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == container) {
                count++;
            }
        }
        return count;
    }

    private static RegistrationActivity skip() {
        RegistrationActivity activity = launch();
        click(activity.getWindow().getDecorView(), R.id.tv_skip);
        return activity;
    }

    /**
     * A logout must start RegistrationActivity, finish the current activity, and set pref_is_login
     * to "False".
     */
    private static void assertLoggedOut(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("False", CommonMethod.getPrefsData(activity, "pref_is_login", ""));
    }
}
