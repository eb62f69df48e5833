package com.rallafen.realtimehardware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import repairdesk.RepairDeskServer;

/**
 * Runs the app under Robolectric against the service stand-in, which the http.proxyHost and
 * http.proxyPort settings put in place of the app's host name. Each test gets a fresh service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected RepairDeskServer service;

    @Before
    public void startService() throws IOException {
        service = new RepairDeskServer(Integer.getInteger("http.proxyPort"), Paths.get("stubs/server/users.txt"));
        service.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds, while the app's calls run in the background. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the toast has been shown in this test. */
    protected static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** The list of a dashboard's Home page, once it shows the given number of rows. */
    protected static RecyclerView waitForRows(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.machine_list_recy);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the image that logs out, wired by android:onClick in the layout. */
    protected static void clickLogout(Activity activity) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, "Logout", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        views.get(0).performClick();
    }

    /** The launcher's activity, as the manifest names it. */
    protected static RegistrationActivity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    /** Logs in from the launcher and starts the activity that the login opened, which must be the expected one. */
    protected static <T extends Activity> T login(String userName, String password, Class<T> expected) {
        return startNext(submitLogin(userName, password), expected);
    }

    /** Logs in from the launcher; returns the login screen once it has asked for the next activity. */
    protected static RegistrationActivity submitLogin(String userName, String password) {
        RegistrationActivity registration = launch();
        type(registration, R.id.et_username, userName);
        type(registration, R.id.et_login_password, password);
        registration.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(registration).peekNextStartedActivity() != null);
        return registration;
    }

    /** Starts the activity that the given one started last, which must be the expected one. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    /** Calls the service directly with parameters given as name, value, name, value ... */
    protected Object call(String method, String... parameters) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < parameters.length; i += 2) {
            values.put(parameters[i], parameters[i + 1]);
        }
        return service.call(method, values);
    }

    /**
     * A customer with one device, moved on from Received by the given number of stages, each stage's
     * remark set as it leaves it (repair "Fan replaced", test "Passed", dispatch "Packed"); returns the device's id.
     */
    protected String seedDevice(String company, String serial, int stages) {
        String masterId = (String) call("SaveUserDashBoardData", "companyname", company, "city", "Pune", "contactNumber", "9800000000");
        call("AddDeviceDetails", "masterId", masterId, "DeviecModel", "Model " + serial, "DeviceSrno", serial, "Remark", "No power",
                "w_type", "On Warranty", "Amount", "100", "Tax", "18%", "amountwithtax", "118");
        List<Map<String, String>> devices = service.devices();
        String id = devices.get(devices.size() - 1).get("id");
        String[][] moves = {{"SendForRepair", "rowid"}, {"HBSendForTesting", "id"}, {"TBSendForDispatch", "id"},
                {"DispatchSendbyCourier", "qrId"}, {"FinalTestingSend", "rowid"}};
        String[][] remarks = {null, {"HBSaveDeviceStatus", "queryString", "Fan replaced"}, {"TBSaveDeviceStatus", "qrid", "Passed"},
                {"DispatchRemarkUpdate", "qsid", "Packed"}, null};
        for (int i = 0; i < stages; i++) {
            if (remarks[i] != null) {
                call(remarks[i][0], remarks[i][1], id, "deviceStatus", remarks[i][2]);
            }
            call(moves[i][0], moves[i][1], id);
        }
        return id;
    }

    /** The service's record of the device with this id. */
    protected Map<String, String> device(String id) {
        for (Map<String, String> device : service.devices()) {
            if (device.get("id").equals(id)) {
                return device;
            }
        }
        throw new AssertionError("No device " + id);
    }
}
