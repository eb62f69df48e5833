/*
 * Looks up one device by serial number and lists its details. onCreate reads the serial from the
 * launching intent, then starts GetDeviceDetailsAsync. Its onPreExecute shows a blocking dialog
 * and builds the endpoint from pref_ip, doInBackground posts a SOAP 1.1 request, and onPostExecute
 * parses the returned XML text into DetailsDevicePojo rows for the RecyclerView. The task and the
 * activity share the URL, dialog, serial and list fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Adapter.DetailsDeviceAdapter;
import com.rallafen.realtimehardware.Bean.DetailsDevicePojo;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

import es.dmoral.toasty.Toasty;

import java.io.StringReader;
import java.util.ArrayList;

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

/**
 * Shows one device's repair details, fetched by its serial number ("deviceseno" extra) with
 * getSearchDeviceDetails.
 */
public class DetailDeviceActivity extends AppCompatActivity {

    private static final String TAG = "DetailDeviceActivity";
    private static final String METHOD_NAME = "getSearchDeviceDetails";
    private static final String SOAP_ACTION = "http://tempuri.org/getSearchDeviceDetails";
    private String NAMESPACE = "http://tempuri.org/";
    private RecyclerView mRecyclerView;
    private ProgressDialog pDialog;
    /**
     * Built in onPreExecute, which runs before doInBackground reads it, so each run picks up the
     * current pref_ip.
     */
    private String URL;
    /**
     * Stays "" when the intent has no extras; Bundle.getString gives null when extras exist
     * without the deviceseno key.
     */
    String deviceSerialNo = "";
    private ArrayList<DetailsDevicePojo> detailsDevicePojoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_device);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSerialNo = bundle.getString("deviceseno");
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_device_details);
        detailsDevicePojoArrayList = new ArrayList<>();
        new GetDeviceDetailsAsync().execute();
    }

    public void closeDeviceDetails(View view) {
        finish();
    }

    /**
     * Silences the inlined-API lint warning raised by ProgressDialog.THEME_HOLO_LIGHT.
     */
    @SuppressLint("InlinedApi")
    class GetDeviceDetailsAsync extends AsyncTask<String, String, SoapPrimitive> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DetailDeviceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            URL = "http://" + CommonMethod.getPrefsData(DetailDeviceActivity.this, "pref_ip", "") + "/android.asmx?op=" + METHOD_NAME;
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Sent in this order, each typed as String; only searchText varies, while the date
            // filter gets the fixed "Select Date Type" with empty start and end dates.
            String[][] values = {{"searchBy", "Serial No"}, {"searchText", deviceSerialNo},
                    {"searchByDate", "Select Date Type"}, {"startDate", ""}, {"endDate", ""}};
            for (String[] value : values) {
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName(value[0]);
                propertyInfo.setValue(value[1]);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way an ASP.NET .asmx service expects,
            // with the parameters in the method's namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The cast needs a simple-typed reply; any other shape throws ClassCastException,
                // which the catch turns into null, like a network or SOAP failure.
                return (SoapPrimitive) envelope.getResponse();
            } catch (Exception exception) {
                // Failures are only logged; onPostExecute does nothing for null, so the dialog
                // just closes with no message.
                Log.i(getClass().getName(), "Exception is " + exception.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            // Dismissed first so the dialog closes on every outcome, including null and a parse
            // error.
            pDialog.dismiss();
            if (result != null) {
                try {
                    // The reply's text is itself an XML document; each xmltable element in it is
                    // one result row.
                    InputSource is = new InputSource(new StringReader(result.toString()));
                    NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("xmltable");
                    if (nodes.getLength() == 0) {
                        // With zero rows the toast shows and the adapter below is still set, on an
                        // empty list.
                        Toasty.info(DetailDeviceActivity.this, getString(R.string.sorry_no_data_found), Toast.LENGTH_SHORT).show();
                    }
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        DetailsDevicePojo detailsDevicePojo = new DetailsDevicePojo();
                        // getElementsByTagName is case-sensitive, so names such as DeviceSrno and
                        // Amountwithtax must match the reply exactly; each field takes the first
                        // match inside its row.
                        detailsDevicePojo.setDeviceSrNo(getCharacterDataFromElement((Element) element.getElementsByTagName("DeviceSrno").item(0)));
                        detailsDevicePojo.setDeviceModel(getCharacterDataFromElement((Element) element.getElementsByTagName("DeviceModel").item(0)));
                        detailsDevicePojo.setProblem(getCharacterDataFromElement((Element) element.getElementsByTagName("problem").item(0)));
                        detailsDevicePojo.setWarrantyType(getCharacterDataFromElement((Element) element.getElementsByTagName("w_type").item(0)));
                        detailsDevicePojo.setAmount(getCharacterDataFromElement((Element) element.getElementsByTagName("Amount").item(0)));
                        detailsDevicePojo.setTax(getCharacterDataFromElement((Element) element.getElementsByTagName("tax").item(0)));
                        detailsDevicePojo.setAmountWithTax(getCharacterDataFromElement((Element) element.getElementsByTagName("Amountwithtax").item(0)));
                        detailsDevicePojoArrayList.add(detailsDevicePojo);
                    }
                    mRecyclerView.setAdapter(new DetailsDeviceAdapter(DetailDeviceActivity.this, detailsDevicePojoArrayList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
