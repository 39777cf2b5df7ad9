/*
 * Shows each state's name in a list row, with rows recycled and the TextView cached in a holder
 * kept as the view's tag. The list is handed both to ArrayAdapter and to a field here, so the two
 * share one list. The view, holder, viewGroup and stateModel fields are overwritten on each
 * getView call and only ever hold the last row built.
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
import com.sydevan.app.models.StateModel;

import java.util.ArrayList;

public class StateAdapter extends ArrayAdapter<StateModel> {
    Context context;
    ArrayList<StateModel> itemsArrayList;
    LayoutInflater inflater;
    StateModel stateModel;
    View view;
    ViewHolder holder;
    ViewGroup viewGroup;

    public StateAdapter(Context context, int textViewResourceId,
                       ArrayList<StateModel> itemsArrayList) {
        // ArrayAdapter keeps this same list, so its add, remove and clear change itemsArrayList
        // too.
        super(context, textViewResourceId, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only getView is overridden; drop-down rows still come from ArrayAdapter using
     * textViewResourceId.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            view = inflater.inflate(R.layout.leave_type_style, parent, false);
            viewGroup = parent;
            holder = new ViewHolder();
            holder.stateName = (TextView) view.findViewById(R.id.typeName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        stateModel = itemsArrayList.get(position);
        // A null state leaves the recycled row's old text in place.
        if (stateModel != null) {
            holder.stateName.setText(stateModel.getStateName());
        }
        return view;
    }

    static class ViewHolder {
        TextView stateName;
    }
}
