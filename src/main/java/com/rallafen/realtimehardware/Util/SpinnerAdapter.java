/*
 * Adapts a string array to a list-style view such as a spinner, inflating one select_spinner_text
 * row per position and writing that array entry into its text view.
 */
package com.rallafen.realtimehardware.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallafen.realtimehardware.R;

public class SpinnerAdapter extends BaseAdapter {
    Context context;
    String[] spinItems;
    public SpinnerAdapter(Context context,String[] spinItems){
        this.context=context;
        this.spinItems=spinItems;
    }

    @Override
    public int getCount() {
        return spinItems.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the string, so callers of getItem get an Integer.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores the recycled view passed in.
        view = LayoutInflater.from(context).inflate(R.layout.select_spinner_text, null);
        TextView country = view.findViewById(R.id.textCountry);
        country.setText(spinItems[i]);
        return view;
    }
}
