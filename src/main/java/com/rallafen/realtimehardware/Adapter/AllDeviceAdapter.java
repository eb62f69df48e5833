/*
 * Shows a list of devices, one row per ShowAllDevicePojo, with company name, model and serial
 * number, and tracks which rows are checked. Checking or unchecking a row adds or removes its
 * trimmed id in selectedStrings and hands that list to the OnCheckboxEvnentListner given at
 * construction. Tapping a row opens DetailDeviceActivity with that row's serial number and model
 * as extras.
 */
package com.rallafen.realtimehardware.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.DetailDeviceActivity;
import com.rallafen.realtimehardware.Bean.ShowAllDevicePojo;
import com.rallafen.realtimehardware.R;

import java.util.ArrayList;
import java.util.List;

public class AllDeviceAdapter extends RecyclerView.Adapter<AllDeviceAdapter.ViewHolder> {

    private static final String TAG = "AllDeviceAdapter";
    Context context;
    List<ShowAllDevicePojo> list;
    /**
     * Holds the trimmed ids of the checked rows in the order they were checked. For ids "12 " and
     * "7" checked in turn it holds ["12", "7"], and unchecking the first leaves ["7"].
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();
    private OnCheckboxEvnentListner onCheckboxEvnentListner;

    public AllDeviceAdapter(Context context, List<ShowAllDevicePojo> list, OnCheckboxEvnentListner onCheckboxEvnentListner) {
        this.list = list;
        this.context=context;
        this.onCheckboxEvnentListner = onCheckboxEvnentListner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
        ViewHolder rcv = new ViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvCompanyName.setText(list.get(position).getCompanyName());
        holder.tvDeviceModel.setText(list.get(position).getDeviceModel());
        holder.tvDeviceSoNo.setText(list.get(position).getDeviceSerialNo());

        holder.checkBox.setTag(position);

        Log.e(TAG, "onBindViewHolder: " + list.get(position).getId());

        // The listener captures this bind's position, so each check change acts on that row's id.
        // After every change the callback gets the same selectedStrings list, not a copy.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectedStrings.add(list.get(position).getId().trim());
                    Log.i(getClass().getName(), "RowID... " + list.get(position).getId());
                    onCheckboxEvnentListner.onCheckboxEvent(selectedStrings);
                } else {
                    selectedStrings.remove(list.get(position).getId().trim());
                    onCheckboxEvnentListner.onCheckboxEvent(selectedStrings);
                }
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
     * RecyclerView reuses holders only within one view type. Returning the position gives each row
     * its own type, so a recycled holder goes back only to the row at that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCompanyName, tvDeviceModel, tvDeviceSoNo;
        RelativeLayout itemSingle;
        CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            tvDeviceSoNo = itemView.findViewById(R.id.tv_device_serial_no);
            tvDeviceModel = itemView.findViewById(R.id.tv_device_model);
            itemSingle = itemView.findViewById(R.id.itemSingle);
            checkBox = itemView.findViewById(R.id.cv_checkbox);

            itemView.setOnClickListener(this);
        }

        /**
         * getLayoutPosition picks the row as it is currently laid out. The extras keys deviceseno
         * and devicemodelno carry that row's serial number and model to DetailDeviceActivity.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), DetailDeviceActivity.class);
            intent.putExtra("deviceseno", list.get(getLayoutPosition()).getDeviceSerialNo());
            intent.putExtra("devicemodelno", list.get(getLayoutPosition()).getDeviceModel());
            v.getContext().startActivity(intent);
        }

    }

    /**
     * Receives the adapter's live selection list after each checkbox change.
     */
    public interface OnCheckboxEvnentListner {
        void onCheckboxEvent(ArrayList<String> selectedStrings);
    }
}
