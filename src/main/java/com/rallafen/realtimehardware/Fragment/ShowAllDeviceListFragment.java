/*
 * Fetches a device list from a SOAP web service, shows it in a RecyclerView, filters it by serial
 * number as the user types, and sends the checked devices for repair. onCreateView wires the views
 * and starts GetAllDeviceList, whose onPostExecute parses each "xmltable" element of the XML reply
 * into a ShowAllDevicePojo, installs an AllDeviceAdapter and reapplies the current search text
 * through afterTextChanged. Each adapter built here reports checkbox changes by replacing
 * selectedStringsUniversal. onClick reads that selection, starts one SendMachineForRepairAsync per
 * entry, then clears the list and fetches it again. The device list, selection, dialog and request
 * URL are fragment fields shared by the listeners and the nested tasks.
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

import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.Adapter.AllDeviceAdapter;
import com.rallafen.realtimehardware.Bean.ShowAllDevicePojo;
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

/**
 * The fragment is its own click, text and checkbox listener, but the adapters it installs are
 * given anonymous checkbox listeners instead of this one.
 */
public class ShowAllDeviceListFragment extends Fragment implements View.OnClickListener, AllDeviceAdapter.OnCheckboxEvnentListner, TextWatcher {


    View view;
    RecyclerView mRecyclerView;
    ListView lv;
    /**
     * Set per entry in onClick: "pending" for every selected entry but the last, which gets
     * "done".
     */
    String status;
    Button btnSendForRepair;
    EditText searchEdittext;
    int progressStatus;
    /**
     * Replaced wholesale by the active adapter's checkbox callback. onClick sends each entry as
     * the "rowid" of one repair request.
     */
    ArrayList<String> selectedStringsUniversal = new ArrayList<>();
    int i;
    private Context context;
    private NodeList nodes;
    /**
     * Full parsed list that search results are built from. onPostExecute appends to it, and
     * onClick empties it before a refetch so rows are not duplicated.
     */
    private ArrayList<ShowAllDevicePojo> showAllDeviceArray;
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * Written in GetAllDeviceList.onPreExecute and read by the same task's doInBackground.
     */
    String URL;

    private static final String ALL_DEVICE_LIST = "ShowAllDeviceList";
    private static final String ALL_DEVICE_LIST_SOAP_ACTION = "http://tempuri.org/ShowAllDeviceList";
    private static final String TAG = "ShowAllDeviceListFragme";
    Fragment fragment;

    CheckBox allcheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_show_all_device_list, container, false);
        // init must run before setOnClick, which attaches listeners to the views that init looks
        // up.
        init();
        setOnClick();
        context = getActivity();
        showAllDeviceArray = new ArrayList<>();
        // Resets the stored leaveRowIdArrary preference to an empty string each time the view is
        // created.
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, "");
        progressStatus = 1;
        new GetAllDeviceList().execute();
        return view;
    }

    /**
     * Created afresh by each GetAllDeviceList and dismissed when that task ends.
     */
    ProgressDialog pDialog;

    private void setOnClick() {
        searchEdittext.addTextChangedListener(this);
        btnSendForRepair.setOnClickListener(this);

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Keeps only the most recently attached child fragment.
        this.fragment = childFragment;
    }

    private void init() {

        // toolbarText is a static view on the dashboard activity, so the title is set directly on
        // it.
        UserDashBoardActivity.toolbarText.setText("Show All Device");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.machine_list_recy);
        searchEdittext = (EditText) view.findViewById(R.id.searchBox);
        btnSendForRepair = (Button) view.findViewById(R.id.btnSendForRepair);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendForRepair:
                // With nothing checked, only a toast is shown and no request is made.
                if (selectedStringsUniversal.isEmpty()) {
                    Toast.makeText(context, "Please select device first.", Toast.LENGTH_SHORT).show();
                } else {
                    // The field i doubles as the loop counter. With three selected ids the tasks
                    // receive "pending", "pending" and "done", in that order.
                    for (i = 0; i < selectedStringsUniversal.size(); i++) {

                        status = "pending";
                        if (i == selectedStringsUniversal.size() - 1) {
                            status = "done";

                            Log.e(TAG, "addDeviceCall: last index" + i);
                        }
                        // execute() queues on AsyncTask's default serial executor, so these repair
                        // calls run one after another, and the reload queued below runs its
                        // background call after them.
                        new SendMachineForRepairAsync().execute(selectedStringsUniversal.get(i), status);
                    }
                    // The selection is dropped and the list is emptied and redrawn blank until the
                    // new fetch fills showAllDeviceArray again.
                    selectedStringsUniversal = new ArrayList<>();
                    showAllDeviceArray.clear();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    new GetAllDeviceList().execute();
                }

                break;

        }
    }

    /**
     * Only logs. The selection is tracked by the anonymous listeners passed to each adapter.
     */
    @Override
    public void onCheckboxEvent(ArrayList<String> selecteValue) {
        Log.e(TAG, "onCheckboxEvent: " + selecteValue.size());
    }

    /**
     * Left empty: filtering happens only in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Three cases by text length. Two or more characters shows a filtered list, zero restores the
     * full list, and exactly one character leaves the current adapter untouched. Both rebuilding
     * cases install a new adapter and discard the previous selection.
     */
    @Override
    public void afterTextChanged(Editable s) {

        ArrayList<ShowAllDevicePojo> temp = new ArrayList<>();
        if (s.toString().length() >= 2) {
            for (int i = 0; i < showAllDeviceArray.size(); i++) {
                // Both sides are lower-cased and trimmed, so the match ignores case and
                // surrounding spaces.
                String textData = showAllDeviceArray.get(i).getDeviceSerialNo().toLowerCase().trim();
                String currentValue = s.toString().toLowerCase().trim();
                // contains guarantees textData is at least as long as currentValue, so the
                // substring below cannot run past its end.
                if (textData.contains(currentValue)) {

                    // Serial numbers starting with the search text go to the top
                    String currentSubString = textData.substring(0, currentValue.length());
                    // Example: search "ab" over XAB1, AB2, CAB. XAB1 is appended, AB2 is inserted
                    // at the front, and CAB is appended, giving AB2, XAB1, CAB. Several prefix
                    // matches end up in reverse of their original order, since each one goes to
                    // index 0.
                    if (currentValue.equals(currentSubString)) {
                        temp.add(0, showAllDeviceArray.get(i));
                    } else {
                        temp.add(showAllDeviceArray.get(i));
                    }
                }
            }

            // The adapter shows only the filtered rows, so checkbox events report selections made
            // within those results.
            AllDeviceAdapter adapter = new AllDeviceAdapter(context, temp, new AllDeviceAdapter.OnCheckboxEvnentListner() {

                @Override
                public void onCheckboxEvent(ArrayList<String> selecteValue) {
                    Log.e(TAG, "onCheckboxEvent: " + selecteValue.size());
                    selectedStringsUniversal = selecteValue;
                }

            });
            mRecyclerView.setAdapter(adapter);
            selectedStringsUniversal = new ArrayList<>();
        }
        // Clearing the box brings back every fetched row under a fresh adapter.
        if (s.toString().length() == 0) {
            AllDeviceAdapter adapter = new AllDeviceAdapter(context, showAllDeviceArray, new AllDeviceAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> selecteValue) {
                    Log.e(TAG, "onCheckboxEvent: " + selecteValue.size());
                    selectedStringsUniversal = selecteValue;
                }
            });

            mRecyclerView.setAdapter(adapter);
            selectedStringsUniversal = new ArrayList<>();
        }
    }


    /**
     * Loads the device list behind a blocking progress dialog and rebuilds showAllDeviceArray from
     * the reply.
     */
    @SuppressLint("InlinedApi")
    class GetAllDeviceList extends AsyncTask<String, String, SoapPrimitive> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            // The host comes from the "pref_ip" preference (empty if it is unset), followed by the
            // service path with op=ShowAllDeviceList.
            URL = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "")
                    + "/android.asmx?op=" + ALL_DEVICE_LIST;
            Log.i(getClass().getName(), "URL_ .. . . " + URL);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen stays blocked until the task dismisses the dialog.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected SoapPrimitive doInBackground(String... url) {
            // The ShowAllDeviceList call takes no parameters. The dotNet flag makes ksoap2 shape
            // the envelope the way an ASP.NET web service expects.
            SoapObject request = new SoapObject(NAMESPACE, ALL_DEVICE_LIST);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(ALL_DEVICE_LIST_SOAP_ACTION, envelope);
                // The reply must be a single primitive holding XML text. Any other shape, or a
                // network error, throws and is caught below.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                Log.e(TAG, "doInBackground: " + request.toString());
                Log.e(TAG, "doInBackground: " + response.toString());

                return response;

            } catch (Exception ex) {

                Log.i(getClass().getName(), "Exception is " + ex.toString());
                // On any failure the task returns null, which onPostExecute reports with a generic
                // toast.
                pDialog.dismiss();

            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapPrimitive response) {
            super.onPostExecute(response);
            // Stops before touching the dialog or views once the fragment has left its activity,
            // because getString and getActivity need an attached host.
            if (!isAdded()) {
                return;
            }
            pDialog.dismiss();
            if (response != null) {

                try {
                    // The primitive's text is itself an XML document, so it is parsed again with
                    // DOM.
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(response.toString()));

                    Document document = documentBuilder.parse(inputSource);

                    // Each "xmltable" element is one device row. With none, a "no data" toast is
                    // shown and the adapter is left as it was.
                    NodeList nodeList = document.getElementsByTagName("xmltable");
                    if (nodeList.getLength() == 0) {
                        Toasty.info(getActivity(), getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodeList.getLength(); i++) {

                            Log.e(TAG, "onPostExecute: " + nodeList.getLength());
                            Element ele = (Element) nodeList.item(i);

                            ShowAllDevicePojo showAllDevicePojo = new ShowAllDevicePojo();

                            // Each field is read from the first child element with that tag. DOM's
                            // item(0) returns null when the tag is absent, and that null goes to
                            // the helper.
                            Element deviceModelNode = (Element) ele.getElementsByTagName("DeviceModel").item(0);
                            String deviceModel = CommonMethod.getCharacterDataFromElement(deviceModelNode);
                            showAllDevicePojo.setDeviceModel(deviceModel);

                            Element deviceSrNoNode = (Element) ele.getElementsByTagName("DeviceSrno").item(0);
                            String deviceSrNo = CommonMethod.getCharacterDataFromElement(deviceSrNoNode);
                            showAllDevicePojo.setDeviceSerialNo(deviceSrNo);

                            Element problemNode = (Element) ele.getElementsByTagName("problem").item(0);
                            String problem = CommonMethod.getCharacterDataFromElement(problemNode);
                            showAllDevicePojo.setProblem(problem);

                            Element id = (Element) ele.getElementsByTagName("id").item(0);
                            String idValue = CommonMethod.getCharacterDataFromElement(id);
                            showAllDevicePojo.setId(idValue);


                            Element companyName = (Element) ele.getElementsByTagName("CompanyName").item(0);
                            String companyNameValue = CommonMethod.getCharacterDataFromElement(companyName);
                            showAllDevicePojo.setCompanyName(companyNameValue);

                            Element ContactPerson = (Element) ele.getElementsByTagName("ContactPerson").item(0);
                            String ContactPersonValue = CommonMethod.getCharacterDataFromElement(ContactPerson);
                            showAllDevicePojo.setContactPerson(ContactPersonValue);

                            Element EMailID = (Element) ele.getElementsByTagName("EMailID").item(0);
                            String EMailIDValue = CommonMethod.getCharacterDataFromElement(EMailID);
                            showAllDevicePojo.setEmailID(EMailIDValue);

                            Element contactNumber = (Element) ele.getElementsByTagName("contactNumber").item(0);
                            String contactNumberValue = CommonMethod.getCharacterDataFromElement(contactNumber);
                            showAllDevicePojo.setContactNumber(contactNumberValue);

                            Element States = (Element) ele.getElementsByTagName("States").item(0);
                            String StatesValue = CommonMethod.getCharacterDataFromElement(States);
                            showAllDevicePojo.setStates(StatesValue);

                            Element City = (Element) ele.getElementsByTagName("City").item(0);
                            String CityValue = CommonMethod.getCharacterDataFromElement(City);
                            showAllDevicePojo.setCity(CityValue);

                            Element CompanyAddress = (Element) ele.getElementsByTagName("CompanyAddress").item(0);
                            String CompanyAddressValue = CommonMethod.getCharacterDataFromElement(CompanyAddress);
                            showAllDevicePojo.setCompanyAddress(CompanyAddressValue);

                            Element RecivedType = (Element) ele.getElementsByTagName("RecivedType").item(0);
                            String RecivedTypeValue = CommonMethod.getCharacterDataFromElement(RecivedType);
                            showAllDevicePojo.setRecivedType(RecivedTypeValue);

                            Element courierName = (Element) ele.getElementsByTagName("CourierName").item(0);
                            String courierNameValue = CommonMethod.getCharacterDataFromElement(courierName);
                            showAllDevicePojo.setCourierName(courierNameValue);

                            Element DocketNo = (Element) ele.getElementsByTagName("DocketNo").item(0);
                            String DocketNoValue = CommonMethod.getCharacterDataFromElement(DocketNo);
                            showAllDevicePojo.setDocketNo(DocketNoValue);

                            // The warranty type arrives under the tag "w_type".
                            Element WarantyType = (Element) ele.getElementsByTagName("w_type").item(0);
                            String WarantyTypeValue = CommonMethod.getCharacterDataFromElement(WarantyType);
                            showAllDevicePojo.setWarrantyType(WarantyTypeValue);

                            Element Amount = (Element) ele.getElementsByTagName("Amount").item(0);
                            String AmountValue = CommonMethod.getCharacterDataFromElement(Amount);
                            showAllDevicePojo.setAmout(AmountValue);

                            Element tax = (Element) ele.getElementsByTagName("tax").item(0);
                            String taxValue = CommonMethod.getCharacterDataFromElement(tax);
                            showAllDevicePojo.setTax(taxValue);

                            Element Amountwithtax = (Element) ele.getElementsByTagName("Amountwithtax").item(0);
                            String AmountwithtaxValue = CommonMethod.getCharacterDataFromElement(Amountwithtax);
                            showAllDevicePojo.setAmountWitTax(AmountwithtaxValue);


                            // Rows are appended, so the list holds only this reply's rows only
                            // because onCreateView and onClick empty it before each fetch.
                            showAllDeviceArray.add(showAllDevicePojo);


                        }

                        AllDeviceAdapter adapter = new AllDeviceAdapter(context, showAllDeviceArray, new AllDeviceAdapter.OnCheckboxEvnentListner() {
                            @Override
                            public void onCheckboxEvent(ArrayList<String> selecteValue) {
                                Log.e(TAG, "onCheckboxEvent: " + selecteValue.size());
                                selectedStringsUniversal = selecteValue;
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                        // The layout manager is attached here, after the first successful load.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Reapplies whatever is in the search box, so text typed while the request
                        // was running still filters the new list.
                        afterTextChanged(searchEdittext.getText());
                    }
                } catch (Exception e) {
                    // Malformed XML or a bad element cast ends here with a generic toast, keeping
                    // any rows added before the failure.
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sends one row id for repair. params[0] is the row id and params[1] is the pending/done
     * status chosen in onClick.
     */
    @SuppressLint("InlinedApi")
    class SendMachineForRepairAsync extends AsyncTask<String, String, SoapPrimitive> {
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "SendForRepair";
        String SOAP_ACTION = "http://tempuri.org/SendForRepair";
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built the same way as the list URL, from the "pref_ip" host with op=SendForRepair.
            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "")
                    + "/android.asmx?op=SendForRepair";
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);

        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            // The status is stored in the task's field. The request below carries only rowid and a
            // chkStatus of "true".
            status = params[1];
            SoapObject request = new SoapObject(NAMESPACE, MEHOD_NAME);
            PropertyInfo rowIdPro = new PropertyInfo();
            rowIdPro.setName("rowid");
            rowIdPro.setValue(params[0]);
            rowIdPro.setType(String.class);
            request.addProperty(rowIdPro);


            PropertyInfo chkStatusPro = new PropertyInfo();
            chkStatusPro.setName("chkStatus");
            // chkStatus is sent as the fixed string "true" for every row.
            chkStatusPro.setValue("true");
            chkStatusPro.setType(String.class);
            request.addProperty(chkStatusPro);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // As with the list call, any failure or a non-primitive reply leads to null.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                Log.e(TAG, "doInBackground: " + request.toString());
                Log.e(TAG, "doInBackground: " + response.toString());

                return response;

            } catch (Exception ex) {

                Log.i(getClass().getName(), "Exception is " + ex.toString());

            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapPrimitive response) {
            super.onPostExecute(response);

            if (response != null) {
                // Success is recognised only by this text in the reply. Other non-null replies
                // show nothing, and each of several selected rows can show its own toast.
                if (response.toString().contains("Device Send For Repair")) {
                    Toast.makeText(context, "Device send for repair successfully.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
