/*
 * Shows the devices awaiting dispatch, fetched from a SOAP web service, and lets the user narrow
 * the list by serial number. onCreateView wires up the views and starts GetAllDeviceList. That
 * task builds the request URL from a stored IP preference, calls the service off the main thread,
 * parses the returned XML string into ShowAllDevicePojo objects held in showAllDeviceArray, and
 * hands them to a DispatchAdapter. Typing in the search box rebuilds the adapter over a filtered
 * copy. When an adapter reports a finished status call, the list is cleared and fetched again.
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

import com.rallafen.realtimehardware.Activity.DispatchActivity;
import com.rallafen.realtimehardware.Adapter.DispatchAdapter;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DispatchFragment extends Fragment implements View.OnClickListener, DispatchAdapter.OnCheckboxEvnentListner,
        TextWatcher, DispatchAdapter.OnStatusComplete {

    CheckBox allcheck;
    String status;
    /**
     * Master list that every search filters from. Each load appends to it, so callers clear it
     * before starting a reload.
     */
    private ArrayList<ShowAllDevicePojo> showAllDeviceArray;
    private Context context;
    private static final String TAG = "ShowAllDeviceListFragme";
    View view;
    RecyclerView mRecyclerView;
    ListView lv;
    Fragment fragment;
    /**
     * Latest selection reported by whichever adapter is showing. It is replaced, not merged, on
     * every checkbox event.
     */
    ArrayList<ShowAllDevicePojo> selectedStringsUniversal = new ArrayList<ShowAllDevicePojo>();

    String id, deviceSerialNo, deviceModel, problem, companyName, contactPerson, contactNumber, emailID, citys, states, companyAddress, recivedType, courierName, docketNo, warrantyType, amout, tax, amountWitTax, repairRemark, testRemark;

    private static final String ALL_DEVICE_LIST = "DispatchShowAllDeviceList";
    private static final String ALL_DEVICE_LIST_SOAP_ACTION = "http://tempuri.org/DispatchShowAllDeviceList";
    private String NAMESPACE = "http://tempuri.org/";

    private NodeList nodes;
    EditText searchEdittext;

    int progressStatus;
    /**
     * Written in onPreExecute and read in doInBackground; AsyncTask runs these in that order, so
     * the request always sees the URL built for the same run.
     */
    String URL;

    Button btnSendForRepair;
    ProgressDialog pDialog;
    int i;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dispatch, container, false);
        init();
        setOnClick();
        context = getActivity();
        showAllDeviceArray = new ArrayList<>();
        // Resets this stored preference to an empty string each time the view is created.
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
        progressStatus = 1;

        // Started only after context is assigned, because onPreExecute reads the IP preference
        // through context.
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
        // Keeps the most recently attached child fragment; earlier ones are overwritten.
        fragment = childFragment;
    }

    private void init() {

        // Writes through a static field of DispatchActivity, so that field must already hold a
        // view when this fragment builds its view.
        DispatchActivity.toolbarText.setText("Dispatch Dashboard");
        mRecyclerView = view.findViewById(R.id.machine_list_recy);
        searchEdittext = (EditText) view.findViewById(R.id.searchBox);
        btnSendForRepair = view.findViewById(R.id.btnSendForDispatch);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendForDispatch:
                break;
        }
    }

    @Override
    public void onCheckboxEvent(ArrayList<ShowAllDevicePojo> selectedStrings) {
        Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        ArrayList<ShowAllDevicePojo> list = new ArrayList<>();
        // The threshold uses the raw text, spaces included, while matching uses the trimmed text.
        // For example, two spaces pass the check but trim to an empty string. Every serial then
        // contains it and counts as a prefix match, so the whole list is shown in reverse order.
        if (s.toString().length() >= 2) {
            // Serial numbers starting with the entered text are listed first
            for (int i = 0; i < showAllDeviceArray.size(); i++) {
                String currentText = showAllDeviceArray.get(i).getDeviceSerialNo().toLowerCase().trim();
                String enteredText = s.toString().toLowerCase().trim();

                // Contains guarantees the serial is at least as long as the entered text, so the
                // substring below cannot go out of range.
                if (currentText.contains(enteredText)) {
                    if (enteredText.equals(currentText.substring(0, enteredText.length()))) {
                        // Prefix matches are inserted at the front, so they appear in reverse of
                        // their original order. For the entry "ab" and serials xab1, ab2, ab3, the
                        // list becomes ab3, ab2, xab1.
                        list.add(0, showAllDeviceArray.get(i));
                    } else {
                        list.add(showAllDeviceArray.get(i));
                    }

                }
            }

            // Here this is the fragment, so a finished status call reloads through the fragment's
            // onStatusApiCallDone.
            mRecyclerView.setAdapter(new DispatchAdapter(context, list, new DispatchAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<ShowAllDevicePojo> selectedStrings) {
                    Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
                    selectedStringsUniversal = selectedStrings;
                }
            }, this));
        }
        // A single character matches neither branch, so whatever adapter is already showing stays
        // in place.
        if (s.toString().length() == 0) {
            mRecyclerView.setAdapter(new DispatchAdapter(context, showAllDeviceArray, new DispatchAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<ShowAllDevicePojo> selectedStrings) {
                    Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
                    selectedStringsUniversal = selectedStrings;
                }
            }, this));
        }
    }

    @Override
    public void onStatusApiCallDone() {
        // Cleared first because onPostExecute appends to this list rather than replacing it.
        showAllDeviceArray.clear();
        new GetAllDeviceList().execute();
    }

    @SuppressLint("InlinedApi")
    class GetAllDeviceList extends AsyncTask<String, String, SoapPrimitive> implements DispatchAdapter.OnStatusComplete {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each run and kept in the shared pDialog field, which
            // onPostExecute dismisses.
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
            // The request carries no parameters; only the method name and namespace identify the
            // call.
            SoapObject request = new SoapObject(NAMESPACE, ALL_DEVICE_LIST);
            SoapSerializationEnvelope enveloper = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Sets ksoap2's .NET flag so the envelope is serialised in the form an ASMX service
            // expects, alongside the SOAP 1.1 version chosen above.
            enveloper.dotNet = true;
            enveloper.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            try {
                transport.call(ALL_DEVICE_LIST_SOAP_ACTION, enveloper);
                // The service is expected to return one primitive whose text is an XML document.
                // Any other response type fails the cast and ends in the null return below.
                SoapPrimitive response = (SoapPrimitive) enveloper
                        .getResponse();
                Log.e(TAG, "doInBackground: " + request.toString());
                Log.e(TAG, "doInBackground: " + response.toString());
                return response;
            } catch (Exception e) {
                Log.i(getClass().getName(), "Exception is " + e.toString());
                pDialog.dismiss();
                // A null result means the call failed. onPostExecute then dismisses the dialog
                // and shows the error, and whatever list was shown before stays in place.
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            // A fragment that has left its activity has no views or dialog window to update.
            if (!isAdded()) {
                return;
            }
            pDialog.dismiss();

            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Refuse DOCTYPE declarations so the response cannot pull in external entities
                    try {
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(result.toString()));
                    Document doc = db.parse(inputSource);
                    // Each xmltable element becomes one device. This local list hides the field of
                    // the same name.
                    NodeList nodes = doc.getElementsByTagName("xmltable");

                    // With no rows, only the info toast is shown; showAllDeviceArray and the
                    // current adapter are left untouched.
                    if (nodes.getLength() == 0) {
                        Toasty.info(getActivity(),
                                getString(R.string.sorry_no_data_found),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Log.e(TAG, "onPostExecute: " + nodes.getLength());
                            Element e = (Element) nodes.item(i);
                            ShowAllDevicePojo showAllDevice = new ShowAllDevicePojo();
                            // Each field is read from the first child element with that tag; tag
                            // names are case-sensitive and must match the service output exactly.
                            Element deviceModel = (Element) e.getElementsByTagName("DeviceModel").item(0);
                            showAllDevice.setDeviceModel(CommonMethod.getCharacterDataFromElement(deviceModel));

                            Element deviceSerialNo = (Element) e.getElementsByTagName("DeviceSrno").item(0);
                            showAllDevice.setDeviceSerialNo(CommonMethod.getCharacterDataFromElement(deviceSerialNo));

                            Element problem = (Element) e.getElementsByTagName("problem").item(0);
                            showAllDevice.setProblem(CommonMethod.getCharacterDataFromElement(problem));

                            Element id = (Element) e.getElementsByTagName("id").item(0);
                            showAllDevice.setId(CommonMethod.getCharacterDataFromElement(id));

                            Element companyName = (Element) e.getElementsByTagName("CompanyName").item(0);
                            showAllDevice.setCompanyName(CommonMethod.getCharacterDataFromElement(companyName));

                            Element contactPerson = (Element) e.getElementsByTagName("ContactPerson").item(0);
                            showAllDevice.setContactPerson(CommonMethod.getCharacterDataFromElement(contactPerson));

                            Element emailID = (Element) e.getElementsByTagName("EMailID").item(0);
                            showAllDevice.setEmailID(CommonMethod.getCharacterDataFromElement(emailID));

                            Element contactNumber = (Element) e.getElementsByTagName("contactNumber").item(0);
                            showAllDevice.setContactNumber(CommonMethod.getCharacterDataFromElement(contactNumber));

                            Element state = (Element) e.getElementsByTagName("States").item(0);
                            showAllDevice.setStates(CommonMethod.getCharacterDataFromElement(state));

                            Element city = (Element) e.getElementsByTagName("City").item(0);
                            showAllDevice.setCity(CommonMethod.getCharacterDataFromElement(city));

                            Element companyAddress = (Element) e.getElementsByTagName("CompanyAddress").item(0);
                            showAllDevice.setCompanyAddress(CommonMethod.getCharacterDataFromElement(companyAddress));

                            Element recivedType = (Element) e.getElementsByTagName("RecivedType").item(0);
                            showAllDevice.setRecivedType(CommonMethod.getCharacterDataFromElement(recivedType));

                            Element courierName = (Element) e.getElementsByTagName("CourierName").item(0);
                            showAllDevice.setCourierName(CommonMethod.getCharacterDataFromElement(courierName));

                            Element docketNo = (Element) e.getElementsByTagName("DocketNo").item(0);
                            showAllDevice.setDocketNo(CommonMethod.getCharacterDataFromElement(docketNo));

                            Element warrantyType = (Element) e.getElementsByTagName("w_type").item(0);
                            showAllDevice.setWarrantyType(CommonMethod.getCharacterDataFromElement(warrantyType));

                            Element amout = (Element) e.getElementsByTagName("Amount").item(0);
                            showAllDevice.setAmout(CommonMethod.getCharacterDataFromElement(amout));

                            Element tax = (Element) e.getElementsByTagName("tax").item(0);
                            showAllDevice.setTax(CommonMethod.getCharacterDataFromElement(tax));

                            Element amountWithTax = (Element) e.getElementsByTagName("Amountwithtax").item(0);
                            showAllDevice.setAmountWitTax(CommonMethod.getCharacterDataFromElement(amountWithTax));

                            Element repairRemark = (Element) e.getElementsByTagName("repairRemark").item(0);
                            showAllDevice.setRepairRemark(CommonMethod.getCharacterDataFromElement(repairRemark));

                            Element testRemark = (Element) e.getElementsByTagName("testRemark").item(0);
                            showAllDevice.setTestRemark(CommonMethod.getCharacterDataFromElement(testRemark));


                            // Added inside the loop, so if a later row throws, the rows before it
                            // stay in showAllDeviceArray.
                            showAllDeviceArray.add(showAllDevice);

                        }
                        // Here this is the task, so the adapter's status callback reaches this
                        // class's onStatusApiCallDone.
                        mRecyclerView.setAdapter(new DispatchAdapter(context, showAllDeviceArray, new DispatchAdapter.OnCheckboxEvnentListner() {
                            @Override
                            public void onCheckboxEvent(ArrayList<ShowAllDevicePojo> selectedStrings) {
                                Log.e(TAG, "onCheckboxEvent: " + selectedStrings.size());
                                selectedStringsUniversal = selectedStrings;
                            }
                        }, this));
                        // Set on every successful load, after the adapter is attached.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A reload keeps the filter that the search box still shows.
                        afterTextChanged(searchEdittext.getText());

                    }

                } catch (Exception e) {
                    // Any failure in parsing or building rows ends here with a generic toast; the
                    // list keeps whatever rows were appended before the failure.
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when the SOAP call failed and doInBackground returned null.
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStatusApiCallDone() {
            // Same as the fragment's handler: clear first, because a new load appends to the
            // shared master list.
            showAllDeviceArray.clear();
            new GetAllDeviceList().execute();
        }
    }

}
