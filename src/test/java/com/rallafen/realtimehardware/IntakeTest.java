/*
 * Tests the intake dashboard under Robolectric against the local test service. They cover the
 * customer form's received-type fields and its amount-plus-GST total. Others cover the local
 * device list kept in Room, and a gallery photo chosen through Dexter's permission activity and
 * the Gallery content provider. Save is checked to post the customer and each listed device, and
 * the Show All Device page to filter and send checked devices for repair. Before each test, the
 * process-wide database and view-model factory singletons are cleared, and then the test logs in
 * as intake.
 */
package com.rallafen.realtimehardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.RoomDatabase.MachineDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Every test starts from a fresh login, and for each test AppTestBase gives a fresh service.
 */
public class IntakeTest extends AppTestBase {

    private UserDashBoardActivity activity;

    @Before
    public void loginAsIntake() throws Exception {
        // Each test has a new application; the process-wide database and view model factory
        // still hold the previous test's.
        Field database = MachineDatabase.class.getDeclaredField("instance");
        // sInstance is the factory's cached static instance, which still holds the previous test's
        // application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        database.setAccessible(true);
        factory.setAccessible(true);
        // Setting a static field takes a null receiver; once both are null, the next lookups build
        // new instances for this test's application.
        database.set(null, null);
        factory.set(null, null);
        // The login comes after the reset, so the dashboard opens a new database instead of the
        // previous test's.
        activity = login("intake", "intake123", UserDashBoardActivity.class);
    }

    @Test
    public void receivedTypeShowsItsFieldsAndAmountWithGstGivesTheTotal() {
        Spinner receivedType = activity.findViewById(R.id.spinner_recived_type);
        // Position 2 shows the courier name and docket fields and hides the person name; it is the
        // position that fillCustomer(2) sends as "By Courier".
        receivedType.setSelection(2);
        // The spinner's selection callback runs on the main looper, so idle is needed before the
        // visibility checks.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_courior_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_docket_no).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.et_person_name).getVisibility());
        // Position 1 hides the courier name again and shows the contact number field.
        receivedType.setSelection(1);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.et_courior_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_contact_no).getVisibility());

        type(activity, R.id.et_Amount, "200");
        type(activity, R.id.et_gst, "18");
        // 200 plus 18% of 200 gives 200 + 36 = 236.
        assertEquals("236", text(R.id.et_total));
        type(activity, R.id.et_gst, "");
        // An emptied GST field is reset to "0%", so the total falls back to the bare amount of
        // 200.
        assertEquals("0%", text(R.id.et_gst));
        assertEquals("200", text(R.id.et_total));
    }

    @Test
    public void addDeleteAndClearTheLocalList() {
        // Each addDevice stores a row in the local database, and the list updates later, hence the
        // wait for three rows.
        addDevice("M-1", "SN-1");
        addDevice("M-2", "SN-2");
        addDevice("M-3", "SN-3");
        RecyclerView list = activity.findViewById(R.id.rvPostsLis);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        View first = row(list, 0);
        assertEquals("SN-1", ((TextView) first.findViewById(R.id.tvDeviceSerialNo)).getText().toString());
        // Deleting row 0 removes SN-1, and the rest keep their order, so SN-2 moves to the top.
        first.findViewById(R.id.btnDelete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("SN-2", ((TextView) row(list, 0).findViewById(R.id.tvDeviceSerialNo)).getText().toString());

        // Clear removes every stored device, not only the visible rows.
        click(activity.getWindow().getDecorView(), R.id.btnClear);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void photoFromTheGalleryIsSentWithTheDevice() {
        // A real PNG from the app's resources, so the picked file can be read as an image.
        File image = new File("src/main/res/drawable/processing.png");
        // Registers Gallery under the authority of the URI returned below, so queries on that URI
        // reach it.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The path is set after setup because query reads it on each call.
        Gallery.path = image.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Button photoTwo = activity.findViewById(R.id.btn_image_two);
        photoTwo.performClick();
        Intent permissions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, permissions).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 0 of the source dialog picks from the gallery, which must start ACTION_PICK on the
        // external images collection.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Gallery answers the query for this URI with the PNG's path in the DATA column.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals("Done", photoTwo.getText().toString());

        // Position 1 is a chosen received type, so Save is allowed to send.
        fillCustomer(1);
        addDevice("M-P", "SN-P");
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvPostsLis)).getAdapter().getItemCount() == 1);
        click(activity.getWindow().getDecorView(), R.id.btn_save);
        waitForToast("Device Add Successfully");
        Map<String, String> device = service.devices().get(0);
        // The photo went into slot two, so img1 is sent empty and img2 is filled.
        assertEquals("", device.get("img1"));
        assertFalse(device.get("img2").isEmpty());
    }

    @Test
    public void saveSendsTheCustomerAndEachDeviceThenEmptiesTheList() {
        // Position 2 shows the courier name and docket fields typed next; the service then records
        // "By Courier".
        fillCustomer(2);
        type(activity, R.id.et_courior_name, "Blue Dart");
        type(activity, R.id.et_docket_no, "D-77");
        addDevice("M-1", "SN-1");
        addDevice("M-2", "SN-2");
        RecyclerView list = activity.findViewById(R.id.rvPostsLis);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        click(activity.getWindow().getDecorView(), R.id.btn_save);
        waitForToast("Device Add Successfully");
        // After a successful save, the local list is emptied.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        List<Map<String, String>> devices = service.devices();
        // Two devices were listed, so two records are sent, each carrying the customer fields and
        // the total 236 and starting at RECEIVED.
        assertEquals(2, devices.size());
        for (int i = 0; i < 2; i++) {
            Map<String, String> device = devices.get(i);
            assertEquals("SN-" + (i + 1), device.get("DeviceSrno"));
            assertEquals("Fan noise", device.get("problem"));
            assertEquals("236", device.get("Amountwithtax"));
            assertEquals("Acme", device.get("CompanyName"));
            assertEquals("By Courier", device.get("RecivedType"));
            assertEquals("D-77", device.get("DocketNo"));
            assertEquals("RECEIVED", device.get("stage"));
        }
    }

    @Test
    public void saveWithNoDevicesClosesTheDialog() {
        // With no device listed, the save dialog opens and then closes, and the service receives
        // no device.
        fillCustomer(1);
        click(activity.getWindow().getDecorView(), R.id.btn_save);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(service.devices().isEmpty());
    }

    @Test
    public void saveWithoutReceivedTypeSendsNothing() {
        // Position 0 leaves the received type unchosen, so Save stops with a toast before anything
        // is sent.
        fillCustomer(0);
        addDevice("M-1", "SN-1");
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvPostsLis)).getAdapter().getItemCount() == 1);
        click(activity.getWindow().getDecorView(), R.id.btn_save);
        idle();
        assertEquals("Please select Received Type.", ShadowToast.getTextOfLatestToast());
        assertTrue(service.devices().isEmpty());
    }

    @Test
    public void showAllDevicesFiltersBySerialAndSendsCheckedOnesForRepair() {
        // The three stage-0 devices are Received, while EF400 at stage 1 is already in repair and
        // is left off this page.
        seedDevice("Beta", "XAB2", 0);
        String prefixMatch = seedDevice("Acme", "AB100", 0);
        seedDevice("Gamma", "CD300", 0);
        seedDevice("Delta", "EF400", 1);
        drawer(2);
        assertEquals("Show All Device", text(R.id.toolbarText));
        RecyclerView list = activity.findViewById(R.id.machine_list_recy);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // "a" still leaves all three rows; "ab" leaves two, with the prefix match AB100 ahead of
        // XAB2 even though XAB2 was seeded first.
        type(activity, R.id.searchBox, "a");
        assertEquals(3, list.getAdapter().getItemCount());
        type(activity, R.id.searchBox, "ab");
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("AB100", ((TextView) first.findViewById(R.id.tv_device_serial_no)).getText().toString());
        assertEquals("XAB2", ((TextView) row(list, 1).findViewById(R.id.tv_device_serial_no)).getText().toString());

        ((CheckBox) first.findViewById(R.id.cv_checkbox)).setChecked(true);
        // Only AB100 is checked, so it alone moves to REPAIR; the loop below expects EF400 to be
        // the only other device in REPAIR.
        click(activity.getWindow().getDecorView(), R.id.btnSendForRepair);
        waitForToast("Device send for repair successfully.");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        for (Map<String, String> device : service.devices()) {
            boolean sent = device.get("id").equals(prefixMatch) || device.get("DeviceSrno").equals("EF400");
            assertEquals(sent ? "REPAIR" : "RECEIVED", device.get("stage"));
        }
    }

    @Test
    public void sendForRepairWithNothingCheckedSendsNothing() {
        seedDevice("Acme", "AB100", 0);
        drawer(2);
        RecyclerView list = activity.findViewById(R.id.machine_list_recy);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        click(activity.getWindow().getDecorView(), R.id.btnSendForRepair);
        assertEquals("Please select device first.", ShadowToast.getTextOfLatestToast());
        assertEquals("RECEIVED", service.devices().get(0).get("stage"));

        // Once sent, a device is no longer checked for the next press.
        ((CheckBox) row(list, 0).findViewById(R.id.cv_checkbox)).setChecked(true);
        click(activity.getWindow().getDecorView(), R.id.btnSendForRepair);
        // Once the only device has gone for repair, the reloaded list is empty and this message is
        // toasted.
        waitForToast(activity.getString(R.string.sorry_no_data_found));
        click(activity.getWindow().getDecorView(), R.id.btnSendForRepair);
        assertEquals("Please select device first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendForRepairEntryOpensItsPage() {
        // Position 3 of the drawer opens the Send For Repair page, setting both the toolbar text
        // and the action bar title.
        drawer(3);
        assertEquals("Send For Repair", text(R.id.toolbarText));
        assertEquals("Send For Repair", activity.getSupportActionBar().getTitle().toString());
    }

    /**
     * The click uses no row view; idle runs the page switch that the click posts.
     */
    private void drawer(int position) {
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        idle();
    }

    /**
     * receivedType is a spinner position: 0 leaves it unchosen, 1 and 2 are the two types.
     */
    private void fillCustomer(int receivedType) {
        type(activity, R.id.et_company_name, "Acme");
        type(activity, R.id.et_contact_person, "Ravi");
        type(activity, R.id.et_contact_number, "9800000001");
        type(activity, R.id.et_email_id, "ops@acme.example");
        type(activity, R.id.et_city, "Pune");
        ((Spinner) activity.findViewById(R.id.spinner_recived_type)).setSelection(receivedType);
        idle();
    }

    /**
     * Warranty position 1, amount 200 and GST 18 give each added device a total of 236.
     */
    private void addDevice(String model, String serial) {
        type(activity, R.id.et_device_model, model);
        type(activity, R.id.et_device_serial_no, serial);
        type(activity, R.id.et_problem, "Fan noise");
        ((Spinner) activity.findViewById(R.id.spinner_warranty_type)).setSelection(1);
        type(activity, R.id.et_Amount, "200");
        type(activity, R.id.et_gst, "18");
        click(activity.getWindow().getDecorView(), R.id.btnAdd);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Stands in for the gallery: answers any picked image URI with a real image file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself and the test can only
         * reach it through this field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI and the query arguments and returns a single row whose DATA column holds
         * path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        /**
         * Insert, delete and update are never needed for a pick, so they change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
