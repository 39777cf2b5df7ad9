/*
 * Builds one row per requested leave date, each with a spinner for choosing a status from
 * statusOption. The spinner starts at the index saved in the model, and its listener writes the
 * chosen label and index back. This lets the choice survive when the row is inflated again while
 * scrolling. getView and getDropDownView share getCustomView, which creates a new row, a new
 * spinner adapter and a new listener on every call.
 */
package com.sydevan.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.beans.LeaveRequestModel;

import java.util.ArrayList;

public class LeaveRequestAdapter extends ArrayAdapter<LeaveRequestModel> {

    private static final String TAG = "LeaveRequest";   // for debug
    public LeaveRequestAdapter(Context context, int resourceId, ArrayList<LeaveRequestModel> items) {

        super(context, resourceId, items);
        this.context = context;
        itemsArrayList = items;


    }

    Context context;
    ArrayList<LeaveRequestModel> itemsArrayList;
    LeaveRequestModel leaveRequestModel;
    ArrayAdapter arrayAdapter;

    /**
     * Index 0 is the prompt. setSelectionPosition stores an index into this array, so reordering
     * the array changes the meaning of positions already saved.
     */
    String [] statusOption = {"Select Status" , "Full" , "Half"};

    boolean isListPopulated = false;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position,convertView,parent);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position,convertView,parent);

    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.leave_request_style, parent, false);

        TextView datevalue = (TextView) rowView.findViewById(R.id.datevalue);
        Spinner status_type = (Spinner) rowView.findViewById(R.id.status_type);


        leaveRequestModel = itemsArrayList.get(position);

        if(leaveRequestModel != null) {

            datevalue.setText(leaveRequestModel.getDate());

            arrayAdapter = new ArrayAdapter(context,R.layout.spinner_style,statusOption);

            status_type.setAdapter(arrayAdapter);

            // The saved selection is applied before the listener is attached.
            status_type.setSelection(leaveRequestModel.getSelectionPosition());

            status_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,final int postion, long id) {



                    String selectedStatus = adapterView.getItemAtPosition(postion).toString();
                    // The item is re-read through the captured row position, not through the
                    // leaveRequestModel field, because that field is overwritten each time another
                    // row is built. This line also repoints the field to this row's item.
                    leaveRequestModel = itemsArrayList.get(position);
                    Log.d(TAG, selectedStatus);
                    // Choosing "Select Status" is stored as it is, with position 0, just like a
                    // real choice.
                    leaveRequestModel.setStatus(selectedStatus);
                    leaveRequestModel.setSelectionPosition(postion);


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }

        return rowView;
    }


}
