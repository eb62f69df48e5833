/*
 * Shows device search results as cards whose labelled rows appear only when the matching field has
 * text. For each bound entry, all eleven fields are checked in turn: an empty value hides its row
 * container, and otherwise its text view receives the value. Tapping a card opens
 * DetailDeviceActivity with that entry's serial number and model as extras. The list reference
 * comes from the caller and is only read.
 */
package com.rallafen.realtimehardware.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Activity.DetailDeviceActivity;
import com.rallafen.realtimehardware.Bean.SearchFilterBean;
import com.rallafen.realtimehardware.R;

import java.util.List;

public class SearchFilterAdapter extends RecyclerView.Adapter<SearchFilterAdapter.ViewHolder> {
    /**
     * Read by position in both binding and click handling; its size sets the row count.
     */
    List<SearchFilterBean> list;
    Context context;

    public SearchFilterAdapter(Context context, List<SearchFilterBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_filter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Comparing with "" is true only for an empty string, so a value of a single space still
        // shows its row. A null getter result throws NullPointerException here. Rows are hidden
        // but never made visible again, which relies on getItemViewType keeping each holder tied
        // to one position.
        if (list.get(position).getCompanName().equalsIgnoreCase("")) {
            holder.llCompanName.setVisibility(View.GONE);
        } else {
            holder.tvCompanName.setText(list.get(position).getCompanName());
        }

        if (list.get(position).getDeviceModel().equalsIgnoreCase("")) {
            holder.llDeviceModel.setVisibility(View.GONE);
        } else {
            holder.tvDeviceModel.setText(list.get(position).getDeviceModel());
        }

        if (list.get(position).getDeviceSerialNo().equalsIgnoreCase("")) {
            holder.llDeviceSerialNo.setVisibility(View.GONE);
        } else {
            holder.tvDeviceSerialNo.setText(list.get(position).getDeviceSerialNo());
        }

        if (list.get(position).getEntryDate().equalsIgnoreCase("")) {
            holder.llEntryDate.setVisibility(View.GONE);
        } else {
            holder.tvEntryDate.setText(list.get(position).getEntryDate());
        }

        if (list.get(position).getRemark().equalsIgnoreCase("")) {
            holder.llRemark.setVisibility(View.GONE);
        } else {
            holder.tvRemark.setText(list.get(position).getRemark());
        }

        if (list.get(position).getRepairDate().equalsIgnoreCase("")) {
            holder.llRepairDate.setVisibility(View.GONE);
        } else {
            holder.tvRepairDate.setText(list.get(position).getRepairDate());
        }

        if (list.get(position).getRepairRemark().equalsIgnoreCase("")) {
            holder.llRepairRemark.setVisibility(View.GONE);
        } else {
            holder.tvRepairRemark.setText(list.get(position).getRepairRemark());
        }

        if (list.get(position).getTestDate().equalsIgnoreCase("")) {
            holder.llTestDate.setVisibility(View.GONE);
        } else {
            holder.tvTestDate.setText(list.get(position).getTestDate());
        }

        if (list.get(position).getTestRemark().equalsIgnoreCase("")) {
            holder.llTestRemark.setVisibility(View.GONE);
        } else {
            holder.tvTestRemark.setText(list.get(position).getTestRemark());
        }

        if (list.get(position).getDispatchedDate().equalsIgnoreCase("")) {
            holder.llDispatchedDate.setVisibility(View.GONE);
        } else {
            holder.tvDispatchedDate.setText(list.get(position).getDispatchedDate());
        }

        if (list.get(position).getDispatchRemark().equalsIgnoreCase("")) {
            holder.llDispatchRemark.setVisibility(View.GONE);
        } else {
            holder.tvDispatchRemark.setText(list.get(position).getDispatchRemark());
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The holder is its own click listener, registered on the whole card in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCompanName, tvDeviceModel, tvDeviceSerialNo, tvEntryDate, tvRemark, tvRepairDate, tvRepairRemark, tvTestDate,
                tvTestRemark, tvDispatchedDate, tvDispatchRemark;

        LinearLayout llCompanName, llDeviceModel, llDeviceSerialNo, llEntryDate, llRemark, llRepairDate, llRepairRemark, llTestDate,
                llTestRemark, llDispatchedDate, llDispatchRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCompanName = itemView.findViewById(R.id.tv_company_name_filter);
            tvDeviceModel = itemView.findViewById(R.id.tv_device_model_filter);
            tvDeviceSerialNo = itemView.findViewById(R.id.tv_device_serial_no_filter);
            tvEntryDate = itemView.findViewById(R.id.tv_entry_date_filter);
            tvRemark = itemView.findViewById(R.id.tv_remark_filter);
            tvRepairDate = itemView.findViewById(R.id.tv_repair_date_filter);
            tvRepairRemark = itemView.findViewById(R.id.tv_repair_remark_filter);
            tvTestDate = itemView.findViewById(R.id.tv_test_date_filter);
            tvTestRemark = itemView.findViewById(R.id.tv_test_remark_filter);
            tvDispatchedDate = itemView.findViewById(R.id.tv_dispatch_date_filter);
            tvDispatchRemark = itemView.findViewById(R.id.tv_dispatch_remark_filter);

            llCompanName = itemView.findViewById(R.id.ll_company_name);
            llDeviceModel = itemView.findViewById(R.id.ll_device_model);
            llDeviceSerialNo = itemView.findViewById(R.id.ll_device_serial_no);
            llEntryDate = itemView.findViewById(R.id.ll_entry_Date);
            llRemark = itemView.findViewById(R.id.ll_remark);
            llRepairDate = itemView.findViewById(R.id.ll_repair_date);
            llRepairRemark = itemView.findViewById(R.id.ll_repair_remark);
            llTestDate = itemView.findViewById(R.id.ll_test_date);
            llTestRemark = itemView.findViewById(R.id.ll_test_remark);
            llDispatchedDate = itemView.findViewById(R.id.ll_dispatch_date);
            llDispatchRemark = itemView.findViewById(R.id.ll_dispatch_remark);


            // Registered once per holder; the entry is looked up at click time, not at bind time.
            itemView.setOnClickListener(this);
        }

        /**
         * getLayoutPosition gives the position as currently laid out, so the entry read matches
         * the card being tapped. The extra keys deviceseno and devicemodelno must match the keys
         * the detail screen reads.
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
     * Ids are positions, so an item's id changes when entries before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position is its own view type, so RecyclerView reuses a holder only for the same
     * position. Because of this, hidden rows never carry over to a different entry.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
