/*
 * Lists devices for hardware handling. Each row shows company, model and serial number, a checkbox
 * that keeps selectedStrings in step, an editable status prefilled from the repair remark, and a
 * button that saves that status. The button runs SetStatusAsync, which shows a non-cancelable
 * progress dialog and sends the row id and status text as a SOAP call to a host read from saved
 * preferences. On the reply Data Updated it shows a toast and calls OnStatusComplete. Tapping a
 * row opens DetailDeviceActivity with that row's serial number and model.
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

import androidx.annotation.NonNull;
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

public class DeviceListHardwareAdapter extends RecyclerView.Adapter<DeviceListHardwareAdapter.ViewHolder> {

    private static final String TAG = "AllDeviceAdapter";
    Context context;
    List<ShowAllDevicePojo> list;
    /**
     * Holds the trimmed ids of the checked rows. An id is added on check and its first match is
     * removed on uncheck, and the whole list goes to the checkbox listener each time.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();
    private OnCheckboxEvnentListner onCheckboxEvnentListner;
    /**
     * Called after a status save succeeds. It may be null, in which case the success is only
     * logged.
     */
    private OnStatusComplete onStatusComplete;

    public DeviceListHardwareAdapter(Context context, List<ShowAllDevicePojo> list, OnCheckboxEvnentListner onCheckboxEvnentListner, OnStatusComplete onStatusComplete) {
        this.list = list;
        this.context = context;
        this.onCheckboxEvnentListner = onCheckboxEvnentListner;
        this.onStatusComplete = onStatusComplete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list_hardware, parent, false);
        ViewHolder rcv = new ViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvCompanyName.setText(list.get(position).getCompanyName());
        holder.tvDeviceModel.setText(list.get(position).getDeviceModel());
        holder.tvDeviceSoNo.setText(list.get(position).getDeviceSerialNo());

        // getRepairRemark must not return null here. An empty remark leaves the field untouched,
        // so it keeps whatever was typed earlier in this holder, which serves only this row's
        // position because the view type is the position.
        if (!list.get(position).getRepairRemark().equalsIgnoreCase(""))
            holder.edtStatus.setText(list.get(position).getRepairRemark());

        holder.checkBox.setTag(position);

        Log.e(TAG, "onBindViewHolder: " + list.get(position).getId());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
                // Argument order matters: doInBackground reads the id from index 0 and the status
                // text from index 1. The text is read at click time, so unsaved edits are the ones
                // sent.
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

    /**
     * Each position is its own view type, so RecyclerView recycles a holder only back into the row
     * at that position, and typed status text stays with its row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCompanyName, tvDeviceModel, tvDeviceSoNo;
        RelativeLayout itemSingle;
        CheckBox checkBox;
        Button btnSetStatus;
        EditText edtStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            tvDeviceSoNo = itemView.findViewById(R.id.tv_device_serial_no);
            tvDeviceModel = itemView.findViewById(R.id.tv_device_model);
            itemSingle = itemView.findViewById(R.id.itemSingle);
            checkBox = itemView.findViewById(R.id.cv_checkbox);
            btnSetStatus = itemView.findViewById(R.id.btn_set_status);
            edtStatus = itemView.findViewById(R.id.edtStatus);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), DetailDeviceActivity.class);
            intent.putExtra("deviceseno", list.get(getLayoutPosition()).getDeviceSerialNo());
            intent.putExtra("devicemodelno", list.get(getLayoutPosition()).getDeviceModel());
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Runs one status save. onPreExecute shows the dialog and builds the URL on the main thread,
     * doInBackground makes the SOAP call, and onPostExecute closes the dialog and reports the
     * result. An AsyncTask runs only once, so each click needs a new instance.
     */
    @SuppressLint("InlinedApi")
    class SetStatusAsync extends AsyncTask<String, String, SoapPrimitive> {

        String id, status;

        ProgressDialog pDialog;

        /**
         * Stays empty until onPreExecute fills it, and onPreExecute always runs before
         * doInBackground reads it.
         */
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "HBSaveDeviceStatus";
        private String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = "http://tempuri.org/HBSaveDeviceStatus";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            URL_SEND_MACHINE_FOR_REPAIR = "http://" + CommonMethod.getPrefsData(context, "pref_ip", "") + "/android.asmx?op=" + MEHOD_NAME;

            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);
        }

        @Override
        protected SoapPrimitive doInBackground(String... strings) {
            id = strings[0];
            status = strings[1];

            // The request carries two string properties: queryString holds the row id and
            // deviceStatus holds the typed status.
            SoapObject request = new SoapObject(NAMESPACE, MEHOD_NAME);

            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("queryString");
            propertyInfo1.setValue(id);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("deviceStatus");
            propertyInfo2.setValue(status);
            propertyInfo2.setType(String.class);
            request.addProperty(propertyInfo2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET ASMX services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);

            try {
                transport.call(SOAP_ACTION, envelope);

                // The reply must be a single primitive value. Any other shape throws on the cast
                // and, like a network failure, ends in the catch and a null result.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                Log.e(TAG, "doInBackground: " + request.toString());

                return response;
            } catch (Exception e) {
                pDialog.dismiss();
                Log.i(getClass().getName(), "Exception is " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            pDialog.dismiss();

            // result is null when the SOAP call failed
            if (result != null && result.toString().equalsIgnoreCase("Data Updated")) {
                // Only the reply "Data Updated", compared ignoring case, counts as success. Any
                // other reply is only logged, and null shows an error.
                Toast.makeText(context, "Status Set Successfully.", Toast.LENGTH_SHORT).show();
                // A missing listener does not stop the success toast.
                if (onStatusComplete != null) {
                    onStatusComplete.onStatusApiCallDone();
                } else {
                    Log.e(TAG, "onPostExecute: onStatusComplete null");
                }
            } else if (result == null) {
                Toast.makeText(context, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }
            Log.e(TAG, "onPostExecute: " + result);
        }
    }

    /**
     * Gets the adapter's own selection list, so later checks change what the listener holds.
     */
    public interface OnCheckboxEvnentListner {
        void onCheckboxEvent(ArrayList<String> selectedStrings);
    }

    /**
     * Signals that the server confirmed a status save.
     */
    public interface OnStatusComplete {
        void onStatusApiCallDone();
    }
}
