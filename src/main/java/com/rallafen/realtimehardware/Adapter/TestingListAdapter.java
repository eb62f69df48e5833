/*
 * Lists devices waiting for testing and lets the user tick rows and post a test status for a
 * single device. onBindViewHolder fills each row from a ShowAllDevicePojo and wires its checkbox
 * to the shared selectedStrings list, which goes to OnCheckboxEvnentListner after every change. It
 * also wires the row's button to start SetStatusAsync. That task shows a blocking progress dialog
 * and sends the device id and the typed status to the TBSaveDeviceStatus SOAP operation on the
 * host stored under pref_ip. On the success reply it calls OnStatusComplete. Tapping a row
 * elsewhere opens DetailDeviceActivity for that device.
 */
package com.rallafen.realtimehardware.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.DetailDeviceActivity;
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

public class TestingListAdapter extends RecyclerView.Adapter<TestingListAdapter.ViewHolder> {

    private static final String TAG = "AllDeviceAdapter";
    /**
     * Trimmed ids of ticked rows, shared by every row's checkbox. The same list object is passed
     * to the listener each time, so whoever keeps it also sees later ticks and unticks.
     */
    ArrayList<String> selectedStrings = new ArrayList<>();
    Context context;
    List<ShowAllDevicePojo> list;

    /**
     * Both callbacks are stored as given. onCheckboxEvnentListner is called without a null check,
     * so it must be non-null; a null onStatusComplete only produces a log line.
     */
    private OnCheckboxEvnentListner onCheckboxEvnentListner;
    private OnStatusComplete onStatusComplete;

    public TestingListAdapter(Context context, List<ShowAllDevicePojo> list, OnCheckboxEvnentListner onCheckboxEvnentListner, OnStatusComplete onStatusComplete) {
        this.list = list;
        this.context = context;
        this.onCheckboxEvnentListner = onCheckboxEvnentListner;
        this.onStatusComplete = onStatusComplete;

    }

    @Override
    public TestingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list_testing, parent, false);
        TestingListAdapter.ViewHolder viewHolder = new TestingListAdapter.ViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvCompanyName.setText(list.get(position).getCompanyName());
        holder.tvDeviceModel.setText(list.get(position).getDeviceModel());
        holder.tvDeviceSoNo.setText(list.get(position).getDeviceSerialNo());
        holder.repaireModeStatus.setText(list.get(position).getRepairRemark());

        // getTestRemark must not return null here. An empty remark leaves the edit text as it was,
        // so it keeps whatever text the holder already showed.
        if (!list.get(position).getTestRemark().equalsIgnoreCase("")) {
            holder.edtStatus.setText(list.get(position).getTestRemark());
        }

        holder.checkBox.setTag(position);

        Log.e(TAG, "onBindViewHolder: " + list.get(position).getId());

        // The listener captures position from this bind. Ticking appends the trimmed id and
        // unticking removes it, then the whole list is reported. remove(Object) drops only the
        // first equal entry, so if two ticked rows share id "A", unticking one still leaves one
        // "A".
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedStrings.add(list.get(position).getId().trim());
                    onCheckboxEvnentListner.onCheckboxEvent(selectedStrings);
                } else {
                    selectedStrings.remove(list.get(position).getId().trim());
                    onCheckboxEvnentListner.onCheckboxEvent(selectedStrings);
                }
            }
        });
        holder.btnSetStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the edit text at click time, so the status sent is what is typed now, not
                // the bound remark. Each click starts a new task, and execute must be called on
                // the UI thread.
                new SetStatusAsync().execute(list.get(position).getId().trim(), holder.edtStatus.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Combined with one view type per position, a recycled holder returns only to the same
        // position it showed before.
        return position;
    }

    /**
     * Receives the full current selection after each tick or untick, not just the id that changed.
     */
    public interface OnCheckboxEvnentListner {
        void onCheckboxEvent(ArrayList<String> deviceIds);
    }

    /**
     * Called from onPostExecute on the UI thread, only after the server returns the success text.
     */
    public interface OnStatusComplete {
        void onStatusApiCallDone();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCompanyName, tvDeviceSoNo, tvDeviceModel, repaireModeStatus;
        RelativeLayout itemSingle;
        CheckBox checkBox;
        Button btnSetStatus;
        EditText edtStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvDeviceSoNo = (TextView) itemView.findViewById(R.id.tv_device_serial_no);
            tvDeviceModel = (TextView) itemView.findViewById(R.id.tv_device_model);
            itemSingle = (RelativeLayout) itemView.findViewById(R.id.itemSingle);
            checkBox = (CheckBox) itemView.findViewById(R.id.cv_checkbox);
            btnSetStatus = (Button) itemView.findViewById(R.id.btn_set_status);
            edtStatus = (EditText) itemView.findViewById(R.id.edtStatus);
            repaireModeStatus = (TextView) itemView.findViewById(R.id.tv_reaire_Remark);

            // The whole row is the click target, while the checkbox and button handle their own
            // touches.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row as currently laid out, so the tap opens the device
            // shown even after the list has shifted. The activity gets the serial number under
            // deviceseno and the model under devicemodelno.
            Intent intent = new Intent(v.getContext(), DetailDeviceActivity.class);
            intent.putExtra("deviceseno", list.get(getLayoutPosition()).getDeviceSerialNo());
            intent.putExtra("devicemodelno", list.get(getLayoutPosition()).getDeviceModel());
            v.getContext().startActivity(intent);
        }
    }


    @SuppressLint("InlinedApi")
    class SetStatusAsync extends AsyncTask<String, String, SoapPrimitive> {
        /**
         * Empty until onPreExecute fills it. AsyncTask runs onPreExecute before doInBackground
         * when the task is started with execute, so the transport always sees the built address.
         */
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String status, id;
        /**
         * The method name and SOAP action must match the service's operation under NAMESPACE for
         * the server to dispatch the call.
         */
        String MEHOD_NAME = "TBSaveDeviceStatus";
        private String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = "http://tempuri.org/TBSaveDeviceStatus";
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot close it with back; it closes in onPostExecute or
            // on the exception path.
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "") + "/android.asmx?op=TBSaveDeviceStatus";
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            // params[0] is the trimmed device id and params[1] the status text, in the order the
            // button click passes them; they go out as qrid and deviceStatus.
            id = params[0];
            status = params[1];
            SoapObject soapObject = new SoapObject(NAMESPACE, MEHOD_NAME);
            PropertyInfo idInfo = new PropertyInfo();
            idInfo.setName("qrid");
            idInfo.setValue(id);
            idInfo.setType(String.class);
            soapObject.addProperty(idInfo);

            PropertyInfo statusInfo = new PropertyInfo();
            statusInfo.setName("deviceStatus");
            statusInfo.setValue(status);
            statusInfo.setType(String.class);
            soapObject.addProperty(statusInfo);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 writes the body in the form ASP.NET services expect,
            // qualifying the parameters with the namespace.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(soapObject);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);
            SoapPrimitive responseString = null;
            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

                // A reply that is not a simple value makes this cast throw, and the catch turns
                // that into a null result, the same as a network error.
                responseString = (SoapPrimitive) soapEnvelope.getResponse();
                Log.e(TAG, "doInBackground: " + soapObject.toString());


            } catch (Exception e) {
                pDialog.dismiss();
                Log.i(getClass().getName(), "Exception is " + e.toString());
                // A null result tells onPostExecute the call failed, so it shows the error toast.
                return null;

            }

            return responseString;
        }

        @Override
        protected void onPostExecute(SoapPrimitive s) {
            super.onPostExecute(s);
            pDialog.dismiss();
            // Only the text "Remark Updated." in any letter case counts as success. Any other
            // reply shows no toast and skips the callback; null shows an error.
            if (s != null && s.toString().equalsIgnoreCase("Remark Updated.")) {
                Toast.makeText(context, "Status Set Successfully.", Toast.LENGTH_SHORT).show();
                if (onStatusComplete != null) {
                    onStatusComplete.onStatusApiCallDone();
                } else {
                    Log.e(TAG, "onPostExecute: onStatusComplete null");
                }

            } else if (s == null) {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
            // Logs every outcome, including a reply that matched neither branch above.
            Log.e(TAG, "onPostExecute: " + s);
        }
    }


}
