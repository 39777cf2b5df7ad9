/*
 * Displays notifications in a RecyclerView and marks them read when tapped. Each row shows the
 * message and a "Dated:" line, both in bold while the entry's read flag is "0". Tapping an unread
 * row posts the user id and the notification id to the read-notification URL, with this adapter as
 * the callback. On success, the callback replaces the frame layout's content with a new
 * NotificationFragment, so the list is rebuilt rather than updated in place. Tapping a read row
 * sends nothing.
 */
package com.sydevan.app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.beans.NotificationData;
import com.sydevan.app.fragments.NotificationFragment;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ApiResponseCallBack so it can receive the result of the mark-as-read request it sends
 * itself.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements ApiResponseCallBack {


    private Context context;
    private List<NotificationData> listItems;
    private ProgressDialog progressDialog;
    /**
     * Supplies the logged-in user id that is sent with each mark-as-read request.
     */
    private PrefManager prefManager;

    public NotificationAdapter(Context context , List<NotificationData> listNotificationItems){

        this.context=context;
        this.listItems=listNotificationItems;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        prefManager= new PrefManager(context);

    }



    @Override
    public NotificationAdapter.NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_notification,viewGroup,false);

        return new NotificationAdapter.NotificationViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.NotificationViewHolder viewHolder, int i) {

        //binding the data with the viewholder views

        viewHolder.textViewMessage.setText(listItems.get(i).getMessage());
        viewHolder.textViewNotifyon.setText("Dated: "+listItems.get(i).getNotifyon());

        // Unread entries, flagged "0", are drawn in bold for both message and date; a reused row
        // showing a read entry goes back to normal.
        if (listItems.get(i).getIsread().equalsIgnoreCase("0")){
            viewHolder.textViewMessage.setTypeface(null, Typeface.BOLD);

            viewHolder.textViewNotifyon.setTypeface(null, Typeface.BOLD);

        } else {
            viewHolder.textViewMessage.setTypeface(null, Typeface.NORMAL);
            viewHolder.textViewNotifyon.setTypeface(null, Typeface.NORMAL);
        }


    }

    @Override
    public void onResponseCallback(String response, String flag) {

        Log.e("Response",response);
        // The cast requires the adapter's context to be a MainActivity; any other context throws a
        // ClassCastException here.
        FragmentManager fragmentManager = ((MainActivity)context).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frameLayout, new NotificationFragment())
                .commit();

    }

    @Override
    public void onErrorCallback(String error) {
           // Errors are only logged, so the row stays bold and another tap sends the request
           // again.
           Log.e("Error",error);
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder{

        private TextView textViewMessage, textViewNotifyon;

        /**
         * The click listener is attached once per holder and reads getAdapterPosition at click
         * time, so it follows whichever item the holder is bound to at that moment.
         */
        public NotificationViewHolder(final View itemView) {
            super(itemView);

            textViewMessage = (TextView) itemView.findViewById(R.id.text_message_noti);

            textViewNotifyon = (TextView) itemView.findViewById(R.id.text_notifyon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnNotification(getAdapterPosition());
                }
            });
        }
    }

    private void clickOnNotification(int adapterPosition) {
        if (listItems.get(adapterPosition).getIsread().equalsIgnoreCase("0")){
            // key and value are parallel lists: each parameter name matches the value at the same
            // index, so additions must happen in the same order in both lists.
            List<String> key = new ArrayList<>();
            List<String> value = new ArrayList<>();
            key.add("luserid");
            key.add("lNotifyID");
            key.add("sLocCode");
            key.add("sLocName");
            value.add(prefManager.getUserID());
            value.add(listItems.get(adapterPosition).getId());
            // The location code and location name are sent as empty strings.
            value.add("");
            value.add("");
            // The request reuses the adapter's progress dialog and passes an empty flag.
            ApiCallingMethods.requestForPost(key,value, Config.URL_READ_NOTIFICATION,context,this,progressDialog,"");
        }



    }
}
