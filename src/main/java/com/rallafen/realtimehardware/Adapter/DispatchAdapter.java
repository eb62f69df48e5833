/*
 * Shows device records as RecyclerView rows and sends a chosen record to a SOAP service as
 * dispatched. Each row shows the company, model, serial number, repair remark and testing remark
 * of one record. Tapping a row opens DispatchDetailsActivity for that record. The row's button
 * asks for confirmation, then starts a SendMahineForDispatch task, which builds a request from the
 * record and posts it to the host saved under the pref_ip preference. The adapter's list, context,
 * progress dialog and completion callback are shared by the holders and the task, and a reply
 * containing "Device dispatched" is reported to the host through OnStatusComplete.
 */
package com.rallafen.realtimehardware.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.DispatchDetailsActivity;
import com.rallafen.realtimehardware.Bean.ShowAllDevicePojo;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The constructor keeps the caller's list reference, so any later change to that list must be
 * followed by a notify call before the rows reflect it.
 */
public class DispatchAdapter extends RecyclerView.Adapter<DispatchAdapter.ViewHolder> {
    ShowAllDevicePojo showAllDevicePojo;
    List<ShowAllDevicePojo> list;
    ArrayList<ShowAllDevicePojo> selectedStrings = new ArrayList<>();
    /**
     * Created in onPreExecute and dismissed when the call ends; it lives on the adapter so the
     * task's UI-thread and background callbacks reach the same dialog.
     */
    private ProgressDialog pDialog;
    /**
     * Used as the namespace of the request element; it has to share its prefix with SOAP_ACTION or
     * the service will not match the operation.
     */
    private String NAMESPACE = "http://tempuri.org/";
    private static final String TAG = "AllDeviceAdapter";

    private OnCheckboxEvnentListner onCheckboxEvnentListner;
    Context context;
    /**
     * Called only when the service reply reports a successful dispatch, not on failure.
     */
    private OnStatusComplete onStatusComplete;


    /**
     * All four arguments are stored as given; context is later used for dialogs, toasts and
     * preference lookups.
     */
    public DispatchAdapter(Context context, List<ShowAllDevicePojo> list, OnCheckboxEvnentListner onCheckboxEvnentListner, OnStatusComplete onStatusComplete) {
        this.list = list;
        this.context = context;
        this.onCheckboxEvnentListner = onCheckboxEvnentListner;
        this.onStatusComplete = onStatusComplete;
    }

    @Override
    public DispatchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list_dispatch, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each bind reads its text from list.get(position), so the holder shows whatever record
        // currently sits at that index.
        holder.tvCompanyName.setText(list.get(position).getCompanyName());
        holder.tvDeviceModel.setText(list.get(position).getDeviceModel());
        holder.tvDeviceSoNo.setText(list.get(position).getDeviceSerialNo());
        holder.repaireModeStatus.setText(list.get(position).getRepairRemark());
        holder.tvTestingRemark.setText(list.get(position).getTestRemark());
        // The checkbox carries the adapter position as its tag, which lets code reading the tag
        // map the box back to its row.
        holder.checkBox.setTag(position);


        // Logged at error level on every bind, which shows in logcat even when lower levels are
        // filtered.
        Log.e(TAG, "onBindViewHolder: " + list.get(position).getId());

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position and onCreateViewHolder runs once per distinct position.
        return position;
    }


    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views are looked up once per holder here instead of on every bind.
         */
        TextView tvCompanyName, tvDeviceSoNo, tvDeviceModel, repaireModeStatus, tvTestingRemark;
        RelativeLayout itemSingle;
        CheckBox checkBox;
        Button btnSendForCourier;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            tvCompanyName = (TextView) itemLayoutView.findViewById(R.id.tv_company_name);
            tvDeviceSoNo = (TextView) itemLayoutView.findViewById(R.id.tv_device_serial_no);
            tvDeviceModel = (TextView) itemLayoutView.findViewById(R.id.tv_device_model);
            itemSingle = (RelativeLayout) itemLayoutView.findViewById(R.id.itemSingle);
            checkBox = (CheckBox) itemLayoutView.findViewById(R.id.cv_checkbox);
            repaireModeStatus = (TextView) itemLayoutView.findViewById(R.id.tv_reaire_Remark);
            tvTestingRemark = (TextView) itemLayoutView.findViewById(R.id.tv_testing_remark);
            btnSendForCourier = (Button) itemLayoutView.findViewById(R.id.btn_send_for_courier);

            // The whole row routes taps to this holder's onClick, which opens the details screen.
            itemLayoutView.setOnClickListener(this);


            // The button's listener is registered once per holder; it reads the row position at
            // click time rather than the position at creation.
            btnSendForCourier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is built from the adapter's context, so that context must be one
                    // that can show windows, such as an Activity.
                    new AlertDialog.Builder(context)
                            .setTitle("Conformation")
                            .setMessage("Do you really want Send Machine By Courier or By Hand?")
                            .setIcon(R.drawable.icon_36)

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Twenty-one strings are passed, and doInBackground reads them
                                    // by index 0 to 20, so this argument order and those indexes
                                    // must be changed together; getLayoutPosition is read when Yes
                                    // is pressed, so it targets the row currently at that spot.
                                    new SendMahineForDispatch().execute(list.get(getLayoutPosition()).getProblem(),
                                            list.get(getLayoutPosition()).getId(),
                                            list.get(getLayoutPosition()).getCompanyName(),
                                            list.get(getLayoutPosition()).getContactPerson(),
                                            list.get(getLayoutPosition()).getEmailID(),
                                            list.get(getLayoutPosition()).getContactNumber(),
                                            list.get(getLayoutPosition()).getStates(),
                                            list.get(getLayoutPosition()).getCity(),
                                            list.get(getLayoutPosition()).getCompanyAddress(),
                                            list.get(getLayoutPosition()).getRecivedType(),
                                            list.get(getLayoutPosition()).getCourierName(),
                                            list.get(getLayoutPosition()).getDocketNo(),
                                            list.get(getLayoutPosition()).getWarrantyType(),
                                            list.get(getLayoutPosition()).getAmout(),
                                            list.get(getLayoutPosition()).getAmountWitTax(),
                                            list.get(getLayoutPosition()).getDeviceModel(),
                                            list.get(getLayoutPosition()).getDeviceSerialNo(),
                                            list.get(getLayoutPosition()).getRepairRemark(),
                                            list.get(getLayoutPosition()).getTestRemark(),
                                            list.get(getLayoutPosition()).getStates(),
                                            list.get(getLayoutPosition()).getTax());

                                }
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.no, null)
                            .show();


                }
            });
        }

        /**
         * Opens the details screen for the tapped row.
         */
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(view.getContext(), DispatchDetailsActivity.class);
            // The extras "id", "deviceseno" and "devicemodelno" pass the record's id, serial
            // number and model to DispatchDetailsActivity.
            intent.putExtra("id", list.get(getLayoutPosition()).getId());
            intent.putExtra("deviceseno", list.get(getLayoutPosition()).getDeviceSerialNo());
            intent.putExtra("devicemodelno", list.get(getLayoutPosition()).getDeviceModel());
            view.getContext().startActivity(intent);
        }
    }

    @SuppressLint("InlinedApi")
    class SendMahineForDispatch extends AsyncTask<String, String, SoapPrimitive> {

        /**
         * Left empty here and filled in onPreExecute, so a changed pref_ip value takes effect on
         * the next send.
         */
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "DispatchSendbyCourier";
        /**
         * The SOAP action combines the namespace and MEHOD_NAME; all three have to agree with the
         * service operation.
         */
        String SOAP_ACTION = "http://tempuri.org/DispatchSendbyCourier";

        /**
         * These fields are filled from the execute arguments in doInBackground; only some of them
         * are added to the request.
         */
        String problem;
        String id;
        String companyName;
        String contactPerson;
        String emailID;
        String contactNumber;
        String states;
        String citys;
        String companyAddress;
        String tax;
        String recivedType;
        String courierName;
        String docketNo;
        String warrantyType;
        String amout;
        String amountWitTax;
        String deviceModel;
        String deviceSerialNo;
        String repairRemark;
        String testRemark;
        String status;


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the dialog is showing before
            // any network call begins.
            super.onPreExecute();

            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request is in flight.
            pDialog.setCancelable(false);
            pDialog.show();

            // The host part is read from shared preferences with an empty default and joined to
            // the service path and operation name.
            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "") + "/android.asmx?op=DispatchSendbyCourier";
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);
        }

        @Override
        protected SoapPrimitive doInBackground(String... strings) {
            // Index mapping follows the execute call exactly: for example, index 1 is the record
            // id and index 20 is the tax value.
            problem = strings[0];
            id = strings[1];
            companyName = strings[2];
            contactPerson = strings[3];
            emailID = strings[4];
            contactNumber = strings[5];
            states = strings[6];
            citys = strings[7];
            companyAddress = strings[8];
            recivedType = strings[9];
            courierName = strings[10];
            docketNo = strings[11];
            warrantyType = strings[12];
            amout = strings[13];
            amountWitTax = strings[14];
            deviceModel = strings[15];
            deviceSerialNo = strings[16];
            repairRemark = strings[17];
            testRemark = strings[18];
            status = strings[19];
            tax = strings[20];


            // The request element is named after the operation in the shared namespace; the
            // properties below become its child elements in the order added.
            SoapObject request = new SoapObject(NAMESPACE, MEHOD_NAME);


            // The record id is sent under the name qrId.
            PropertyInfo qrIdInfo = new PropertyInfo();
            qrIdInfo.setName("qrId");
            qrIdInfo.setValue(id);
            qrIdInfo.setType(String.class);
            request.addProperty(qrIdInfo);


            PropertyInfo chkStatus = new PropertyInfo();
            chkStatus.setName("chkStatus");
            // chkStatus is sent as the literal string "true" on every call.
            chkStatus.setValue("true");
            chkStatus.setType(String.class);
            request.addProperty(chkStatus);


            // Each parameter name here must match the service's parameter name exactly, including
            // its spelling, or the server will not bind the value.
            PropertyInfo companyPersion = new PropertyInfo();
            companyPersion.setName("contactperson");
            companyPersion.setValue(contactPerson);
            companyPersion.setType(String.class);
            request.addProperty(companyPersion);

            PropertyInfo companyNamex = new PropertyInfo();
            companyNamex.setName("companyname");
            companyNamex.setValue(companyName);
            companyNamex.setType(String.class);
            request.addProperty(companyNamex);


            PropertyInfo contactAddress = new PropertyInfo();
            contactAddress.setName("address");
            contactAddress.setValue(companyAddress);
            contactAddress.setType(String.class);
            request.addProperty(contactAddress);


            PropertyInfo myState = new PropertyInfo();
            myState.setName("state");
            myState.setValue(states);
            myState.setType(String.class);
            request.addProperty(myState);


            PropertyInfo myCity = new PropertyInfo();
            myCity.setName("city");
            myCity.setValue(citys);
            myCity.setType(String.class);
            request.addProperty(myCity);


            PropertyInfo myEmailID = new PropertyInfo();
            myEmailID.setName("emaiid");
            myEmailID.setValue(emailID);
            myEmailID.setType(String.class);
            request.addProperty(myEmailID);


            PropertyInfo deviceSno = new PropertyInfo();
            deviceSno.setName("deviceSrno");
            deviceSno.setValue(deviceSerialNo);
            deviceSno.setType(String.class);
            request.addProperty(deviceSno);


            PropertyInfo myRepairRemark = new PropertyInfo();
            myRepairRemark.setName("repairRemark");
            myRepairRemark.setValue(repairRemark);
            myRepairRemark.setType(String.class);
            request.addProperty(myRepairRemark);

            PropertyInfo myTestRemark = new PropertyInfo();
            myTestRemark.setName("TestingRemark");
            myTestRemark.setValue(testRemark);
            myTestRemark.setType(String.class);
            request.addProperty(myTestRemark);

            PropertyInfo myAmout = new PropertyInfo();
            // The plain amount, the tax and the total with tax are sent as three separate string
            // parameters.
            myAmout.setName("ammount");
            myAmout.setValue(amout);
            myAmout.setType(String.class);
            request.addProperty(myAmout);


            PropertyInfo myTax = new PropertyInfo();
            myTax.setName("tax");
            myTax.setValue(tax);
            myTax.setType(String.class);
            request.addProperty(myTax);


            PropertyInfo mygrandTotal = new PropertyInfo();
            mygrandTotal.setName("amountwithTax");
            mygrandTotal.setValue(amountWitTax);
            mygrandTotal.setType(String.class);
            request.addProperty(mygrandTotal);

            PropertyInfo myrby = new PropertyInfo();
            // The received type is sent under the name rby.
            myrby.setName("rby");
            myrby.setValue(recivedType);
            myrby.setType(String.class);
            request.addProperty(myrby);


            // Logs the full request before sending.
            Log.e(TAG, "doInBackground: " + request.toString());

            // A SOAP 1.1 envelope with dotNet set makes ksoap2 write parameters in the
            // namespace-qualified form that ASP.NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            // A new transport is made for each call, using the URL built in onPreExecute.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);


            try {
                // This blocks until the server answers; it runs on the background thread, so the
                // UI stays responsive.
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // If the response is not a primitive, the cast throws, the catch below runs, and
                // the task returns null.
                SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();

                Log.e(TAG, "doInBackground: " + soapPrimitive.toString());
                return soapPrimitive;

            } catch (Exception e) {
                // The dialog is dismissed here on failure as well as in onPostExecute.
                pDialog.dismiss();
                Log.i(getClass().getName(), "Exception is " + e.toString());
            }
            // Returning null tells onPostExecute that the call failed.
            return null;
        }

        @Override
        protected void onPostExecute(SoapPrimitive soapPrimitive) {
            super.onPostExecute(soapPrimitive);

            // Runs on the UI thread and closes the dialog whether the call succeeded or not.
            pDialog.dismiss();

            // A null result means the call failed, and the user is told so.
            if (soapPrimitive != null) {

                // Success is decided by a substring check on the reply text; any other reply text
                // is treated as failure.
                if (soapPrimitive.toString().contains("Device dispatched")) {

                    Toast.makeText(context, "Device send for dispatch successfully.", Toast.LENGTH_SHORT).show();

                    // Notifies the host only after a successful dispatch, so it can reload or
                    // remove the row.
                    onStatusComplete.onStatusApiCallDone();
                } else {

                    Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();

                }

            } else {
                // The same message is shown for a failed call and for an unexpected reply, so the
                // user cannot tell the two apart.
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Host callback that receives a list of selected records.
     */
    public interface OnCheckboxEvnentListner {
        void onCheckboxEvent(ArrayList<ShowAllDevicePojo> selectedString);
    }

    /**
     * Host callback invoked once per successful dispatch reply.
     */
    public interface OnStatusComplete {
        void onStatusApiCallDone();
    }


}
