/*
 * Shows final-testing device records in a RecyclerView, one card per entry of the caller's list,
 * and lets the user tick cards and set a device status. Checking or unchecking a card's box adds
 * or removes that entry's trimmed id in the shared selectedStrings list, and after each change the
 * whole list goes to OnCheckboxEvnentListner. Pressing a card's set-status button starts
 * SetStatusAsync with the id and the text typed in that card. SetStatusAsync posts both values to
 * the FinalTestingSaveRemark SOAP operation on the host stored under pref_ip. A matching success
 * reply shows a toast and then calls OnStatusComplete.
 */
package com.rallafen.realtimehardware.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Bean.FinalTestingPojo;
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

public class FinalTestingAdapter extends RecyclerView.Adapter<FinalTestingAdapter.ViewHolder> {
    /**
     * The adapter keeps the caller's list reference and only reads it by position.
     */
    List<FinalTestingPojo> list;
    /**
     * Ids currently ticked, in tick order. One instance lives for the adapter's life, and the same
     * object is passed to the listener on every change, so the listener holds a live list rather
     * than a snapshot.
     */
    ArrayList<String> selectedStrings = new ArrayList<>();
    Context context;
    private static final String TAG = "FinalTestingAdapter";
    /**
     * Receives selectedStrings after every check change; it is called without a null check, so the
     * constructor must be given one.
     */
    FinalTestingAdapter.OnCheckboxEvnentListner onCheckboxEvnentListner;
    /**
     * May be null; SetStatusAsync checks it and only logs when it is absent.
     */
    OnStatusComplete onStatusComplete;

    public FinalTestingAdapter(Context context, List<FinalTestingPojo> list,
                               FinalTestingAdapter.OnCheckboxEvnentListner onCheckboxEvnentListner,
                               OnStatusComplete onStatusComplete) {
        this.list = list;
        this.context = context;
        this.onCheckboxEvnentListner = onCheckboxEvnentListner;
        this.onStatusComplete = onStatusComplete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_final_testing, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * The suppression covers capturing the position parameter in the two listeners below, which
     * therefore always act on the entry bound here.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvCompanyName.setText(list.get(position).getCompanyName());
        holder.tvContactPerson.setText(list.get(position).getContactPerson());
        holder.tvEmailId.setText(list.get(position).getEmailId());
        holder.tvCcontactNumber.setText(list.get(position).getContactNumber());
        holder.tvStates.setText(list.get(position).getStates());
        holder.tvCity.setText(list.get(position).getCity());
        holder.tvCompanyAddress.setText(list.get(position).getCompanyAddress());
        holder.tvRecivedType.setText(list.get(position).getRecivedType());
        holder.tvCourierName.setText(list.get(position).getCourierName());
        holder.tvProblem.setText(list.get(position).getProblem());
        holder.tvDocketNo.setText(list.get(position).getDocketNo());
        holder.tvDeviceSerialNo.setText(list.get(position).getDeviceSerialNo());
        holder.tvWarantyType.setText(list.get(position).getWarantyType());
        holder.tvAmount.setText(list.get(position).getAmount());
        holder.tvTax.setText(list.get(position).getTax());
        holder.tvAmountwithtax.setText(list.get(position).getAmountwithtax());
        holder.tvTestRemark.setText(list.get(position).getTestRemark());
        holder.tvDispatchRemark.setText(list.get(position).getDispatchRemark());
        holder.tvRepairRemark.setText(list.get(position).getRepairRemark());
        holder.tvDeviceModel.setText(list.get(position).getDeviceModel());

        holder.checkBox.setTag(position);

        Log.e(TAG, "onBindViewHolder: " + list.get(position).getId());
        // Checking adds the trimmed id, and unchecking removes its first equal occurrence through
        // ArrayList.remove(Object). Either way the listener gets the full list. Example: tick ids
        // " A1" and "B2", then untick the first; the listener sees [A1], then [A1, B2], then [B2].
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

        // Sends the id with whatever the card's status box holds at the moment of the press,
        // including an empty string. A new task is created per click because an AsyncTask instance
        // can execute only once.
        holder.btnSetStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetStatusAsync().execute(list.get(position).getId().trim(), holder.edtStatus.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view once per holder, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompanyName, tvContactPerson, tvEmailId, tvCcontactNumber, tvStates, tvCity, tvCompanyAddress, tvRecivedType,
                tvCourierName, tvProblem, tvDocketNo, tvDeviceSerialNo, tvWarantyType, tvAmount, tvTax, tvAmountwithtax,
                tvTestRemark, tvDispatchRemark, tvRepairRemark, tvDeviceModel;
        CheckBox checkBox;
        EditText edtStatus;
        Button btnSetStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            tvCompanyName = itemView.findViewById(R.id.tv_company_name_list);
            tvContactPerson = itemView.findViewById(R.id.tv_contact_person_list);
            tvEmailId = itemView.findViewById(R.id.tv_email_id_list);
            tvCcontactNumber = itemView.findViewById(R.id.tv_contact_number_list);
            tvStates = itemView.findViewById(R.id.tv_States_list);
            tvCity = itemView.findViewById(R.id.tv_city_list);
            tvCompanyAddress = itemView.findViewById(R.id.tv_CompanyAddress_list);
            tvRecivedType = itemView.findViewById(R.id.tv_RecivedType_list);
            tvCourierName = itemView.findViewById(R.id.tv_CourierName_list);
            tvProblem = itemView.findViewById(R.id.tv_problem);
            tvDocketNo = itemView.findViewById(R.id.tv_DocketNo_list);
            tvDeviceSerialNo = itemView.findViewById(R.id.tv_DeviceSrno_list);
            checkBox = itemView.findViewById(R.id.cv_checkbox);
            tvWarantyType = itemView.findViewById(R.id.tv_warranty_type_new);
            tvAmount = itemView.findViewById(R.id.tv_amount_new);
            tvTax = itemView.findViewById(R.id.tv_tax_new);
            tvAmountwithtax = itemView.findViewById(R.id.tv_amount_with_tax_new);
            tvTestRemark = itemView.findViewById(R.id.tv_test_remark_new);
            tvDispatchRemark = itemView.findViewById(R.id.tv_dispatch_remark_new);
            tvRepairRemark = itemView.findViewById(R.id.tv_repairRemark_new);
            tvDeviceModel = itemView.findViewById(R.id.tv_device_model_new);

            edtStatus = itemView.findViewById(R.id.edtStatus);
            btnSetStatus = itemView.findViewById(R.id.btn_set_status);
        }
    }


    /**
     * Ids are positions, so an item's id changes when entries before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position and does not share holders across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Called from the checkbox listener with the shared selection list after each change.
     */
    public interface OnCheckboxEvnentListner {
        void onCheckboxEvent(ArrayList<String> deviceIds);
    }

    /**
     * Called on the main thread after the server's reply matches the success text.
     */
    public interface OnStatusComplete {
        void onStatusApiCallDone();
    }

    /**
     * Takes (id, status) as parameters and yields the raw SOAP reply, or null on any failure.
     * onPreExecute builds the endpoint on the main thread before doInBackground reads it.
     */
    @SuppressLint("InlinedApi")
    class SetStatusAsync extends AsyncTask<String, String, SoapPrimitive> {
        ProgressDialog pDialog;
        String id, status;
        /**
         * Replaced in onPreExecute before doInBackground uses it.
         */
        String URL_SEND_MACHINE_FOR_REPAIR = "";
        String MEHOD_NAME = "FinalTestingSaveRemark";
        private String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = "http://tempuri.org/FinalTestingSaveRemark";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // The host comes from pref_ip, with an empty default, and is joined to the fixed path
            // and the operation name.
            URL_SEND_MACHINE_FOR_REPAIR = "http://"
                    + CommonMethod.getPrefsData(context, "pref_ip", "")
                    + "/android.asmx?op=" + MEHOD_NAME;
            Log.i(getClass().getName(), "URL_ .. . . " + URL_SEND_MACHINE_FOR_REPAIR);
        }

        protected SoapPrimitive doInBackground(String... params) {

            id = params[0];
            status = params[1];
            // Two string parameters, qrId and DeviceStatus. These names and the method name must
            // match the operation on the server.
            SoapObject request = new SoapObject(NAMESPACE, MEHOD_NAME);
            PropertyInfo idP = new PropertyInfo();
            idP.setName("qrId");
            idP.setValue(id);
            idP.setType(String.class);
            request.addProperty(idP);

            PropertyInfo statusP = new PropertyInfo();
            statusP.setName("DeviceStatus");
            statusP.setValue(status);
            statusP.setType(String.class);
            request.addProperty(statusP);


            // SOAP 1.1, with the dotNet flag set for the .NET-style encoding that an ASMX service
            // reads.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(URL_SEND_MACHINE_FOR_REPAIR);

            try {
                // The cast assumes a primitive reply. A complex reply or any network error lands
                // in the catch, and the method then returns null.
                transportSE.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                Log.e(TAG, "doInBackground: " + request.toString());
                return response;
            } catch (Exception exception) {
                pDialog.dismiss();
                Log.i(getClass().getName(), "Exception is " + exception.toString());
            }
            return null;
        }

        /**
         * Runs on the main thread and dismisses the dialog first, so it closes on every outcome.
         * Success requires the reply text to equal "FinalDeviceRemark Updated.", ignoring case.
         */
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Any other reply text shows no toast and skips onStatusComplete; it is only logged.
            // A null result shows an error.
            if (result != null && result.toString().equalsIgnoreCase("FinalDeviceRemark Updated.")) {
                Toast.makeText(context, "Status Set Successfully.", Toast.LENGTH_SHORT).show();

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

}
