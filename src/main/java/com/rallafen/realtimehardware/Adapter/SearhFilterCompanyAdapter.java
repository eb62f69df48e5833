/*
 * Shows full device records as cards, one per FullDetailsPojo. Each card lists sixteen fields:
 * contact and location details, how the device was received and by which courier, the problem, the
 * entry, repair, test and dispatch dates, the docket number and the serial number. RecyclerView
 * calls onCreateViewHolder to inflate item_new and look up its text views once per holder. It then
 * calls onBindViewHolder to copy the record at a position into them. The list is kept by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.rallafen.realtimehardware.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.Bean.FullDetailsPojo;
import com.rallafen.realtimehardware.R;

import java.util.List;

public class SearhFilterCompanyAdapter extends RecyclerView.Adapter<SearhFilterCompanyAdapter.ViewHolder> {

    Context context;
    /**
     * Backing rows, read directly by getItemCount and onBindViewHolder, so every position
     * RecyclerView passes in is bounded by this list's current size.
     */
    List<FullDetailsPojo> list;

    public SearhFilterCompanyAdapter(Context context, List<FullDetailsPojo> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public SearhFilterCompanyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row to the parent
        // itself when it lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new, parent, false);
        SearhFilterCompanyAdapter.ViewHolder viewHolder = new SearhFilterCompanyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearhFilterCompanyAdapter.ViewHolder holder, int position) {

        // Each getter's value goes straight to its TextView with no formatting, so dates and
        // numbers appear exactly as the record holds them.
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
        holder.tvEntryDate.setText(list.get(position).getEntryDate());
        holder.tvRepairDate.setText(list.get(position).getRepairDate());
        holder.tvTestDate.setText(list.get(position).getTestDate());
        holder.tvDispatchDate.setText(list.get(position).getDispatchDate());
        holder.tvDocketNo.setText(list.get(position).getDocketNo());
        holder.tvDeviceSerialNo.setText(list.get(position).getDeviceSerialNo());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the record: after
        // an insert at index 0, the record that had id 0 reports id 1.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView hands a cached holder back only to
        // the position it showed before, and creates at least one holder per distinct position
        // displayed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompanyName, tvContactPerson, tvEmailId, tvCcontactNumber, tvStates, tvCity, tvCompanyAddress, tvRecivedType, tvCourierName, tvProblem, tvEntryDate, tvRepairDate, tvTestDate, tvDispatchDate, tvDocketNo, tvDeviceSerialNo;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder so that binding does not search the view tree
            // again; each id must exist in item_new, otherwise the field stays null and binding
            // throws.
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name_list);
            tvContactPerson = (TextView) itemView.findViewById(R.id.tv_contact_person_list);
            tvEmailId = (TextView) itemView.findViewById(R.id.tv_email_id_list);
            tvCcontactNumber = (TextView) itemView.findViewById(R.id.tv_contact_number_list);
            tvStates = (TextView) itemView.findViewById(R.id.tv_States_list);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city_list);
            tvCompanyAddress = (TextView) itemView.findViewById(R.id.tv_CompanyAddress_list);
            tvRecivedType = (TextView) itemView.findViewById(R.id.tv_RecivedType_list);
            tvCourierName = (TextView) itemView.findViewById(R.id.tv_CourierName_list);
            tvProblem = (TextView) itemView.findViewById(R.id.tv_problem);
            tvEntryDate = (TextView) itemView.findViewById(R.id.tv_Entry_x0020_Date_list);
            tvRepairDate = (TextView) itemView.findViewById(R.id.tv_repair_date_list);
            tvTestDate = (TextView) itemView.findViewById(R.id.tv_Test_x0020_Date_list);
            tvDispatchDate = (TextView) itemView.findViewById(R.id.tv_Dispatch_x0020_Date_list);
            tvDocketNo = (TextView) itemView.findViewById(R.id.tv_DocketNo_list);
            tvDeviceSerialNo = (TextView) itemView.findViewById(R.id.tv_DeviceSrno_list);
        }
    }
}
