/*
 * Lists sites by name and filters them in place as the user types. The constructor copies the
 * starting items into tempList, which serves as the full list; filter clears the displayed list
 * and refills it from that copy, then redraws. The displayed list is the very list the caller
 * passed in, so filtering also changes the caller's list.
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
import java.util.Locale;

public class ShopSearchAdapter extends BaseAdapter {
    Context context;
    ArrayList<SiteItems> itemsArrayList;
    LayoutInflater inflater;
    /**
     * Snapshot taken once in the constructor; items added to the caller's list later are never
     * seen by filter.
     */
    private ArrayList<SiteItems> tempList = new ArrayList<SiteItems>();

    public ShopSearchAdapter(Context context,
                             ArrayList<SiteItems> itemsArrayList) {
        super();
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        tempList.addAll(this.itemsArrayList);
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
        // The id is just the position, so the same site gets a different id after filtering.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;
        final ViewHolder holder;

        // Rows are inflated only when no recycled view is given; a recycled view brings its holder
        // in its tag.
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
        // A null item leaves the recycled row showing whatever text it had before.
        if (siteItem != null) {
            holder.typeName.setText(itemsArrayList.get(position).getSiteName());

        }
        return vi;
    }

    static class ViewHolder {
        TextView typeName;
    }

    // Filters the list by site name
    public void filter(String charText) {
        // Both the query and each site name are lowercased with the default locale, so matching
        // ignores case; a null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's own list, since the adapter holds that list and not a copy.
        itemsArrayList.clear();
        // An empty query restores every site; otherwise any name containing the query is kept,
        // e.g. "ab" keeps "Lab Site" and drops "Depot".
        if (charText.length() == 0) {
            itemsArrayList.addAll(tempList);
        } else {
            for (SiteItems siteItems : tempList) {
                if (siteItems.getSiteName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    itemsArrayList.add(siteItems);
                }
            }
        }
        notifyDataSetChanged();
    }
}
