/*
 * Lists leave requests awaiting approval, with one row per LeaveApprovalModel showing the employee
 * name and the leave start and end dates. As a BaseAdapter it answers count, item and id from the
 * list it was given, and uses the position as the id. getView delegates to getCustomView, which
 * inflates a fresh leave approval row on every call and fills it from the model at that position.
 */
package com.sydevan.app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.models.LeaveApprovalModel;

import java.util.ArrayList;

public class LeaveApprovalAdapter extends BaseAdapter {
    Context context;
    private ArrayList<LeaveApprovalModel> itemsArrayList;
    private LayoutInflater inflater;


    static class ViewHolder{
        TextView typeName;

    }

    /**
     * The caller's list is held by reference. After it changes, notifyDataSetChanged must be
     * called so that getCount and getView see the new size and items.
     */
    public LeaveApprovalAdapter(Context context, ArrayList<LeaveApprovalModel> itemsArrayList) {
        this.context = context;
        this.itemsArrayList = itemsArrayList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public LeaveApprovalModel getItem(int i) {
        return itemsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position,convertView,parent);


    }


    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.leave_approval_style, parent, false);

        TextView empName = (TextView) rowView.findViewById(R.id.empName);
        TextView startDateValue = (TextView) rowView.findViewById(R.id.startDateValue);
        TextView endDateValue = (TextView) rowView.findViewById(R.id.endDateValue);


        // The position must be below getCount. A null entry leaves the row's TextViews as the
        // layout defines them.
        LeaveApprovalModel leaveApprovalModel = itemsArrayList.get(position);

        if(leaveApprovalModel != null) {

            empName.setText(leaveApprovalModel.getEmpName());

            startDateValue.setText(leaveApprovalModel.getStartDate());
            endDateValue.setText(leaveApprovalModel.getEndDate());




        }

        return rowView;
    }

}
