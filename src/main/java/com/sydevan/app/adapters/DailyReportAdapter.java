/*
 * Backs a list of daily reports, with one row per DailyReportModel showing its list id, site name
 * and location. The count, item and id methods read directly from the list passed in, and the item
 * id is the position. getView hands off to getCustomView, which inflates a fresh row on each call
 * rather than reusing convertView.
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
import com.sydevan.app.models.DailyReportModel;

import java.util.ArrayList;

public class DailyReportAdapter extends BaseAdapter {

    Context context;
    private ArrayList<DailyReportModel> itemsArrayList;
    private LayoutInflater inflater;


    static class ViewHolder{
        TextView typeName;

    }

    /**
     * The list is kept by reference, so changes the caller makes to it appear here after
     * notifyDataSetChanged.
     */
    public DailyReportAdapter(Context context, ArrayList<DailyReportModel> itemsArrayList) {
        this.context = context;
        this.itemsArrayList = itemsArrayList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public DailyReportModel getItem(int i) {
        return itemsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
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
        View rowView = inflater.inflate(R.layout.daily_report_list_style, parent, false);

        TextView srno = (TextView) rowView.findViewById(R.id.srno);
        TextView sitename = (TextView) rowView.findViewById(R.id.sitename);
        TextView location = (TextView) rowView.findViewById(R.id.location);




        // A null entry is not filled in, and the three TextViews keep the text defined by the
        // layout.
        DailyReportModel dailyReportModel = itemsArrayList.get(position);

        if(dailyReportModel != null) {

            srno.setText(dailyReportModel.getListId());

            sitename.setText(dailyReportModel.getSiteName());

            location.setText(dailyReportModel.getLocation());




        }

        return rowView;
    }



}
