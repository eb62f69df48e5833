/*
 * Drives the four staff dashboards (hardware, testing, dispatch and final testing) under
 * Robolectric against the local test service. Each test first seeds devices a given number of
 * stages along with seedDevice. It then logs in as that stage's user and works the list rows, the
 * search box, the status and send buttons and the confirm dialogs. Last, it checks the toasts and
 * the stage and remarks the service recorded. Other tests cover leaving a dashboard while its list
 * still loads, the dispatch details photo flow through Dexter's permission activity with
 * permissions granted or refused, and the drawer's page switch and logout.
 */
package com.rallafen.realtimehardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.rallafen.realtimehardware.Activity.DispatchActivity;
import com.rallafen.realtimehardware.Activity.DispatchDetailsActivity;
import com.rallafen.realtimehardware.Activity.FinalTestingActivity;
import com.rallafen.realtimehardware.Activity.HardwareActivity;
import com.rallafen.realtimehardware.Activity.RegistrationActivity;
import com.rallafen.realtimehardware.Activity.TestingDashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts with a fresh service from AppTestBase, so the seeded devices are the only ones
 * the service holds.
 */
public class DashboardsTest extends AppTestBase {

    @Test
    public void hardwareSetsRepairStatusAndSendsCheckedDevicesForTesting() throws Exception {
        // One stage moves a device from Received into repair, so both of these show on the
        // hardware list, while RC-1 at stage 0 stays Received and is left out, giving two rows.
        String other = seedDevice("Beta", "XHW-2", 1);
        String first = seedDevice("Acme", "HW-100", 1);
        seedDevice("Gamma", "RC-1", 0);
        HardwareActivity activity = login("hardware", "hardware123", HardwareActivity.class);
        RecyclerView list = waitForRows(activity, 2);

        // With no row checked, the send button only toasts and sends nothing.
        click(activity.getWindow().getDecorView(), R.id.btnSendForRepair);
        assertEquals("Please select device first.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.searchBox, "hw");
        // The search ignores case, and HW-100, a prefix match, is listed ahead of XHW-2 even
        // though XHW-2 was seeded first.
        assertEquals("HW-100", text(row(list, 0), R.id.tv_device_serial_no));
        // Clearing the search brings back seed order, so row 0 is XHW-2, the device held in other.
        type(activity, R.id.searchBox, "");

        // Row 0 is XHW-2, so the service stores the remark as that device's repairRemark.
        setStatus(list, 0, "Fan replaced");
        assertEquals("Fan replaced", device(other).get("repairRemark"));
        // Setting a status reloads the list, so the test waits for both rows again before it takes
        // row 1, and the checkbox it ticks belongs to the reloaded view.
        waitForRows(activity, 2);

        ((CheckBox) row(list, 1).findViewById(R.id.cv_checkbox)).setChecked(true);
        // Only HW-100 is checked, so only first moves on to TESTING, other stays in REPAIR, and
        // the list drops to one row.
        click(activity.getWindow().getDecorView(), R.id.btnSendForRepair);
        waitForToast("Device send for testing successfully.");
        waitForRows(activity, 1);
        assertEquals("TESTING", device(first).get("stage"));
        assertEquals("REPAIR", device(other).get("stage"));
    }

    @Test
    public void leavingADashboardWhileItsListLoadsIsSafe() throws Exception {
        // The login has asked for the dashboard, but the dashboard is not started yet, so the
        // blocker below can be queued before its list load.
        RegistrationActivity registration = submitLogin("hardware", "hardware123");

        // The list's call waits behind this one until the dashboard has been left.
        CountDownLatch left = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in the order given, so everything queued after
        // this task waits until the latch is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // The dashboard is created, shown and destroyed while its list call is still queued behind
        // the blocker.
        HardwareActivity activity = Robolectric.buildActivity(HardwareActivity.class, shadowOf(registration).getNextStartedActivity())
                .setup().pause().stop().destroy().get();
        // As Android does when it destroys an activity, the windows left open on it are removed.
        WindowManagerGlobal.getInstance().closeAll(activity.getActivityToken(), HardwareActivity.class.getName(), "Activity");
        // Releases the blocker, so the list call now runs for an activity that is already
        // destroyed.
        left.countDown();
        CountDownLatch loaded = new CountDownLatch(1);
        // This task is queued after the list call, so on the serial executor it runs only once
        // that call has finished; the wait is bounded to ten seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Runs the main-thread work the finished call posted; the test passes if this throws
        // nothing on the destroyed dashboard.
        idle();
    }

    @Test
    public void testingSetsTestRemarkAndSendsCheckedDevicesForDispatch() {
        // Two stages set the repair remark "Fan replaced" and put the device on the testing list.
        String id = seedDevice("Acme", "TS-1", 2);
        seedDevice("Beta", "TS-2", 2);
        TestingDashboardActivity activity = login("testing", "testing123", TestingDashboardActivity.class);
        RecyclerView list = waitForRows(activity, 2);
        // Row 0 is TS-1, the first seeded, and it shows the repair remark carried over from the
        // hardware stage.
        assertEquals("Fan replaced", text(row(list, 0), R.id.tv_reaire_Remark));
        // "s-2" occurs inside TS-2 but not at its start, and it still matches that one row.
        type(activity, R.id.searchBox, "s-2");
        assertEquals(1, list.getAdapter().getItemCount());
        type(activity, R.id.searchBox, "");

        // Row 0 is the device held in id, so the remark lands in its testRemark.
        setStatus(list, 0, "Passed");
        assertEquals("Passed", device(id).get("testRemark"));
        // The list reloads after the status is set; waiting for both rows keeps the checkbox below
        // on the new row view.
        waitForRows(activity, 2);

        ((CheckBox) row(list, 0).findViewById(R.id.cv_checkbox)).setChecked(true);
        // Only row 0 is checked, so only that device moves to DISPATCH and the other stays,
        // leaving one row.
        click(activity.getWindow().getDecorView(), R.id.btnSendForDispatch);
        waitForToast("Device send for dispatch successfully.");
        waitForRows(activity, 1);
        assertEquals("DISPATCH", device(id).get("stage"));
    }

    @Test
    public void dispatchSendsByCourierAfterConfirming() {
        // Three stages also set the test remark "Passed" and put the device on the dispatch list,
        // with no dispatch remark yet.
        String id = seedDevice("Acme", "DS-1", 3);
        seedDevice("Beta", "DS-2", 3);
        DispatchActivity activity = login("dispatch", "dispatch123", DispatchActivity.class);
        RecyclerView list = waitForRows(activity, 2);
        View row = row(list, 0);
        assertEquals("Fan replaced", text(row, R.id.tv_reaire_Remark));
        assertEquals("Passed", text(row, R.id.tv_testing_remark));
        type(activity, R.id.searchBox, "s-2");
        assertEquals(1, list.getAdapter().getItemCount());
        type(activity, R.id.searchBox, "");

        // The courier button sends nothing by itself; it only opens the confirm dialog checked
        // next.
        row(list, 0).findViewById(R.id.btn_send_for_courier).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want Send Machine By Courier or By Hand?", shadowOf(confirm).getMessage().toString());
        // Only the positive button sends the device on.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Device send for dispatch successfully.");
        waitForRows(activity, 1);
        // A courier send moves the device from dispatch to FINAL_TESTING, so it leaves this list.
        assertEquals("FINAL_TESTING", device(id).get("stage"));
    }

    @Test
    public void dispatchDetailsSendTheRemarkWithACameraPhoto() throws Exception {
        // openDispatchDetails expects exactly one dispatch device and opens its details screen.
        String id = seedDevice("Acme", "DS-1", 3);
        DispatchDetailsActivity details = openDispatchDetails();
        // Without a registered camera activity, no activity would be found to answer the capture
        // intent.
        addCamera();
        // With these granted, Dexter reports every permission as given and the app goes on to
        // offer the photo source.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The photo button starts Dexter's permission activity; building it below lets Dexter run
        // its check and call back into the app.
        click(details.getWindow().getDecorView(), R.id.btn_image_three);
        Robolectric.buildActivity(DexterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the source dialog leads to the camera capture intent read next, whereas item 0
        // leads to the gallery pick intent used in IntakeTest.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(details).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's FileProvider under this authority, and the camera
        // writes the photo there.
        assertEquals("com.rallafen.realtimehardware.photo_editor_fileprovider", output.getAuthority());
        // The URI's last segment names the file in the app's external Pictures folder; a real PNG
        // is copied there so the app finds a readable image in place of a camera shot.
        File photo = new File(details.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.copy(Paths.get("src/main/res/drawable/icon_36.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data, because the photo is read from the output file and not from
        // the returned intent.
        shadowOf(details).receiveResult(capture, Activity.RESULT_OK, null);
        // The button's text turns to "Done" once its slot holds a photo.
        assertEquals("Done", text(details.getWindow().getDecorView(), R.id.btn_image_three));

        type(details, R.id.et_editext, "Packed");
        click(details.getWindow().getDecorView(), R.id.btnSetDispatchData);
        waitForToast("Dispatch Remark Updated");
        // Only slot three got a photo, so dispatchImg3 is filled and dispatchImg1 is sent empty.
        assertEquals("Packed", device(id).get("DispatchRemark"));
        assertFalse(device(id).get("dispatchImg3").isEmpty());
        assertEquals("", device(id).get("dispatchImg1"));

        // The close handler takes a view argument it does not need here, so null is passed and the
        // screen is expected to finish.
        details.closeDeviceDetails(null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void dispatchDetailsAfterRefusedPermissionsOfferPhotosButStartNoCamera() {
        seedDevice("Acme", "DS-1", 3);
        DispatchDetailsActivity details = openDispatchDetails();
        addCamera();
        // Refused once before, so Android asks for the reason first; then refused again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The latest dialog is kept so that the wait below can tell a new source dialog from any
        // dialog shown before the click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        click(details.getWindow().getDecorView(), R.id.btn_image_one);
        // This time the Dexter activity is kept, so the test can answer its permission request
        // itself.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Every requested permission gets PERMISSION_DENIED, so none is granted.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // After the refusal, the source dialog still appears as a new dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // Item 1 picks the camera, as in the granted case.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent started;
        // Drains every started intent; none of them may be an image capture, since the camera
        // permission was refused.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        }
    }

    @Test
    public void dispatchDetailsWithAnEmptyRemarkSendNothing() {
        // With three stages the dispatch remark is still unset, so any value read later would have
        // to come from this screen.
        String id = seedDevice("Acme", "DS-1", 3);
        DispatchDetailsActivity details = openDispatchDetails();

        // The latest dialog here is the one shown while the dashboard list loaded, so a send would
        // show a new one.
        Dialog listLoading = ShadowDialog.getLatestDialog();
        click(details.getWindow().getDecorView(), R.id.btnSetDispatchData);
        idle();
        // The same dialog is still the latest, so the empty remark started no call, and the
        // service has no DispatchRemark for the device.
        assertSame(listLoading, ShadowDialog.getLatestDialog());
        assertNull(device(id).get("DispatchRemark"));
    }

    @Test
    public void finalTestingSetsRemarkAndSendsCheckedDevicesOn() {
        // Four stages add the dispatch remark "Packed" and the courier move, so the device sits on
        // the final testing list with all three remarks.
        String id = seedDevice("Acme", "FT-1", 4);
        FinalTestingActivity activity = login("final", "final123", FinalTestingActivity.class);
        RecyclerView list = waitForRows(activity, 1);
        View row = row(list, 0);
        assertEquals("Fan replaced", text(row, R.id.tv_repairRemark_new));
        assertEquals("Passed", text(row, R.id.tv_test_remark_new));
        assertEquals("Packed", text(row, R.id.tv_dispatch_remark_new));
        // "zz" matches no serial, so the list is empty, and clearing the search brings the one row
        // back.
        type(activity, R.id.searchBox, "zz");
        assertEquals(0, list.getAdapter().getItemCount());
        type(activity, R.id.searchBox, "");

        // Row 0 is the only device; its remark is stored as FinalRemark.
        setStatus(list, 0, "All good");
        assertEquals("All good", device(id).get("FinalRemark"));
        waitForRows(activity, 1);

        ((CheckBox) row(list, 0).findViewById(R.id.cv_checkbox)).setChecked(true);
        // Sending from final testing closes the device, so it leaves the list and its stage
        // becomes CLOSED.
        click(activity.getWindow().getDecorView(), R.id.btn_sent_for_final_testing);
        waitForToast("Device Successfully sent to Final Testing.");
        waitForRows(activity, 0);
        assertEquals("CLOSED", device(id).get("stage"));
    }

    @Test
    public void eachDashboardsDrawerSwitchesToSearchAndBackAndLogsOut() {
        // Each user's password is the user name followed by "123", as the login call below builds
        // it.
        Object[][] dashboards = {{"hardware", HardwareActivity.class}, {"testing", TestingDashboardActivity.class},
                {"dispatch", DispatchActivity.class}, {"final", FinalTestingActivity.class}};
        for (Object[] dashboard : dashboards) {
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = login((String) dashboard[0], dashboard[0] + "123", (Class<AppCompatActivity>) dashboard[1]);
            // Waits until the list's loading dialog has closed, so the drawer is used on a settled
            // Home page.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            ListView drawer = activity.findViewById(R.id.left_drawer);

            // Position 1 swaps in the search page, which holds btnSearch, and position 0 brings
            // Home back without it.
            drawer.performItemClick(null, 1, 1);
            idle();
            assertNotNull(activity.findViewById(R.id.btnSearch));
            assertEquals("Search Device", activity.getSupportActionBar().getTitle().toString());
            drawer.performItemClick(null, 0, 0);
            idle();
            assertNull(activity.findViewById(R.id.btnSearch));
            // Going back to Home reloads the list and shows the loading dialog again, so the test
            // waits for it to close.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Home", activity.getSupportActionBar().getTitle().toString());

            // Logout must start the registration screen and finish the dashboard; the loop then
            // logs in as the next user.
            clickLogout(activity);
            assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    /** Types the status into the row and sets it, which reloads the list. */
    private static void setStatus(RecyclerView list, int position, String status) {
        // row lays out the list so the row at the position has a view to type into.
        View row = row(list, position);
        ((EditText) row.findViewById(R.id.edtStatus)).setText(status);
        row.findViewById(R.id.btn_set_status).performClick();
        // Callers wait for the rows again after this, because setting the status reloads the list.
        waitForToast("Status Set Successfully.");
    }

    /** Lets a camera app answer photo captures. */
    private static void addCamera() {
        // The package and class names need no real app; registering them makes a lookup for an
        // ACTION_IMAGE_CAPTURE activity find one.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.test";
        camera.activityInfo.name = "camera.test.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Logs in as dispatch, clicks the only row and starts the details screen that the click asked
     * for.
     */
    private DispatchDetailsActivity openDispatchDetails() {
        DispatchActivity activity = login("dispatch", "dispatch123", DispatchActivity.class);
        row(waitForRows(activity, 1), 0).performClick();
        return startNext(activity, DispatchDetailsActivity.class);
    }
}
