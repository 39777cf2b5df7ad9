/*
 * Lists leave types, with one text row per LeaveTypeItem showing its leave name. Rows are
 * recycled: a newly inflated row stores a ViewHolder in its tag and a reused convertView reads it
 * back, so findViewById runs only for new rows. Count, item and id come directly from the given
 * list, with the position as the id.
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
import com.sydevan.app.beans.LeaveTypeItem;

import java.util.ArrayList;

public class LeaveTypeAdapter extends BaseAdapter {

    Context context;
    ArrayList<LeaveTypeItem> itemsArrayList;
    LayoutInflater inflater;

    static class ViewHolder{
        TextView typeName;

        TextView balanceleave;

    }

    public LeaveTypeAdapter(Context context, ArrayList<LeaveTypeItem> items) {
        this.context = context;
        this.itemsArrayList = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public LeaveTypeItem getItem(int i) {
        return itemsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        ViewHolder holder;

        if(convertView == null){

            vi = inflater.inflate(R.layout.leave_type_style,parent,false);
            holder = new ViewHolder();

            holder.typeName = (TextView) vi.findViewById(R.id.typeName);

            vi.setTag(holder);

        } else {

            holder = (ViewHolder) vi.getTag();
        }

        LeaveTypeItem leaveTypeModel = itemsArrayList.get(position);

        // When the entry is null, a recycled row keeps the name it showed before.
        if(leaveTypeModel !=null) {

            // This reads from the list again instead of from leaveTypeModel, but it returns the
            // same object.
            holder.typeName.setText(itemsArrayList.get(position).getLeaveName());

        }


        return vi;
    }



}
