/*
 * Loads a list of hardware devices from a SOAP service, lets the user filter them by serial
 * number, and sends the checked devices for testing. onCreateView wires the views and starts
 * GetAllDeviceList, which parses the XML reply into showAllDeviceArray and installs a
 * DeviceListHardwareAdapter. afterTextChanged swaps in a filtered adapter over the same records.
 * Checkbox callbacks from each adapter store the chosen ids in selectedStringsUniversal, and
 * onClick turns those into one SendMahineForTesting task per id before clearing and reloading the
 * list. Both tasks build their endpoint host from the "pref_ip" preference.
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

import com.rallafen.realtimehardware.Activity.HardwareActivity;
import com.rallafen.realtimehardware.Adapter.DeviceListHardwareAdapter;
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

public class HardwareDashboardFragment extends Fragment implements View.OnClickListener,DeviceListHardwareAdapter.OnCheckboxEvnentListner,TextWatcher,DeviceListHardwareAdapter.OnStatusComplete{

    private static final String TAG = "ShowAllDeviceListFragme";
    /**
     * SOAP action header for the list call, made of the namespace followed by the method name in
     * ALL_DEVICE_LIST.
     */
    private static final String ALL_DEVICE_LIST_SOAP_ACTION = "http://tempuri.org/HBShowAllDeviceList";
    /**
     * Web method name, used both as the SoapObject request name and as the op query parameter of
     * the endpoint URL.
     */
    private static final String ALL_DEVICE_LIST = "HBShowAllDeviceList";
    private NodeList nodes;
    /**
     * Namespace shared by the list request and the send-for-testing request.
     */
    private String NAMESPACE = "http://tempuri.org/";
    ListView lv;
    ProgressDialog pDialog;
    View view;
    RecyclerView mRecyclerView;
    EditText searchEdittext;
    CheckBox allcheck;
    private Context context;
    /**
     * Master list of records from the last fetch. It is cleared before each reload, and the
     * filtered lists built in afterTextChanged hold references to these same objects rather than
     * copies.
     */
    private ArrayList<ShowAllDevicePojo> showAllDeviceArray;
    /**
     * Endpoint of the list call, written in GetAllDeviceList.onPreExecute and read by its
     * doInBackground.
     */
    String URL;
    /**
     * Ids checked in the adapter currently on screen. The anonymous listeners replace this
     * reference with the list each adapter reports, and every adapter swap resets it to an empty
     * list.
     */
    ArrayList<String>selectedStringsUniversal = new ArrayList<>();
    Button btnSendForRepair;
    String status;
    int i;
    int progressStatus;
    Fragment fragment;

    /**
     * Builds the view, resets the stored row-id preference to an empty string, and starts the
     * first fetch. init and setOnClick run before context is assigned, which is fine because the
     * listeners they register only read context later, when events fire.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_hardware_dashboard, container, false);
        init();
        setOnClick();
        context = getActivity();
        showAllDeviceArray = new ArrayList<>();
        CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary,"");
        progressStatus = 1;
        // showAllDeviceArray is created on the line above first, because this task's onPostExecute
        // appends to it.
        new GetAllDeviceList().execute();
        return view;
    }

    private void setOnClick() {
        searchEdittext.addTextChangedListener(this);
        btnSendForRepair.setOnClickListener(this);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        this.fragment=fragment;
    }

    private void init() {
        // Sets the title through a static field on HardwareActivity rather than through this
        // fragment's own views.
        HardwareActivity.toolbarText.setText("Hardware Dashboard");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.machine_list_recy);
        searchEdittext =(EditText)view.findViewById(R.id.searchBox);
        btnSendForRepair =(Button)view.findViewById(R.id.btnSendForRepair);
    }


    /**
     * Sends every checked device for testing, one request per id. The status argument marks the
     * final request: with three ids, the tasks get "pending", "pending" and "done".
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btnSendForRepair){
            if(selectedStringsUniversal.isEmpty())
            {
                Toast.makeText(context,"Please select device first.",Toast.LENGTH_SHORT).show();
            }
            else {
                for (i = 0; i < selectedStringsUniversal.size(); i++) {
                    status = "pending";
                    if (i == selectedStringsUniversal.size()-1)
                    {
                        status="done";
                        Log.e(TAG, "addDeviceCall: last index"+i );
                    }
                    // Each execute creates a separate task. With AsyncTask's default serial
                    // executor these run one after another, and the reload started below is queued
                    // behind them.
                    new SendMahineForTesting().execute(selectedStringsUniversal.get(i),status);
                }
                // Dropping the selection means the ids just sent are not sent again by a later
                // click. A second click before new boxes are checked shows the "select device"
                // toast instead.
                selectedStringsUniversal = new ArrayList<>();
                showAllDeviceArray.clear();
                // When the adapter on screen is backed by showAllDeviceArray, this empties the
                // visible list while the fetch runs. A filtered adapter keeps showing its own
                // list.
                mRecyclerView.getAdapter().notifyDataSetChanged();
                new GetAllDeviceList().execute();
            }
        }
    }


    /**
     * The fragment's own checkbox callback only logs. The selection is captured by the anonymous
     * listeners passed to each adapter.
     */
    @Override
    public void onCheckboxEvent(ArrayList<String> selectedStrings) {
        Log.e(TAG, "onCheckboxEvent: "+selectedStrings.size() );
    }

    /**
     * Status-complete handler for adapters created with this fragment as the listener. It clears
     * the master list and fetches it again, the same way GetAllDeviceList.onStatusApiCallDone
     * does.
     */
    @Override
    public void onStatusApiCallDone() {
        showAllDeviceArray.clear();
        new GetAllDeviceList().execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rebuilds the adapter from the search text: two or more characters filter by serial number,
     * and an empty box restores the full list. Each swap empties selectedStringsUniversal, since
     * checks made in the replaced adapter no longer apply.
     */
    @Override
    public void afterTextChanged(Editable s) {

        ArrayList<ShowAllDevicePojo> filterList = new ArrayList<>();

        if(s.toString().length()>=2) {
            for(int i = 0; i < showAllDeviceArray.size(); i++)
            {
                // Both sides are lowercased and trimmed, so matching ignores case and surrounding
                // spaces. The length test above uses the untrimmed text, so " a" already counts as
                // two characters.
                String masterDeviceName = showAllDeviceArray.get(i).getDeviceSerialNo().toLowerCase().trim();
                String typedText = s.toString().toLowerCase().trim();

                // A serial that contains the typed text is at least as long as it, so the
                // substring taken below stays in range. Example with "ab" and serials xab1, ab2,
                // ab3 in that order: xab1 is appended, then ab2 and ab3 are each inserted at index
                // 0. The result is ab3, ab2, xab1, so prefix matches end up in reverse of their
                // list order.
                if (masterDeviceName.contains(typedText)) {
                    // serial numbers starting with the typed text go to the top
                    if(typedText.equals(masterDeviceName.substring(0, typedText.length()))) {
                        filterList.add(0,showAllDeviceArray.get(i));


                    }
                    else
                    {
                        filterList.add(showAllDeviceArray.get(i));
                    }
                }
            }

            // The anonymous listener keeps the selection this adapter reports, and the fragment
            // itself is passed as the status-complete listener.
            mRecyclerView.setAdapter(new DeviceListHardwareAdapter(context,filterList,new DeviceListHardwareAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> selectedStrings) {
                    Log.e(TAG, "onCheckboxEvent: "+selectedStrings.size() );
                    selectedStringsUniversal = selectedStrings;
                }
            },this));
            selectedStringsUniversal = new ArrayList<>();
        }
        // This is a separate check, not an else. A one-character query matches neither branch, so
        // the current adapter and selection stay as they are.
        if(s.toString().length()==0)
        {
            mRecyclerView.setAdapter(new DeviceListHardwareAdapter(context,showAllDeviceArray,new DeviceListHardwareAdapter.OnCheckboxEvnentListner() {
                @Override
                public void onCheckboxEvent(ArrayList<String> selectedStrings) {
                    Log.e(TAG, "onCheckboxEvent: "+selectedStrings.size() );
                    selectedStringsUniversal = selectedStrings;
                }
            },this));
            selectedStringsUniversal = new ArrayList<>();
        }
    }

    /**
     * Posts one device id to HBSendForTesting. params[0] is the device id and params[1] the
     * pending/done marker from onClick, and chkStatus is always sent as "true".
     */
    @SuppressLint("InlinedApi")
    class SendMahineForTesting extends AsyncTask<String, String, SoapPrimitive> {

        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "HBSendForTesting";
        String SOAP_ACTION = "http://tempuri.org/" + MEHOD_NAME;
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host is read from the "pref_ip" preference on the UI thread, before the
            // background work begins.
            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "")
                    + "/android.asmx?op=" + MEHOD_NAME;
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);

        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            SoapObject request;
            status = params[1];
            request = new SoapObject(NAMESPACE, MEHOD_NAME);
            PropertyInfo pi;

            pi = new PropertyInfo();
            pi.setName("id");
            pi.setValue(params[0]);
            pi.setType(String.class);
            request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("chkStatus");
            pi.setValue("true");
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet mode makes ksoap2 encode the request in the style that ASP.NET .asmx services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    URL_SEND_MACHINE_FOR_REPAIR);

            try {

                // A network error, a SOAP fault, or a reply that is not a SoapPrimitive all end in
                // the catch below, and the task then yields null.
                androidHttpTransport.call(SOAP_ACTION, envelope);

                SoapPrimitive response = (SoapPrimitive) envelope
                        .getResponse();

                Log.e(TAG, "doInBackground: "+request.toString());
                Log.e(TAG, "doInBackground: "+response.toString());
                return response;

            } catch (Exception exception) {
                Log.i(getClass().getName(),
                        "Exception is " + exception.toString());

            }
            // A null result makes onPostExecute show the failure toast.
            return null;

        }

        @Override
        protected void onPostExecute(SoapPrimitive response) {

            super.onPostExecute(response);

            if (response != null) {

                // Only a reply containing "Data Updated" counts as success. Any other non-null
                // reply shows no message at all.
                if(response.toString().contains("Data Updated")) {

                    Toast.makeText(context,"Device send for testing successfully.",Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(context,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the full device list and installs an adapter over it. The task also serves as the
     * status-complete listener for the adapter it creates.
     */
    @SuppressLint("InlinedApi")
    class GetAllDeviceList extends AsyncTask<String, String, SoapPrimitive> implements DeviceListHardwareAdapter.OnStatusComplete
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen stays blocked until a dismiss call in
            // this task runs.
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
            URL = "http://"
                    + CommonMethod.getPrefsData(context, "pref_ip", "")
                    + "/android.asmx?op=" + ALL_DEVICE_LIST;
            Log.i(getClass().getName(), "URL_ .. . . " + URL);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected SoapPrimitive doInBackground(String... params) {
            // The list method takes no parameters, so the request carries only its name and
            // namespace.
            SoapObject request = new SoapObject(NAMESPACE, ALL_DEVICE_LIST);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                androidHttpTransport.call(ALL_DEVICE_LIST_SOAP_ACTION, envelope);

                SoapPrimitive response = (SoapPrimitive) envelope
                        .getResponse();

                Log.e(TAG, "doInBackground: "+request.toString());
                Log.e(TAG, "doInBackground: "+response.toString());
                return response;

            } catch (Exception exception) {
                Log.i(getClass().getName(),
                        "Exception is " + exception.toString());
                pDialog.dismiss();
            }
            return null;

        }

        @Override
        protected void onPostExecute(SoapPrimitive response) {

            super.onPostExecute(response);
            // getString and getActivity below need an attached fragment, so a result that arrives
            // after detachment is dropped.
            if (!isAdded()) {
                return;
            }
            pDialog.dismiss();
            if (response != null) {
                try {

                    // The SOAP reply is a string holding an XML document. It is parsed with DOM,
                    // and each xmltable element becomes one record.
                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();

                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(response
                            .toString()));
                    Document doc = builder.parse(is);
                    NodeList nodes = doc
                            .getElementsByTagName("xmltable");
                    // An empty result only shows a notice, leaving the current adapter and list in
                    // place.
                    if (nodes.getLength() == 0) {
                        Toasty.info(getActivity(), getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Log.e(TAG, "onPostExecute: "+nodes.getLength() );
                            Element e = (Element) nodes.item(i);
                            ShowAllDevicePojo showAllDevicePojo=new ShowAllDevicePojo();
                            // Each field is read through CommonMethod.getCharacterDataFromElement
                            // from the first child element with the given tag name.
                            showAllDevicePojo.setDeviceModel(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("DeviceModel").item(0)));
                            showAllDevicePojo.setDeviceSerialNo(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("DeviceSrno").item(0)));
                            showAllDevicePojo.setProblem(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("problem").item(0)));
                            showAllDevicePojo.setId(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("id").item(0)));
                            showAllDevicePojo.setCompanyName(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("CompanyName").item(0)));
                            showAllDevicePojo.setContactPerson(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("ContactPerson").item(0)));
                            showAllDevicePojo.setEmailID(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("EMailID").item(0)));
                            showAllDevicePojo.setContactNumber(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("contactNumber").item(0)));
                            showAllDevicePojo.setStates(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("States").item(0)));
                            showAllDevicePojo.setCity(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("City").item(0)));
                            showAllDevicePojo.setCompanyAddress(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("CompanyAddress").item(0)));
                            showAllDevicePojo.setRecivedType(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("RecivedType").item(0)));
                            showAllDevicePojo.setCourierName(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("CourierName").item(0)));
                            showAllDevicePojo.setDocketNo(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("DocketNo").item(0)));
                            showAllDevicePojo.setWarrantyType(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("w_type").item(0)));
                            showAllDevicePojo.setAmout(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("Amount").item(0)));
                            showAllDevicePojo.setTax(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("tax").item(0)));
                            showAllDevicePojo.setAmountWitTax(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("Amountwithtax").item(0)));
                            showAllDevicePojo.setRepairRemark(CommonMethod.getCharacterDataFromElement((Element)e.getElementsByTagName("repairRemark").item(0)));
                            // Records are appended, so showAllDeviceArray must be empty before
                            // this task runs or rows repeat. onCreateView creates a new list,
                            // while onClick and both status callbacks clear it first.
                            showAllDeviceArray.add(showAllDevicePojo);
                        }
                        // Here `this` is the task, so status-complete callbacks from this adapter
                        // reach GetAllDeviceList.onStatusApiCallDone.
                        mRecyclerView.setAdapter(new DeviceListHardwareAdapter(context,showAllDeviceArray,new DeviceListHardwareAdapter.OnCheckboxEvnentListner() {
                            @Override
                            public void onCheckboxEvent(ArrayList<String> selectedStrings) {
                                Log.e(TAG, "onCheckboxEvent: "+selectedStrings.size() );
                                selectedStringsUniversal = selectedStrings;
                            }
                        },this));
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Reapplies the current search text so a reload keeps the user's filter.
                        // With empty text or two or more characters, this replaces the adapter
                        // again and clears the selection.
                        afterTextChanged(searchEdittext.getText());
                    }

                } catch (Exception e) {
                    // Anything thrown while parsing or building the list lands here. Records
                    // appended before the failure stay in showAllDeviceArray.
                    e.printStackTrace();
                    Toast.makeText(context,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,"Something went wrong. Please try again later.",Toast.LENGTH_SHORT).show();
            }
        }


        /**
         * Clears the list and starts a fresh task, because an AsyncTask instance can only be
         * executed once.
         */
        @Override
        public void onStatusApiCallDone() {
            showAllDeviceArray.clear();
            new GetAllDeviceList().execute();
        }
    }

}
