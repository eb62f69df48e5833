/*
 * Shows a list of devices fetched by a SOAP call to the host saved in the "pref_ip" preference,
 * and lets the user dispatch the devices they check. GetAllDeviceList runs when the view is
 * created. It parses each "xmltable" element of the reply into a ShowAllDevicePojo in
 * showAllDeviceArray and binds a TestingListAdapter whose checkbox listener replaces
 * selectedStringsUniversal. The search box's watcher rebinds the adapter to a list filtered by
 * serial number. The dispatch button sends one SendMahineForDispatch call per selected id, then
 * clears the list and refetches it. Fetches append to showAllDeviceArray, so every refetch path
 * clears it first.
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

import com.rallafen.realtimehardware.Activity.TestingDashboardActivity;
import com.rallafen.realtimehardware.Adapter.TestingListAdapter;
import com.rallafen.realtimehardware.Bean.ShowAllDevicePojo;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;
import com.rallafen.realtimehardware.Util.Constants;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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

/**
 * The fragment's own onCheckboxEvent only logs; the selection is stored by the anonymous listeners
 * handed to each adapter.
 */
public class TestingFragment extends Fragment implements View.OnClickListener, TestingListAdapter.OnCheckboxEvnentListner, TextWatcher, TestingListAdapter.OnStatusComplete {
    View view;
    /**
     * Replaced by each GetAllDeviceList.onPreExecute, so it always refers to the dialog of the
     * most recent fetch.
     */
    ProgressDialog pDialog;
    private NodeList nodes;
    RecyclerView mRecyclerView;
    /**
     * Full rows from the last fetch; the search filter builds new lists from it and never changes
     * it.
     */
    private ArrayList<ShowAllDevicePojo> showAllDeviceArray;
    /**
     * Shared by both request types; each SOAP action string is this namespace followed by the
     * method name.
     */
    private String NAMESPACE = "http://tempuri.org/";
    private static final String ALL_DEVICE_LIST = "TBShowAllDeviceList";
    private static final String ALL_DEVICE_LIST_SOAP_ACTION = "http://tempuri.org/TBShowAllDeviceList";
    private static final String TAG = "ShowAllDeviceListFragme";
    private Context context;
    /**
     * Written by GetAllDeviceList.onPreExecute and read by its doInBackground, so it holds the
     * address of the latest fetch.
     */
    String URL;
    EditText searchEdittext;
    /**
     * Loop index of onClick, kept as a field.
     */
    int i;
    Fragment fragment;
    /**
     * Ids checked in the current adapter; a listener replaces this reference with the list it
     * reports, and the search watcher resets it to empty when it rebinds.
     */
    ArrayList<String> selectedStringsUniversal = new ArrayList<>();
    Button btnSendForRepair;
    ListView lv;
    /**
     * Marker for the current onClick iteration, passed as the second task parameter.
     */
    String status;
    int progressStatus;
    CheckBox allcheck;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_testing, container, false);
        init();
        setOnClick();
        // Set before the fetch starts, because that fetch's onPreExecute reads the ip preference
        // through it.
        context = getActivity();
        // The list must exist before the first fetch appends to it.
        showAllDeviceArray = new ArrayList<>();
        // set prefs for reset
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
        progressStatus = 1;
        // call device_list
        new GetAllDeviceList().execute();
        return view;
    }

    private void setOnClick() {
        searchEdittext.addTextChangedListener(this);
        btnSendForRepair.setOnClickListener(this);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Keeps only the child fragment attached most recently.
        fragment = childFragment;
    }

    private void init() {
        // Writes to a static TextView of the host activity, so that activity must have set the
        // field before this view is built.
        TestingDashboardActivity.toolbarText.setText("Testing Dashboard");
        mRecyclerView = view.findViewById(R.id.machine_list_recy);
        searchEdittext = view.findViewById(R.id.searchBox);
        btnSendForRepair = view.findViewById(R.id.btnSendForDispatch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendForDispatch:
                if (selectedStringsUniversal.isEmpty()) {
                    Toast.makeText(context, "Please select device first.", Toast.LENGTH_SHORT).show();
                } else {
                    // With three selected ids, the first two are sent with "pending" and the third
                    // with "done".
                    for (i = 0; i < selectedStringsUniversal.size(); i++) {
                        status = "pending";
                        if (i == selectedStringsUniversal.size() - 1) {
                            // last index
                            status = "done";
                            Log.e(TAG, "addDeviceCall: last index" + i);
                        }
                        // Each id gets its own task; on the default serial executor the requests
                        // run one after another in this order.
                        new SendMahineForDispatch().execute(selectedStringsUniversal.get(i), status);
                    }
                    // The sent ids are not sent again by the next press.
                    selectedStringsUniversal = new ArrayList<>();
                    // Clearing first keeps the refetch from appending onto the old rows.
                    showAllDeviceArray.clear();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // Its dialog shows at once, but its background call is queued behind the
                    // dispatch requests, so it runs after they finish.
                    new GetAllDeviceList().execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckboxEvent(ArrayList<String> selectedStrings) {
        Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
    }

    @SuppressLint("InlinedApi")
    class SendMahineForDispatch extends AsyncTask<String, String, SoapPrimitive> {
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "TBSendForDispatch";
        String SOAP_ACTION = "http://tempuri.org/TBSendForDispatch";
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread from the "pref_ip" preference, so a changed ip takes effect
            // on the next call.
            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "") + "/android.asmx?op=TBSendForDispatch";
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            status = params[1];
            SoapObject Request = new SoapObject(NAMESPACE, MEHOD_NAME);
            // Property which holds input parameters
            PropertyInfo unameProp = new PropertyInfo();
            unameProp.setName("id");
            unameProp.setValue(params[0]);
            unameProp.setType(String.class);
            Request.addProperty(unameProp);
            PropertyInfo allProp = new PropertyInfo();
            allProp.setName("chkStatus");
            allProp.setValue("true");
            allProp.setType(String.class);
            Request.addProperty(allProp);
            // Create soap envolope with version 1.1
            SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 write the request in the style that .NET web services expect.
            envolope.dotNet = true;
            // Set output Request to envolope
            envolope.setOutputSoapObject(Request);
            // Http transport object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);
            try {
                //send reuest to server
                androidHttpTransport.call(SOAP_ACTION, envolope);
                // get response from server and parse response to SoapPrimitive
                SoapPrimitive sa = (SoapPrimitive) envolope.getResponse();
                Log.e(TAG, "doInBackground: " + Request.toString());
                Log.e(TAG, "doInBackground: " + sa.toString());
                return sa;
            } catch (Exception e) {
                Log.i(getClass().getName(), "Exception is " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapPrimitive sa) {
            super.onPostExecute(sa);
            // This succeeds only when the reply text contains this phrase. A null result from any
            // exception shows an error, and each successful id shows its own toast.
            if (sa != null && sa.toString().contains("Device send for dispatch")) {
                Toast.makeText(context, "Device send for dispatch successfully.", Toast.LENGTH_SHORT).show();
            } else if (sa == null) {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("InlinedApi")
    class GetAllDeviceList extends AsyncTask<String, String, SoapPrimitive> implements TestingListAdapter.OnStatusComplete {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each fetch creates a new non-cancelable dialog in the shared field. onPostExecute
            // dismisses it, whether or not a response arrived, unless the fragment has left.
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            // Stored in the fragment field URL for doInBackground to read.
            URL = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "") + "/android.asmx?op=" + ALL_DEVICE_LIST;
            Log.i(getClass().getName(), "URL_ .. . . " + URL);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            // The request carries no parameters.
            SoapObject Request = new SoapObject(NAMESPACE, ALL_DEVICE_LIST);
            // Create soap envolope with version 1.1
            SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envolope.dotNet = true;
            // Set output Request to envolope
            envolope.setOutputSoapObject(Request);
            // Http transport object
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                //send reuest to server
                androidHttpTransport.call(ALL_DEVICE_LIST_SOAP_ACTION, envolope);
                // get response from server and parse response to SoapPrimitive
                SoapPrimitive sa = (SoapPrimitive) envolope.getResponse();
                Log.e(TAG, "doInBackground: " + Request.toString());
                Log.e(TAG, "doInBackground: " + sa.toString());
                return sa;
            } catch (Exception e) {
                Log.i(getClass().getName(), "Exception is " + e.toString());
                pDialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapPrimitive s) {
            super.onPostExecute(s);
            // getString and getActivity below need an attached fragment.
            if (!isAdded()) {
                return;
            }

            pDialog.dismiss();
            if (s != null) {
                try {
                    // read responce in doucument format
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    // refuse DOCTYPE declarations where the parser supports it
                    try {
                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    // The primitive's text is itself an XML document, parsed here from a string.
                    inputSource.setCharacterStream(new StringReader(s.toString()));
                    Document document = documentBuilder.parse(inputSource);
                    // Each xmltable element, matched at any depth, becomes one row.
                    NodeList nodeList = document.getElementsByTagName("xmltable");
                    // An empty result leaves the adapter unchanged and only shows a toast.
                    if (nodeList.getLength() == 0) {
                        Toasty.info(getActivity(), getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Log.e(TAG, "onPostExecute: " + nodeList.getLength());
                            // Each of the 20 fields is read from the first descendant element with
                            // its tag name.
                            Element e = (Element) nodeList.item(i);
                            ShowAllDevicePojo showAllDevicePojo = new ShowAllDevicePojo();
                            // get details from response
                            String getDeviceModel = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DeviceModel").item(0));
                            String getDeviceSerialNo = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DeviceSrno").item(0));
                            String getProblem = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("problem").item(0));
                            String getId = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("id").item(0));
                            String getCompany = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CompanyName").item(0));
                            String getContactPerson = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("ContactPerson").item(0));
                            String getEmail = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("EMailID").item(0));
                            String getContactNumber = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("contactNumber").item(0));
                            String getState = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("States").item(0));
                            String getCity = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("City").item(0));
                            String getCompanyAdd = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CompanyAddress").item(0));
                            String getRecivedType = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("RecivedType").item(0));
                            String getCourierName = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("CourierName").item(0));
                            String getDocketNo = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("DocketNo").item(0));
                            String getWarrantyType = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("w_type").item(0));
                            String getAmount = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Amount").item(0));
                            String getTax = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("tax").item(0));
                            String getAmountWithTax = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("Amountwithtax").item(0));
                            String getRepairRemark = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("repairRemark").item(0));
                            String getTestRemark = CommonMethod.getCharacterDataFromElement((Element) e.getElementsByTagName("testRemark").item(0));
                            // set model object
                            showAllDevicePojo.setDeviceModel(getDeviceModel);
                            showAllDevicePojo.setDeviceSerialNo(getDeviceSerialNo);
                            showAllDevicePojo.setProblem(getProblem);
                            showAllDevicePojo.setId(getId);
                            showAllDevicePojo.setCompanyName(getCompany);
                            showAllDevicePojo.setContactPerson(getContactPerson);
                            showAllDevicePojo.setEmailID(getEmail);
                            showAllDevicePojo.setContactNumber(getContactNumber);
                            showAllDevicePojo.setStates(getState);
                            showAllDevicePojo.setCity(getCity);
                            showAllDevicePojo.setCompanyAddress(getCompanyAdd);
                            showAllDevicePojo.setRecivedType(getRecivedType);
                            showAllDevicePojo.setCourierName(getCourierName);
                            showAllDevicePojo.setDocketNo(getDocketNo);
                            showAllDevicePojo.setWarrantyType(getWarrantyType);
                            showAllDevicePojo.setAmout(getAmount);
                            showAllDevicePojo.setTax(getTax);
                            showAllDevicePojo.setAmountWitTax(getAmountWithTax);
                            showAllDevicePojo.setRepairRemark(getRepairRemark);
                            showAllDevicePojo.setTestRemark(getTestRemark);
                            // add model to array
                            showAllDeviceArray.add(showAllDevicePojo);
                        }
                        // set adapter
                        mRecyclerView.setAdapter(new TestingListAdapter(context, showAllDeviceArray, new TestingListAdapter.OnCheckboxEvnentListner() {
                            @Override
                            public void onCheckboxEvent(ArrayList<String> listData) {
                                Log.e(TAG, "onCheckboxEvent: " + listData.size());
                                // save selected postion for multichecbox.
                                selectedStringsUniversal = listData;
                            }
                        }, this));
                        // set lauout manager
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // keep the search box's filter
                        afterTextChanged(searchEdittext.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStatusApiCallDone() {
            // Clears before the new fetch because onPostExecute appends.
            showAllDeviceArray.clear();
            new GetAllDeviceList().execute();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // check at least 2 chacaters
        ArrayList<ShowAllDevicePojo> searchArray = new ArrayList<>();
        // The length test uses the raw text, while matching uses trimmed lowercase text; text made
        // only of spaces trims to empty, which every serial contains.
        if (editable.toString().length() >= 2) {
            for (int index = 0; index < showAllDeviceArray.size(); index++) {
                // compare
                String compareString = showAllDeviceArray.get(index).getDeviceSerialNo().toLowerCase().trim();
                String enterString = editable.toString().toLowerCase().trim();
                if (compareString.contains(enterString)) {
                    // serial numbers starting with the search text are shown first
                    String substringOfCompareString = compareString.substring(0, enterString.length());
                    if (enterString.equals(substringOfCompareString)) {
                        // add this string at first index
                        searchArray.add(0, showAllDeviceArray.get(index));
                    } else {
                        // add data in list becouse they find index with search string
                        searchArray.add(showAllDeviceArray.get(index));
                    }
                }
            }
            // set adapter
            mRecyclerView.setAdapter(new TestingListAdapter(context, searchArray, new TestingListAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> listData) {
                    Log.e(TAG, "onCheckboxEvent: " + listData.size());
                    // save selected postion for multichecbox.
                    selectedStringsUniversal = listData;
                }
            }, this));
            // Drops ids chosen in the previous adapter, so only ids checked in this adapter are
            // dispatched.
            selectedStringsUniversal = new ArrayList<>();
        }
        // Text of exactly one character matches neither branch, so the current adapter stays.
        if (editable.toString().length() == 0) {
            // set full adapter
            mRecyclerView.setAdapter(new TestingListAdapter(context, showAllDeviceArray, new TestingListAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> listData) {
                    Log.e(TAG, "onCheckboxEvent: " + listData.size());
                    // save selected postion for multichecbox.
                    selectedStringsUniversal = listData;
                }
            }, this));
            selectedStringsUniversal = new ArrayList<>();
        }
    }

    @Override
    public void onStatusApiCallDone() {
        // Same refresh as the task's callback; it serves the adapters bound in afterTextChanged.
        showAllDeviceArray.clear();
        new GetAllDeviceList().execute();
    }
}
