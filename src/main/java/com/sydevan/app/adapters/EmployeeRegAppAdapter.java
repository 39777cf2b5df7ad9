/*
 * Shows employee registrations for approval, with one row per EmployeeRegAppModel holding the
 * creator, the employee name and the joining date. getView and getDropDownView both route to
 * getCustomView, so a spinner shows the same row when closed and when open. Each call inflates a
 * new row instead of reusing convertView.
 */
package com.sydevan.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.models.EmployeeRegAppModel;

import java.util.ArrayList;

public class EmployeeRegAppAdapter extends ArrayAdapter<EmployeeRegAppModel> {

    /**
     * Rows come from getCustomView's own layout rather than from resourceId. The list goes to
     * ArrayAdapter for counting and is also kept in itemsArrayList for direct indexing, so both
     * refer to the same list.
     */
    public EmployeeRegAppAdapter(Context context, int resourceId, ArrayList<EmployeeRegAppModel> items) {

        super(context, resourceId, items);
        this.context = context;
        itemsArrayList = items;


    }

    Context context;
    ArrayList<EmployeeRegAppModel> itemsArrayList;
    EmployeeRegAppModel employeeRegAppModel;
    ArrayAdapter arrayAdapter;


    boolean isListPopulated = false;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position,convertView,parent);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position,convertView,parent);

    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.employee_registration_approval_style, parent, false);

        TextView createdBy = (TextView) rowView.findViewById(R.id.createdBy);
        TextView empName = (TextView) rowView.findViewById(R.id.empName);
        TextView dojDateValue = (TextView) rowView.findViewById(R.id.dojDateValue);



        // employeeRegAppModel is a field that is overwritten on every call, so it only reflects
        // the row built most recently.
        employeeRegAppModel = itemsArrayList.get(position);

        if(employeeRegAppModel != null) {

            createdBy.setText(employeeRegAppModel.getCreatedBy());

            empName.setText(employeeRegAppModel.getEmpName());

            dojDateValue.setText(employeeRegAppModel.getDOJDate());

        }

        return rowView;
    }


}
