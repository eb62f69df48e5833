/*
 * Turns each DataModel into a drawer row by inflating the row layout given to the constructor and
 * writing the model's name into textViewName.
 */
package com.rallafen.realtimehardware.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rallafen.realtimehardware.Model.DataModel;
import com.rallafen.realtimehardware.R;

/**
 * The navigation drawer's rows, one per DataModel, showing its name.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

    private final int layoutResourceId;

    public DrawerItemCustomAdapter(Context context, int layoutResourceId, DataModel[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and only a null convertView inflates; attachToRoot false lets
        // the ListView add the row itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // The row layout must contain textViewName, or setText throws NullPointerException.
        TextView textViewName = view.findViewById(R.id.textViewName);
        textViewName.setText(getItem(position).name);
        return view;
    }
}
