/*
 * Shows a list of devices fetched from a SOAP web service, lets the user filter it by serial
 * number and tick devices, then sends each ticked row id back to the service. onCreateView starts
 * GetAllDeviceList, whose onPostExecute parses the XML reply into finalTestingPojoArrayList and
 * binds a FinalTestingAdapter. The adapter's checkbox callback replaces selectedStringsUniversal,
 * which onClick reads to start one SendMahineForDispatch task per id. afterTextChanged rebinds
 * adapters from the same master list, and every rebind empties the selection. The server host is
 * read from the "pref_ip" preference each time a task starts.
 */
package com.rallafen.realtimehardware.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.FinalTestingActivity;
import com.rallafen.realtimehardware.Adapter.FinalTestingAdapter;
import com.rallafen.realtimehardware.Bean.FinalTestingPojo;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;
import com.rallafen.realtimehardware.Util.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FinalTestingFragment extends Fragment implements View.OnClickListener, FinalTestingAdapter.OnCheckboxEvnentListner, TextWatcher, FinalTestingAdapter.OnStatusComplete {
    View view;
    Fragment fragment;
    private Context context;
    RecyclerView mRecyclerView;
    ProgressDialog pDialog;
    ListView lv;
    String URL;
    private NodeList nodes;
    private String NAMESPACE = "http://tempuri.org/";
    private static final String ALL_DEVICE_LIST = "FinalTestingShowAllDevice";
    private static final String ALL_DEVICE_LIST_SOAP_ACTION = "http://tempuri.org/"
            + ALL_DEVICE_LIST;
    /**
     * Master list of every fetched device; filtered views are built from it. onPostExecute only
     * appends, so it must be cleared before each refetch or rows would appear twice.
     */
    private ArrayList<FinalTestingPojo> finalTestingPojoArrayList;
    int progressStatus;
    /**
     * Ids currently ticked. The adapter callbacks replace this list wholesale rather than adding
     * to it, and it is reset to empty whenever a new adapter is bound.
     */
    ArrayList<String> selectedStringsUniversal = new ArrayList<String>();
    Button btn_sent_for_final_testing;
    private static final String TAG = "FinalTestingFragment";
    CheckBox allcheck;
    EditText searchEdittext;
    /**
     * status and i are fields used by onClick's loop; each task gets their current values as
     * execute arguments, so later changes do not reach tasks already started.
     */
    String status;
    int i;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_final_testing, container, false);
        // init must run before setOnClick, which attaches listeners to the views init looks up.
        init();
        setOnClick();
        // context must be set before execute below, because execute runs onPreExecute at once on
        // this thread and that reads context.
        context = getActivity();
        finalTestingPojoArrayList = new ArrayList<FinalTestingPojo>();
        // Resets the stored leaveRowIdArrary preference to an empty string each time the view is
        // created.
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
        progressStatus = 1;
        new GetAllDeviceList().execute();
        return view;
    }

    private void setOnClick() {
        searchEdittext.addTextChangedListener(this);
        btn_sent_for_final_testing.setOnClickListener(this);

    }

    /**
     * Keeps the most recently attached child fragment in the fragment field.
     */
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        fragment = childFragment;
    }


    private void init() {
        // Writes to FinalTestingActivity's static toolbarText, so that activity's toolbar must
        // already exist when this view is created.
        FinalTestingActivity.toolbarText.setText("Final Testing");
        mRecyclerView = view.findViewById(R.id.machine_list_recy);
        searchEdittext = view.findViewById(R.id.searchBox);
        btn_sent_for_final_testing = view.findViewById(R.id.btn_sent_for_final_testing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_sent_for_final_testing:
                if (selectedStringsUniversal.isEmpty()) {
                    Toast.makeText(context, "Please select device first.", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: with ids [7, 9, 12] the tasks start as (7, "pending"), (9,
                    // "pending"), (12, "done"); only the last index gets "done".
                    for (i = 0; i < selectedStringsUniversal.size(); i++) {
                        status = "pending";
                        if (i == (selectedStringsUniversal.size() - 1)) {
                            //for last index
                            status = "done";
                            Log.e(TAG, "addDeviceCall: last index" + i);
                        }
                        new SendMahineForDispatch().execute(selectedStringsUniversal.get(i), status);
                    }
                    // The selection and list are cleared and a refetch starts straight away,
                    // without waiting for the send tasks to report back. With AsyncTask.execute's
                    // default serial executor, the refetch's network call is queued behind the
                    // sends.
                    selectedStringsUniversal = new ArrayList<String>();
                    finalTestingPojoArrayList.clear();
                    // A non-empty selection can only come from an adapter callback, so an adapter
                    // is always bound when this line runs.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    new GetAllDeviceList().execute();
                }
                break;
        }
    }

    @Override
    public void onCheckboxEvent(ArrayList<String> selectedStrings) {
        Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
    }

    @SuppressLint("InlinedApi")
    class GetAllDeviceList extends AsyncTask<String, String, SoapPrimitive> implements FinalTestingAdapter.OnStatusComplete {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each fetch replaces the shared pDialog field with a new dialog.
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            URL = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "")
                    + "/android.asmx?op=" + ALL_DEVICE_LIST;

            Log.i(getClass().getName(), "URL_ .. . . " + URL);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, ALL_DEVICE_LIST);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form an ASP.NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(ALL_DEVICE_LIST_SOAP_ACTION, envelope);
                // The reply is expected to be a single string primitive holding XML. Any other
                // reply type throws a ClassCastException, which is caught below and turned into a
                // null result.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.e(TAG, "doInBackground: " + request.toString());
                Log.e(TAG, "doInBackground: " + response.toString());
                return response;
            } catch (Exception e) {
                Log.i(getClass().getName(), "Exception is " + e.toString());
                pDialog.dismiss();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            // If the fragment was detached while the request ran, the result is dropped, since
            // getString and getActivity need an attached fragment.
            if (!isAdded()) {
                return;
            }
            pDialog.dismiss();
            if (result != null) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource src = new InputSource();
                    src.setCharacterStream(new StringReader(result.toString()));
                    Document doc = builder.parse(src);
                    // Each xmltable element is one device row. This local nodes hides the field of
                    // the same name.
                    NodeList nodes = doc.getElementsByTagName("xmltable");
                    if (nodes.getLength() == 0) {
                        Toasty.info(getActivity(), getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Log.e(TAG, "onPostExecute: " + nodes.getLength());
                            Element e = (Element) nodes.item(i);
                            FinalTestingPojo finalTestingPojo = new FinalTestingPojo();
                            finalTestingPojo.setTestRemark(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("testRemark").item(0)));
                            finalTestingPojo.setRepairRemark(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("repairRemark").item(0)));
                            finalTestingPojo.setId(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("id").item(0)));
                            finalTestingPojo.setDispatchRemark(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DispatchRemark").item(0)));
                            finalTestingPojo.setProblem(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("problem").item(0)));
                            finalTestingPojo.setCompanyName(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CompanyName").item(0)));
                            finalTestingPojo.setContactPerson(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("ContactPerson").item(0)));
                            finalTestingPojo.setEmailId(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EMailID").item(0)));
                            finalTestingPojo.setContactNumber(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("contactNumber").item(0)));
                            finalTestingPojo.setStates(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("States").item(0)));
                            finalTestingPojo.setCity(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("City").item(0)));
                            finalTestingPojo.setCompanyAddress(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CompanyAddress").item(0)));
                            finalTestingPojo.setRecivedType(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("RecivedType").item(0)));
                            finalTestingPojo.setCourierName(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CourierName").item(0)));
                            finalTestingPojo.setDocketNo(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DocketNo").item(0)));
                            finalTestingPojo.setWarantyType(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("w_type").item(0)));
                            finalTestingPojo.setAmount(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Amount").item(0)));
                            finalTestingPojo.setTax(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("tax").item(0)));
                            finalTestingPojo.setAmountwithtax(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Amountwithtax").item(0)));
                            finalTestingPojo.setDeviceModel(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DeviceModel").item(0)));
                            finalTestingPojo.setDeviceSerialNo(CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DeviceSrno").item(0)));
                            // Appends to the master list, relying on the caller having cleared it
                            // before the fetch.
                            finalTestingPojoArrayList.add(finalTestingPojo);

                        }
                        // The anonymous listener keeps the adapter's whole selected list as the
                        // current selection.
                        mRecyclerView.setAdapter(new FinalTestingAdapter(context, finalTestingPojoArrayList, new FinalTestingAdapter.OnCheckboxEvnentListner() {
                            @Override
                            public void onCheckboxEvent(ArrayList<String> selectedStrings) {
                                //set ArrularyList to universal array.
                                Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
                                selectedStringsUniversal = selectedStrings;
                            }
                        }, this));
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Re-applies any text already in the search box so the refreshed list
                        // honours the current filter. With one character nothing changes and the
                        // full list bound above stays.
                        afterTextChanged(searchEdittext.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers XML parse failures as well as errors while building the rows.
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        }



        @Override
        public void onStatusApiCallDone() {
            finalTestingPojoArrayList.clear();
            new GetAllDeviceList().execute();
        }
    }

    @SuppressLint("InlinedApi")
    class SendMahineForDispatch extends AsyncTask<String, String, SoapPrimitive> {
        String status;
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "FinalTestingSend";
        String SOAP_ACTION = "http://tempuri.org/FinalTestingSend";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "") + "/android.asmx?op=FinalTestingSend";
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);
        }

        /**
         * params[0] is the row id and params[1] is the "pending" or "done" status from onClick.
         */
        protected SoapPrimitive doInBackground(String... params) {
            status = params[1];
            SoapObject request = new SoapObject(NAMESPACE, MEHOD_NAME);
            PropertyInfo rowIdInfo = new PropertyInfo();
            rowIdInfo.setName("rowid");
            rowIdInfo.setValue(params[0]);
            rowIdInfo.setType(String.class);
            request.addProperty(rowIdInfo);

            PropertyInfo chkStatusInfo = new PropertyInfo();
            chkStatusInfo.setName("chkStatus");
            // chkStatus is sent as "true" for every row, whatever the status argument is.
            chkStatusInfo.setValue("true");
            chkStatusInfo.setType(String.class);
            request.addProperty(chkStatusInfo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.e(TAG, "doInBackground: " + request.toString());
                Log.e(TAG, "doInBackground: " + response.toString());
                return response;
            } catch (Exception e) {
                Log.i(getClass().getName(), "Exception is " + e.toString());
                return null;
            }
        }

        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            // Success is judged only by the reply text containing "Repairmode Updated"; a non-null
            // reply without it shows no message.
            if ((result != null) && result.toString().contains("Repairmode Updated")) {
                Toast.makeText(context, "Device Successfully sent to Final Testing.", Toast.LENGTH_SHORT).show();
            } else if (result == null) {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Filters only when the text has 2 or more characters, or restores the full list when it is
     * empty; a single character leaves the current list as it is. Matching is a case-insensitive,
     * trimmed substring test on the serial number. Prefix matches are inserted at the front, so
     * with typed "ab" and serials XAB1, AB9, ABC in that order the result is [ABC, AB9, XAB1].
     */
    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<FinalTestingPojo> tempListArray = new ArrayList<>();
        if (s.toString().length() >= 2) {
            for (int i = 0; i < finalTestingPojoArrayList.size(); i++) {
                String serialNo = finalTestingPojoArrayList.get(i).getDeviceSerialNo().toLowerCase().trim();
                String typedText = s.toString().toLowerCase().trim();
                if (serialNo.contains(typedText)) {
                    // The substring call cannot go past the end, because contains above means the
                    // serial is at least as long as the typed text.
                    if (typedText.equals(serialNo.substring(0, typedText.length()))) {
                        tempListArray.add(0, finalTestingPojoArrayList.get(i));
                    } else {
                        tempListArray.add(finalTestingPojoArrayList.get(i));
                    }

                }

            }
            // Here this is the fragment, since the anonymous class ends before it, so filtered
            // adapters report status back to the fragment's onStatusApiCallDone.
            mRecyclerView.setAdapter(new FinalTestingAdapter(context, tempListArray, new FinalTestingAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> selectedStrings) {
                    Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
                    //set ArrularyList to universal array.
                    selectedStringsUniversal = selectedStrings;
                }
            }, this));
            // Ids ticked in the previous adapter are dropped, because the new adapter holds its
            // own selection.
            selectedStringsUniversal = new ArrayList<String>();
        }
        if (s.toString().length() == 0) {
            mRecyclerView.setAdapter(new FinalTestingAdapter(context, finalTestingPojoArrayList, new FinalTestingAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> selectedStrings) {
                    Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
                    //set ArrularyList to universal array.
                    selectedStringsUniversal = selectedStrings;
                }
            }, this));
            selectedStringsUniversal = new ArrayList<String>();
        }

    }

    @Override
    public void onStatusApiCallDone() {
        finalTestingPojoArrayList.clear();
        new GetAllDeviceList().execute();

    }
}
