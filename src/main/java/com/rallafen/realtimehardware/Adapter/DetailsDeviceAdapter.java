/*
 * Shows read-only detail rows for devices, one per DetailsDevicePojo: serial number, model,
 * problem, warranty type, amount, tax and amount with tax. The list and context are kept as given
 * at construction. The adapter only reads the list, so changes to it appear once the caller
 * notifies the adapter.
 */
package com.rallafen.realtimehardware.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Bean.DetailsDevicePojo;
import com.rallafen.realtimehardware.R;

import java.util.List;

public class DetailsDeviceAdapter extends RecyclerView.Adapter<DetailsDeviceAdapter.ViewHolder> {

    private static final String TAG = "DetailsDeviceAdapter";
    Context context;
    List<DetailsDevicePojo> list;

    public DetailsDeviceAdapter(Context context, List<DetailsDevicePojo> list) {
        this.list = list;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_details_list, parent, false);
        ViewHolder rcv = new ViewHolder(layoutView);
        return rcv;
    }

    /**
     * Each getter's value goes straight into its TextView with no formatting, so amounts and tax
     * appear exactly as the bean holds them.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvDeviceSeNo.setText(list.get(position).getDeviceSrNo());
        holder.tvDeviceModelNo.setText(list.get(position).getDeviceModel());
        holder.tvProblem.setText(list.get(position).getProblem());
        holder.tvWarrantyType.setText(list.get(position).getWarrantyType());
        holder.tvAmount.setText(list.get(position).getAmount());
        holder.tvTax.setText(list.get(position).getTax());
        holder.tvTotal.setText(list.get(position).getAmountWithTax());
    }

    /**
     * The row count follows the list's current size, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the seven text views and the row layout once per inflated row, so binding does no
     * view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvDeviceSeNo, tvDeviceModelNo, tvProblem, tvWarrantyType, tvAmount, tvTax, tvTotal;
        LinearLayout itemSingle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceSeNo = itemView.findViewById(R.id.tv_device_serial_no_view);
            tvDeviceModelNo = itemView.findViewById(R.id.tv_device_model_view);
            tvProblem = itemView.findViewById(R.id.tv_problem_view);
            tvWarrantyType = itemView.findViewById(R.id.tv_warranty_type_view);
            tvAmount = itemView.findViewById(R.id.tv_amount_view);
            tvTax = itemView.findViewById(R.id.tv_tax_view);
            tvTotal = itemView.findViewById(R.id.tv_amount_with_tax_view);
            itemSingle = itemView.findViewById(R.id.itemSingle);
        }
    }
}
