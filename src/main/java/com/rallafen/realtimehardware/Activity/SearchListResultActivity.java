/*
 * Runs a device search against a SOAP web service and lists the results. onCreate reads the search
 * criteria from the intent extras, creates the lists and finds the recycler view, then starts
 * GetSearchResultAsync. That task builds the URL from the stored server address, sends five string
 * parameters, parses the returned string as XML and turns each xmltable element into a row object.
 * A search-by value of "Select Filter Type" yields SearchFilterBean rows shown by
 * SearchFilterAdapter. Otherwise a date-by value of "Select Date Type" yields FullDetailsPojo rows
 * shown by SearhFilterCompanyAdapter.
 */
package com.rallafen.realtimehardware.Activity;

import static com.rallafen.realtimehardware.Util.CommonMethod.getCharacterDataFromElement;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Adapter.DispatchAdapter;
import com.rallafen.realtimehardware.Adapter.SearchFilterAdapter;
import com.rallafen.realtimehardware.Adapter.SearhFilterCompanyAdapter;
import com.rallafen.realtimehardware.Bean.FullDetailsPojo;
import com.rallafen.realtimehardware.Bean.SearchFilterBean;
import com.rallafen.realtimehardware.Bean.ShowAllDevicePojo;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SearchListResultActivity extends AppCompatActivity{



    private static final String TAG = "SearchListResultActivit";
    private RecyclerView mRecyclerView;
    /**
     * Filled in onPostExecute; each run fills only this list or fullDetailsPojoArrayList,
     * depending on which branch matches.
     */
    private ArrayList<SearchFilterBean> searchFilterBeanArrayList;
    /**
     * Built in onPreExecute on the main thread and read later in doInBackground, so it must be set
     * before the request is made.
     */
    private String URL;
    private ProgressDialog pDialog;

    /**
     * The method name and the SOAP action sent with the call; the action must match what the
     * service expects for this method.
     */
    private static final String ALL_DEVICE_LIST = "getSearchDeviceDetails";
    private static final String ALL_DEVICE_LIST_SOAP_ACTION = "http://tempuri.org/getSearchDeviceDetails";

    private String NAMESPACE = "http://tempuri.org/";

    Bundle bundle;
    /**
     * The empty defaults remain only when the intent has no extras at all; a key missing from a
     * present bundle gives null instead.
     */
    String stringSearchBy = "",stringSearchValue = "", stringDateBy = "", stringToDate = "", stringFromDate = "";

    private ArrayList<FullDetailsPojo> fullDetailsPojoArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list_result);
        // Extras are read before the task starts, because doInBackground sends these fields.
        getBundleData();
        // Must precede the task so the lists exist when onPostExecute adds to them.
        init();
        new GetSearchResultAsync().execute();
    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_search_filter);
        searchFilterBeanArrayList = new ArrayList<>();
        fullDetailsPojoArrayList = new ArrayList<>();
    }

    private void getBundleData() {
        bundle = getIntent().getExtras();

        if (bundle != null) {
            stringSearchBy = bundle.getString("searchBy");
            stringSearchValue = bundle.getString("searchValue");
            stringDateBy = bundle.getString("dateBy");
            stringToDate = bundle.getString("toDate");
            stringFromDate = bundle.getString("fromDate");
        }
    }

    /**
     * Takes a View, the signature of a click handler, and closes this screen.
     */
    public void closeDeviceDetails(View view) {
        finish();
    }


   @SuppressLint("InlinedApi")
    class GetSearchResultAsync extends AsyncTask<String, String, SoapPrimitive>  implements DispatchAdapter.OnStatusComplete, DispatchAdapter.OnCheckboxEvnentListner {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown as non-cancelable, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(SearchListResultActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            URL = "http://" + CommonMethod.getPrefsData(SearchListResultActivity.this, "pref_ip", "") + "/android.asmx?op=getSearchDeviceDetails";
            Log.i(getClass().getName(), "URL_ .. . . " + URL);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapPrimitive doInBackground(String... param) {
            // Parameters are added in the order searchBy, searchText, searchByDate, startDate,
            // endDate, each typed as a string; the names must match the service's parameter names.
            SoapObject Request = new SoapObject(NAMESPACE, ALL_DEVICE_LIST);

            PropertyInfo searchByInfo = new PropertyInfo();
            searchByInfo.setName("searchBy");
            searchByInfo.setValue(stringSearchBy);
            searchByInfo.setType(String.class);
            Request.addProperty(searchByInfo);

            PropertyInfo searchTextInfo = new PropertyInfo();
            searchTextInfo.setName("searchText");
            searchTextInfo.setValue(stringSearchValue);
            searchTextInfo.setType(String.class);
            Request.addProperty(searchTextInfo);

            PropertyInfo searchByDateInfo = new PropertyInfo();
            searchByDateInfo.setName("searchByDate");
            searchByDateInfo.setValue(stringDateBy);
            searchByDateInfo.setType(String.class);
            Request.addProperty(searchByDateInfo);

            PropertyInfo startDateInfo = new PropertyInfo();
            startDateInfo.setName("startDate");
            startDateInfo.setValue(stringToDate);
            startDateInfo.setType(String.class);
            Request.addProperty(startDateInfo);

            PropertyInfo endDateInfo = new PropertyInfo();
            endDateInfo.setName("endDate");
            endDateInfo.setValue(stringFromDate);
            endDateInfo.setType(String.class);
            Request.addProperty(endDateInfo);

            // A SOAP 1.1 envelope. dotNet mode makes ksoap2 qualify the parameters the way a .NET
            // service expects.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            Log.e(TAG, "doInBackground: url" + URL);
            Log.e(TAG, "doInBackground: request" + Request);

            // Stays null when the call throws, and onPostExecute treats null as failure.
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(ALL_DEVICE_LIST_SOAP_ACTION, soapEnvelope);
                // The cast expects the service to return one primitive holding XML text. Any other
                // response type throws, the catch below runs and null is returned.
                response = (SoapPrimitive) soapEnvelope.getResponse();
                Log.e(TAG, "doInBackground: " + Request.toString());
                Log.e(TAG, "doInBackground: " + response.toString());

            } catch (Exception exception) {
                Log.i(getClass().getName(), "Exception is " + exception.toString());
                pDialog.dismiss();

            }
            return response;
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes on every outcome, failure included.
            pDialog.dismiss();

            if (null != result) {

                try {

                    // The returned string is itself an XML document, so it is parsed a second time
                    // with DOM.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result.toString()));
                    org.w3c.dom.Document doc = db.parse(is);
                    NodeList nodes = doc.getElementsByTagName("xmltable");
                    // A reply with no xmltable elements counts as no data rather than as an error.
                    if (nodes.getLength() == 0) {
                        Toasty.info(SearchListResultActivity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    } else {
                        Element element;
                        for (int i = 0; i < nodes.getLength(); i++) {

                            // Both tests are repeated for every row. When search-by is not "Select
                            // Filter Type" and date-by is not "Select Date Type", neither branch
                            // matches, every row is skipped and no adapter is set.
                            if (stringSearchBy.equalsIgnoreCase("Select Filter Type")) {
                                Log.e(TAG, "onPostExecute: "+nodes.getLength() );
                                element = (Element) nodes.item(i);

                                SearchFilterBean searchFilterBean = new SearchFilterBean();
                                // Each field comes from the first child element with that tag,
                                // handed to getCharacterDataFromElement; NodeList.item gives null
                                // when the tag is absent. Tag names are case-sensitive and must
                                // match the service output exactly, for example "Testdate".
                                searchFilterBean.setCompanName(getCharacterDataFromElement((Element) element.getElementsByTagName("CompanyName").item(0)));
                                searchFilterBean.setDeviceModel(getCharacterDataFromElement((Element) element.getElementsByTagName("DeviceModel").item(0)));
                                searchFilterBean.setDeviceSerialNo(getCharacterDataFromElement((Element) element.getElementsByTagName("DeviceSerialNumber").item(0)));
                                searchFilterBean.setEntryDate(getCharacterDataFromElement((Element) element.getElementsByTagName("EntryDate").item(0)));
                                searchFilterBean.setRemark(getCharacterDataFromElement((Element) element.getElementsByTagName("Remark").item(0)));
                                searchFilterBean.setRepairDate(getCharacterDataFromElement((Element) element.getElementsByTagName("RepairDate").item(0)));
                                searchFilterBean.setRepairRemark(getCharacterDataFromElement((Element) element.getElementsByTagName("RepairRemark").item(0)));
                                searchFilterBean.setTestDate(getCharacterDataFromElement((Element) element.getElementsByTagName("Testdate").item(0)));
                                searchFilterBean.setTestRemark(getCharacterDataFromElement((Element) element.getElementsByTagName("TestRemark").item(0)));
                                searchFilterBean.setDispatchedDate(getCharacterDataFromElement((Element) element.getElementsByTagName("DispatchedDate").item(0)));
                                searchFilterBean.setDispatchRemark(getCharacterDataFromElement((Element) element.getElementsByTagName("DispatchRemark").item(0)));
                                // Rows are appended in document order, which is the order the list
                                // shows.
                                searchFilterBeanArrayList.add(searchFilterBean);

                            }else if (stringDateBy.equalsIgnoreCase("Select Date Type")) {

                                element = (Element) nodes.item(i);
                                FullDetailsPojo fullDetailsPojo = new FullDetailsPojo();
                                // This branch reads a different tag set that includes contact,
                                // address and courier fields.
                                fullDetailsPojo.setCompanyName(getCharacterDataFromElement((Element) element.getElementsByTagName("CompanyName").item(0)));
                                fullDetailsPojo.setContactPerson(getCharacterDataFromElement((Element) element.getElementsByTagName("ContactPerson").item(0)));
                                fullDetailsPojo.setEmailId(getCharacterDataFromElement((Element) element.getElementsByTagName("EMailID").item(0)));
                                fullDetailsPojo.setContactNumber(getCharacterDataFromElement((Element) element.getElementsByTagName("contactNumber").item(0)));
                                fullDetailsPojo.setStates(getCharacterDataFromElement((Element) element.getElementsByTagName("States").item(0)));
                                fullDetailsPojo.setCity(getCharacterDataFromElement((Element) element.getElementsByTagName("City").item(0)));
                                fullDetailsPojo.setCompanyAddress(getCharacterDataFromElement((Element) element.getElementsByTagName("CompanyAddress").item(0)));
                                fullDetailsPojo.setRecivedType(getCharacterDataFromElement((Element) element.getElementsByTagName("RecivedType").item(0)));
                                fullDetailsPojo.setCourierName(getCharacterDataFromElement((Element) element.getElementsByTagName("CourierName").item(0)));
                                fullDetailsPojo.setDocketNo(getCharacterDataFromElement((Element) element.getElementsByTagName("DocketNo").item(0)));
                                fullDetailsPojo.setDeviceSerialNo(getCharacterDataFromElement((Element) element.getElementsByTagName("DeviceSrno").item(0)));
                                fullDetailsPojo.setProblem(getCharacterDataFromElement((Element) element.getElementsByTagName("problem").item(0)));


                                // These date tags contain the _x0020_ sequence in their names and
                                // must be spelled exactly that way to be found.
                                fullDetailsPojo.setEntryDate(getCharacterDataFromElement((Element) element.getElementsByTagName("Entry_x0020_Date").item(0)));
                                fullDetailsPojo.setRepairDate(getCharacterDataFromElement((Element) element.getElementsByTagName("Repair_x0020_Date").item(0)));
                                fullDetailsPojo.setTestDate(getCharacterDataFromElement((Element) element.getElementsByTagName("Test_x0020_Date").item(0)));
                                fullDetailsPojo.setDispatchDate(getCharacterDataFromElement((Element) element.getElementsByTagName("Dispatch_x0020_Date").item(0)));

                                fullDetailsPojoArrayList.add(fullDetailsPojo);
                            }

                        }

                        // The adapter choice repeats the row test, so the adapter matches the
                        // object type built in the loop.
                        if (stringSearchBy.equalsIgnoreCase("Select Filter Type")) {
                            mRecyclerView.setAdapter(new SearchFilterAdapter(SearchListResultActivity.this, searchFilterBeanArrayList));
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchListResultActivity.this));
                        }else if (stringDateBy.equalsIgnoreCase("Select Date Type")){

                            mRecyclerView.setAdapter(new SearhFilterCompanyAdapter(SearchListResultActivity.this, fullDetailsPojoArrayList));
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchListResultActivity.this));



                        }

                    }
                } catch (Exception e) {
                    // Any exception from parsing or mapping ends here with a generic toast. Rows
                    // added before the failure stay in the list, but no adapter shows them.
                    e.printStackTrace();
                    Toast.makeText(SearchListResultActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }

            } else {
                // A null result means the call threw or returned nothing.
                Toast.makeText(SearchListResultActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }



        /**
         * Required by DispatchAdapter.OnStatusComplete; the body is empty, so a status callback
         * has no effect here.
         */
        @Override
        public void onStatusApiCallDone() {

        }

        /**
         * Required by DispatchAdapter.OnCheckboxEvnentListner; the selected rows passed in are
         * ignored.
         */
        @Override
        public void onCheckboxEvent(ArrayList<ShowAllDevicePojo> listOfSelectedRows) {

        }
    }
}
