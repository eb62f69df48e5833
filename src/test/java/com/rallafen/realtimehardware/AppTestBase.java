package com.rallafen.realtimehardware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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
            shadowOf(Looper.getMainLooper()).idle();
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

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The launcher's activity, as the manifest names it. */
    protected static RegistrationActivity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    /** Logs in from the launcher and starts the activity that the login opened, which must be the expected one. */
    protected static <T extends Activity> T login(String userName, String password, Class<T> expected) {
        RegistrationActivity registration = launch();
        type(registration, R.id.et_username, userName);
        type(registration, R.id.et_login_password, password);
        registration.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(registration).peekNextStartedActivity() != null);
        return startNext(registration, expected);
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

    /** A customer with one device, moved on from Received by the given number of stages; returns the device's id. */
    protected String seedDevice(String company, String serial, int stages) {
        Map<String, String> customer = new HashMap<>();
        customer.put("companyname", company);
        customer.put("city", "Pune");
        customer.put("contactNumber", "9800000000");
        String masterId = (String) service.call("SaveUserDashBoardData", customer);
        Map<String, String> device = new HashMap<>();
        device.put("masterId", masterId);
        device.put("DeviecModel", "Model " + serial);
        device.put("DeviceSrno", serial);
        device.put("Remark", "No power");
        device.put("w_type", "On Warranty");
        device.put("Amount", "100");
        device.put("Tax", "18%");
        device.put("amountwithtax", "118");
        service.call("AddDeviceDetails", device);
        List<Map<String, String>> devices = service.devices();
        String id = devices.get(devices.size() - 1).get("id");
        String[] moves = {"SendForRepair", "HBSendForTesting", "TBSendForDispatch", "DispatchSendbyCourier", "FinalTestingSend"};
        String[] idNames = {"rowid", "id", "id", "qrId", "rowid"};
        for (int i = 0; i < stages; i++) {
            Map<String, String> move = new HashMap<>();
            move.put(idNames[i], id);
            service.call(moves[i], move);
        }
        return id;
    }
}
