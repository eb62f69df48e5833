/*
 * Exercises the hardware account's device search: the search form reached from the drawer, the
 * result list it opens, and the device details opened from a row. Tests seed devices before
 * logging in, then assert on the intent extras the form sends and on the rows the RecyclerViews
 * bind. Dates are compared with TODAY because the form's date fields start on the current day and
 * seeded rows show it as their repair date.
 */
package com.rallafen.realtimehardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.DetailDeviceActivity;
import com.rallafen.realtimehardware.Activity.HardwareActivity;
import com.rallafen.realtimehardware.Activity.SearchListResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchTest extends AppTestBase {

    /**
     * Computed once when the class loads, in the same dd/MM/yyyy form that the date fields and
     * result rows display.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void searchPageStartsOnTodayPicksDatesAndKeepsOneKindOfSearch() {
        HardwareActivity activity = openSearch();
        assertEquals("Search Device", text(activity.getWindow().getDecorView(), R.id.toolbarText));
        assertEquals(TODAY, text(activity.getWindow().getDecorView(), R.id.edtFromDate));
        assertEquals(TODAY, text(activity.getWindow().getDecorView(), R.id.edtToDate));

        click(activity.getWindow().getDecorView(), R.id.edtFromDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2026, 0, 5) is 5 January and the field must read
        // 05/01/2026.
        picker.updateDate(2026, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05/01/2026", text(activity.getWindow().getDecorView(), R.id.edtFromDate));

        Spinner filterType = activity.findViewById(R.id.searchSpinner);
        Spinner dateType = activity.findViewById(R.id.spinnerDateType);
        // The two spinners exclude each other. Choosing a filter type resets the date type to
        // position 0. Choosing a date type resets the filter type to 0 and clears the search box.
        dateType.setSelection(2);
        idle();
        filterType.setSelection(1);
        idle();
        assertEquals(0, dateType.getSelectedItemPosition());
        type(activity, R.id.edt_search_box, "acme");
        dateType.setSelection(3);
        idle();
        assertEquals(0, filterType.getSelectedItemPosition());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.edt_search_box));

        click(activity.getWindow().getDecorView(), R.id.btnSearch);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchListResultActivity.class.getName(), search.getComponent().getClassName());
        // Because the filter type was reset, the intent carries the spinner's prompt text as
        // searchBy. Date position 3 arrives as "Repair Date". fromDate keeps the picked day and
        // toDate stays today.
        assertEquals("Select Filter Type", search.getStringExtra("searchBy"));
        assertEquals("Repair Date", search.getStringExtra("dateBy"));
        assertEquals("05/01/2026", search.getStringExtra("fromDate"));
        assertEquals(TODAY, search.getStringExtra("toDate"));
    }

    @Test
    public void dateSearchListsTheDevicesDatedInTheRange() {
        // Only the device seeded with 1 and then given a repair remark through HBSaveDeviceStatus
        // must appear in today's Repair Date search. The value seedDevice returns is what that
        // call takes as its queryString.
        seedDevice("Acme", "SR-1", 0);
        String repaired = seedDevice("Beta", "SR-2", 1);
        call("HBSaveDeviceStatus", "queryString", repaired, "deviceStatus", "Fan replaced");
        HardwareActivity activity = openSearch();
        ((Spinner) activity.findViewById(R.id.spinnerDateType)).setSelection(3);
        idle();

        SearchListResultActivity results = search(activity);
        RecyclerView list = results.findViewById(R.id.rv_search_filter);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Beta", text(row, R.id.tv_company_name_filter));
        assertEquals("SR-2", text(row, R.id.tv_device_serial_no_filter));
        assertEquals(TODAY, text(row, R.id.tv_repair_date_filter));
        assertEquals("Fan replaced", text(row, R.id.tv_repair_remark_filter));
        // The expected date-search row hides its dispatch-date line.
        assertEquals(View.GONE, row.findViewById(R.id.ll_dispatch_date).getVisibility());

        // Tapping a row opens the details screen with the row's serial number as the deviceseno
        // extra. closeDeviceDetails is called with a null view, and only finishing is expected.
        row.performClick();
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(DetailDeviceActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("SR-2", details.getStringExtra("deviceseno"));
        results.closeDeviceDetails(null);
        assertTrue(results.isFinishing());
    }

    @Test
    public void filterSearchListsTheMatchingDevices() {
        seedDevice("Acme Labs", "SR-1", 0);
        seedDevice("Beta", "SR-2", 2);
        seedDevice("ACME Works", "SR-3", 1);
        HardwareActivity activity = openSearch();
        ((Spinner) activity.findViewById(R.id.searchSpinner)).setSelection(1);
        idle();
        type(activity, R.id.edt_search_box, "acme");

        RecyclerView list = search(activity).findViewById(R.id.rv_search_filter);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Acme Labs", text(row(list, 0), R.id.tv_company_name_list));
        assertEquals("SR-3", text(row(list, 1), R.id.tv_DeviceSrno_list));
        assertEquals(TODAY, text(row(list, 1), R.id.tv_repair_date_list));
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        seedDevice("Acme", "SR-1", 0);
        HardwareActivity activity = openSearch();
        ((Spinner) activity.findViewById(R.id.searchSpinner)).setSelection(4);
        idle();
        type(activity, R.id.edt_search_box, "Nagpur");

        SearchListResultActivity results = search(activity);
        waitForToast(results.getString(R.string.sorry_no_data_found));
        assertNull(((RecyclerView) results.findViewById(R.id.rv_search_filter)).getAdapter());
    }

    @Test
    public void deviceDetailsFromAListRow() {
        seedDevice("Acme", "SR-10", 1);
        seedDevice("Beta", "TX-2", 1);
        // Both devices seeded with 1 appear on the hardware dashboard, so waitForRows waits for
        // two rows before the second row, TX-2, is tapped.
        HardwareActivity activity = login("hardware", "hardware123", HardwareActivity.class);
        row(waitForRows(activity, 2), 1).performClick();
        DetailDeviceActivity details = startNext(activity, DetailDeviceActivity.class);

        RecyclerView list = details.findViewById(R.id.rv_device_details);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("TX-2", text(row, R.id.tv_device_serial_no_view));
        assertEquals("Model TX-2", text(row, R.id.tv_device_model_view));
        assertEquals("No power", text(row, R.id.tv_problem_view));
        assertEquals("On Warranty", text(row, R.id.tv_warranty_type_view));
        assertEquals("100", text(row, R.id.tv_amount_view));
        assertEquals("18%", text(row, R.id.tv_tax_view));
        // The amount with tax is 100 plus 18% of 100, which gives 118.
        assertEquals("118", text(row, R.id.tv_amount_with_tax_view));
        details.closeDeviceDetails(null);
        assertTrue(details.isFinishing());
    }

    /** Logs in and opens the drawer's Search Device page. */
    private static HardwareActivity openSearch() {
        HardwareActivity activity = login("hardware", "hardware123", HardwareActivity.class);
        // The drawer click waits until the latest dialog from the login has closed. Position 1 of
        // the drawer is then clicked and idled so the search page is in place before the caller
        // reads it.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        idle();
        return activity;
    }

    private static SearchListResultActivity search(HardwareActivity activity) {
        click(activity.getWindow().getDecorView(), R.id.btnSearch);
        return startNext(activity, SearchListResultActivity.class);
    }
}
