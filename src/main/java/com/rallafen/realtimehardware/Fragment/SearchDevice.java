/*
 * Collects search criteria, either a filter type with text or a date type with a from and to date,
 * and hands them as string extras to SearchListResultActivity. The two spinners exclude each
 * other. Choosing a real filter type resets the date type to its placeholder, and choosing a real
 * date type resets the filter, which in turn clears the search text. Both date fields start at
 * today and are changed through date pickers, always written as dd/MM/yyyy. On creation, the
 * toolbar title of the dashboard that matches the stored login type is set.
 */
package com.rallafen.realtimehardware.Fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.rallafen.realtimehardware.Activity.DispatchActivity;
import com.rallafen.realtimehardware.Activity.HardwareActivity;
import com.rallafen.realtimehardware.Activity.SearchListResultActivity;
import com.rallafen.realtimehardware.Activity.TestingDashboardActivity;
import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

import java.util.Calendar;

public class SearchDevice extends Fragment implements View.OnClickListener {

    private static final String TAG = "SearchDevice";
    View view;
    /**
     * The first entry of each array is a placeholder; the listeners compare against its exact
     * text, so renaming one means changing the matching check.
     */
    String[] searchOption={"Select Filter Type","Company Name","Contact No","Serial No","City"};
    String[] dateTypeOption={"Select Date Type","ALL","Entry Date","Repair Date","Testing Date","Dispatch Date"};
    Spinner searchSpinner,dateTypeSpinner;
    EditText edt_search_box,edtFromDate,edtToDate;
    Button  btnSearch;

    /**
     * year, months and day are reloaded from the clock before each picker opens; months is
     * zero-based, as in Calendar.
     */
    private int year;
    private int months;
    private int day;
    /**
     * Last formatted date, shared by the initial setup and both pickers.
     */
    private String strdate;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_device, container, false);
        // init must come before setListner, because it looks up the views the listeners are
        // attached to.
        init();

        setListner();

        //Set both dates to today's date (dd/MM/yyyy)
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        months = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        String monthString = "" + (months + 1);
        String dayString = "" + day;
        // Calendar months run from 0 to 11, hence the +1, and one-digit values get a leading zero:
        // day 5 in month index 2 gives 05/03/ followed by the year.
        if ((months + 1) < 10) {
            monthString = "0" + (months + 1);
        }

        if (day < 10) {
            dayString = "0" + day;
        }
        strdate = dayString + "/" + monthString + "/" + year;
        Log.d("tag", "" + strdate);
       edtToDate.setText(strdate); edtFromDate.setText(strdate);

        return view;
    }

    private void setListner() {
//Add setonclick listener
        edtFromDate.setOnClickListener(this);
        edtToDate.setOnClickListener(this);

        // Passes the displayed spinner texts, so an untouched spinner sends its placeholder
        // string; both dates go as dd/MM/yyyy text.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchListResultActivity.class);
                intent.putExtra("searchBy", searchSpinner.getSelectedItem().toString());
                intent.putExtra("searchValue", edt_search_box.getText().toString());
                intent.putExtra("dateBy", dateTypeSpinner.getSelectedItem().toString());
                intent.putExtra("toDate", edtToDate.getText().toString());
                intent.putExtra("fromDate",edtFromDate.getText().toString());
                startActivity(intent);

            }
        });
    }

    private void init() {

        String loginType = CommonMethod.getPrefsData(getActivity(), "pref_login_type", "");

        // The title goes to the static toolbarText of the dashboard for login types 1 to 4; type 5
        // and any other value leave the title unchanged.
        if(loginType.equalsIgnoreCase("1")){

            UserDashBoardActivity.toolbarText.setText("Search Device");

        }else  if(loginType.equalsIgnoreCase("2")){

            HardwareActivity.toolbarText.setText("Search Device");

        }else  if(loginType.equalsIgnoreCase("3")){

            TestingDashboardActivity.toolbarText.setText("Search Device");
        }
        else  if(loginType.equalsIgnoreCase("4")){

            DispatchActivity.toolbarText.setText("Search Device");
        }
        else  if(loginType.equalsIgnoreCase("5")){


        }

        searchSpinner = (Spinner) view.findViewById(R.id.searchSpinner);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        edt_search_box = (EditText) view.findViewById(R.id.edt_search_box);
        edtFromDate = (EditText) view.findViewById(R.id.edtFromDate);
        edtToDate= (EditText) view.findViewById(R.id.edtToDate);
        dateTypeSpinner = (Spinner) view.findViewById(R.id.spinnerDateType);

        //Create adapter
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, searchOption);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchSpinner.setAdapter(arrayAdapter);

        //Spinner SearchSpinner listner
        searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

               Log.e(TAG, "onItemSelected: "+searchSpinner.getSelectedItem().toString() );

               // The placeholder clears the search text. A real filter resets the date spinner to
               // its placeholder, and that spinner's own listener then changes nothing, so the two
               // listeners do not loop.
               if(searchSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Filter Type")){

                   edt_search_box.setText("");

               }else{

                   dateTypeSpinner.setSelection(0);
               }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //adapter
        ArrayAdapter arrayAdapterDate = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, dateTypeOption);
        arrayAdapterDate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //set Adapter
        dateTypeSpinner.setAdapter(arrayAdapterDate);
        dateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e(TAG, "onItemSelected: "+dateTypeSpinner.getSelectedItem().toString() );

                // A real date type resets the filter spinner to position 0, and that listener then
                // clears the search text; choosing the date placeholder leaves the filter alone.
                if(!dateTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Date Type")){

                    searchSpinner.setSelection(0);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.edtFromDate:
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar cal = Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                months = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);

                // The listener's year parameter shadows the field, so the text uses the picked
                // year.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String monthString = "" + (monthOfYear + 1);
                        String dayString = "" + dayOfMonth;
                        if ((monthOfYear + 1) < 10) {
                            monthString = "0" + (monthOfYear + 1);
                        }

                        if (dayOfMonth < 10) {
                            dayString = "0" + dayOfMonth;
                        }
                        strdate = dayString + "/" + monthString + "/" + year;
                        Log.d("tag", "" + strdate);
                       edtFromDate.setText(strdate);
                    }
                }, year, months
                        , day).show();
                break;

            case R.id.edtToDate:

                final Calendar cal1 = Calendar.getInstance();
                year = cal1.get(Calendar.YEAR);
                months = cal1.get(Calendar.MONTH);
                day = cal1.get(Calendar.DAY_OF_MONTH);

                // Same formatting as the from-date picker, but the result is written to the
                // to-date field.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String monthString = "" + (monthOfYear + 1);
                        String dayString = "" + dayOfMonth;
                        if ((monthOfYear + 1) < 10) {
                            monthString = "0" + (monthOfYear + 1);
                        }
                        if (dayOfMonth < 10) {
                            dayString = "0" + dayOfMonth;
                        }
                        strdate = dayString + "/" + monthString + "/" + year;
                        Log.d("tag", "" + strdate);
                        edtToDate.setText(strdate);
                    }
                }, year, months
                        , day).show();

                break;
        }
    }

}
