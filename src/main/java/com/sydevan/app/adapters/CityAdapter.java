/*
 * Renders each CityModel as a single-text row showing its city name, using the leave type row
 * layout. Rows are recycled: a newly inflated view gets a ViewHolder stored as its tag, and a
 * reused convertView reads that holder back, so the TextView lookup runs once per inflated view.
 */
package com.sydevan.app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.models.CityModel;

import java.util.ArrayList;

public class CityAdapter extends ArrayAdapter<CityModel> {
    Context context;
    ArrayList<CityModel> itemsArrayList;
    LayoutInflater inflater;

    /**
     * These four fields are overwritten on every getView call, so between calls they hold only the
     * values from the most recently built row.
     */
    CityModel cityModel;
    ViewHolder holder;
    View view;
    ViewGroup viewGroup;


    static class ViewHolder {
        TextView cityName;
    }


    public CityAdapter(Context context, int resourceId,
                       ArrayList<CityModel> items) {

        super(context, resourceId, items);
        this.context = context;
        itemsArrayList = items;



        inflater = LayoutInflater.from(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            view = inflater.inflate(R.layout.leave_type_style, parent, false);
            viewGroup = parent;
            holder = new ViewHolder();


            holder.cityName = (TextView) view.findViewById(R.id.typeName);

            view.setTag(holder);



        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // For a null entry no text is set, so a reused row keeps whatever city name it showed
        // before.
        cityModel = itemsArrayList.get(position);

        if (cityModel != null) {


            holder.cityName.setText(cityModel.getCityName());





        }

        return view;
    }

}
