/*
 * Lists locally stored machine entries, each with model, serial number, problem, warranty and
 * amounts, and puts a delete button on every row. The adapter owns its own list. Callers push new
 * contents through setData, which diffs old against new by id and content and dispatches only the
 * changed rows. Delete presses are not handled here: the clicked entity goes to
 * OnDeleteButtonClickListener, and the row disappears only when the caller later passes an updated
 * list to setData.
 */
package com.rallafen.realtimehardware.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.RoomDatabase.MachineEntity;

import java.util.ArrayList;
import java.util.List;

public class MachineAdapter extends RecyclerView.Adapter<MachineAdapter.MachineViewHolder> {

    private static final String TAG = "MachineAdapter";
    /**
     * Owned list: setData copies into it rather than keeping the caller's list. It starts empty,
     * so getItemCount is 0 before any data arrives.
     */
    private List<MachineEntity> data = new ArrayList<>();
    private OnDeleteButtonClickListener onDeleteButtonClickListener;
    private LayoutInflater layoutInflater;
    private Context context;

    // listener interface

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonClicked(MachineEntity data);
    }

    //constructor

    public MachineAdapter(Context context, OnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.context = context;
        this.onDeleteButtonClickListener = onDeleteButtonClickListener;
        // The inflater is fetched once from the context's system service and reused for every row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // views

    @Override
    public MachineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_machine_item_list, parent, false);
        return new MachineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MachineViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // supporting methods

    public void setData(List<MachineEntity> data) {
        if (this.data != null) {
            // The diff must be calculated before clear(), because PostDiffCallback holds this.data
            // itself and would otherwise compare against an empty list. Example: old ids [1,2,3]
            // and new ids [1,3] give one removal at position 1, and no change for ids 1 and 3 if
            // their entities are equal.
            PostDiffCallback postDiffCallback = new PostDiffCallback(this.data, data);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(postDiffCallback);

            this.data.clear();
            this.data.addAll(data);
            diffResult.dispatchUpdatesTo(this);
        } else {
            // first initialization
            this.data = data;
        }


    }

    // View Holder

    class MachineViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceNo;
        private TextView tvDeviceSerialNo;

        private TextView tvProblem;
        private TextView tvWarrantyType;

        private TextView tvAmount;
        private TextView tvGst;
        private TextView tvTotal;


        private Button btnDelete;

        MachineViewHolder(View itemView) {
            super(itemView);
            tvDeviceNo = itemView.findViewById(R.id.tvDeviceModel);
            tvDeviceSerialNo = itemView.findViewById(R.id.tvDeviceSerialNo);
            tvProblem = itemView.findViewById(R.id.tvProblem);
            tvWarrantyType = itemView.findViewById(R.id.tvWarrantyType);
            tvAmount = itemView.findViewById(R.id.tvAmout);
            tvGst = itemView.findViewById(R.id.tvGst);
            tvTotal = itemView.findViewById(R.id.tvTotel);

            btnDelete = itemView.findViewById(R.id.btnDelete);
        }

        /**
         * A null entity leaves the holder's text and click listener as they were. The listener is
         * set again on every bind, so a recycled holder deletes the entity it currently shows.
         */
        void bind(MachineEntity machineEntity) {
            if (machineEntity != null) {
                tvDeviceNo.setText(machineEntity.getDeviceModel());
                tvDeviceSerialNo.setText(machineEntity.getDeviceSerialNo());

                tvProblem.setText(machineEntity.getProblem());

                tvWarrantyType.setText(machineEntity.getWarrantyType());
                tvAmount.setText(machineEntity.getAmount());
                tvGst.setText(machineEntity.getGst());
                tvTotal.setText(machineEntity.getTotal());

                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional; without one, a press does nothing.
                        if (onDeleteButtonClickListener != null) {
                            onDeleteButtonClickListener.onDeleteButtonClicked(machineEntity);
                        }
                    }
                });

            }
        }

    }

    // POST DIFF CALLBACK CLASS

    class PostDiffCallback extends DiffUtil.Callback {

        /**
         * These are the lists passed in, not copies, so the old list must not change until
         * calculateDiff returns.
         */
        private final List<MachineEntity> oldPosts, newPosts;

        public PostDiffCallback(List<MachineEntity> oldPosts, List<MachineEntity> newPosts) {
            this.oldPosts = oldPosts;
            this.newPosts = newPosts;
        }

        @Override
        public int getOldListSize() {
            return oldPosts.size();
        }

        @Override
        public int getNewListSize() {
            return newPosts.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows match by id. When ids match, contents are compared with MachineEntity.equals,
            // and an unequal entity with the same id is redrawn in place rather than removed and
            // reinserted.
            return oldPosts.get(oldItemPosition).getId() == newPosts.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldPosts.get(oldItemPosition).equals(newPosts.get(newItemPosition));
        }
    }
}
