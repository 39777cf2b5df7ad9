/*
 * Renders the entries of one leave approval, with one row per LeaveApprovalListModel showing its
 * leave date, its leave name and its getDays value in the date, type and status views. getView and
 * getDropDownView share getCustomView, so list rows and drop-down rows look alike. Each call
 * inflates a new row.
 */
package com.sydevan.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.models.LeaveApprovalListModel;

import java.util.ArrayList;

public class LeaveApprovalListAdapter extends ArrayAdapter<LeaveApprovalListModel> {

    /**
     * Items are passed to ArrayAdapter for counting and are also kept in itemsArrayList, which
     * getCustomView indexes directly, so both must stay the same list.
     */
    public LeaveApprovalListAdapter(Context context, int resourceId, ArrayList<LeaveApprovalListModel> items) {

        super(context, resourceId, items);
        this.context = context;
        itemsArrayList = items;


    }

    Context context;
    ArrayList<LeaveApprovalListModel> itemsArrayList;
    LeaveApprovalListModel leaveApprovalListModel;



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
        View rowView = inflater.inflate(R.layout.approval_leave_list_style, parent, false);

        TextView datevalue = (TextView) rowView.findViewById(R.id.datevalue);
        TextView ltype = (TextView) rowView.findViewById(R.id.ltype);
        TextView status = (TextView) rowView.findViewById(R.id.status);



        // leaveApprovalListModel is a shared field that is reassigned for every row built.
        leaveApprovalListModel = itemsArrayList.get(position);

        if(leaveApprovalListModel != null) {

            datevalue.setText(leaveApprovalListModel.getLeaveDate());

            ltype.setText(leaveApprovalListModel.getLeaveName());

            // The status view is filled from getDays.
            status.setText(leaveApprovalListModel.getDays());

        }

        return rowView;
    }


}
