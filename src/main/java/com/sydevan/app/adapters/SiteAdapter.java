/*
 * Shows each site's name in a row of a list, using the list passed in without copying it. Rows are
 * inflated once and then recycled, with the TextView cached in a holder stored as the view's tag,
 * so changes the caller makes to the list show after notifyDataSetChanged.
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
import com.sydevan.app.beans.SiteItems;

import java.util.ArrayList;

public class SiteAdapter extends BaseAdapter {
    Context context;
    ArrayList<SiteItems> itemsArrayList;
    LayoutInflater inflater;

    public SiteAdapter(Context context,
                             ArrayList<SiteItems> itemsArrayList) {
        super();
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public SiteItems getItem(int position) {
        return itemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable if the list changes.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;
        final ViewHolder holder;

        // A new row is inflated only when nothing can be recycled; otherwise the cached holder is
        // reused from the tag.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.leave_type_style, parent, false);
            holder = new ViewHolder();
            holder.typeName = (TextView) vi.findViewById(R.id.typeName);
            vi.setTag(holder);
        } else {
            vi = convertView;
            holder = (ViewHolder) vi.getTag();
        }

        final SiteItems siteItem = itemsArrayList.get(position);
        // A null item skips the text update, so a recycled row keeps its old text.
        if (siteItem != null) {
            holder.typeName.setText(itemsArrayList.get(position).getSiteName());

        }
        return vi;
    }

    static class ViewHolder {
        TextView typeName;
    }
}
