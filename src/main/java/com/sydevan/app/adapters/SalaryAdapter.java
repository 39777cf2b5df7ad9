/*
 * Lists salary items by name and, when a row is tapped, asks for a month and year and then
 * requests that period's file for the item. Control runs from the row's click listener to a month
 * picker, then to requestForDownloadData, which posts the parameters with this adapter as the
 * callback; onResponseCallback then starts the download. itemName, selectedMonth and selectedYear
 * are written by the click path and read later by the response path, so they hold whatever the
 * most recent tap set. The one ProgressDialog is shown before the request and passed both to the
 * request call and to the download.
 */
package com.sydevan.app.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.beans.SalaryInfoItems;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.DownloadPdfFromServer;
import com.sydevan.app.models.MonthPickerDialog;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.SalaryViewHolder> implements ApiResponseCallBack {

    private Context context;
    private List<SalaryInfoItems> listItems;
    /**
     * Replaced by a new dialog on every tap, so the instance built in the constructor is only used
     * until the first tap.
     */
    private MonthPickerDialog pickerDialog;
    /**
     * Parallel lists: the key at index i is sent with the value at index i, and both are cleared
     * and refilled for each request.
     */
    private List<String> listKey, listValue;
    private PrefManager prefManager;
    private ProgressDialog progressDialog;
    /**
     * Set by the click listener and read, with spaces removed, when the response arrives to build
     * the saved file name.
     */
    private String itemName;
    /**
     * Month is 1 to 12 once a known month name is picked, and 0 before any pick; the year comes
     * straight from the picker.
     */
    private int selectedMonth, selectedYear;

    public SalaryAdapter(Context context, List<SalaryInfoItems> listSalaryItems) {
        this.context = context;
        // The context must be an Activity here and in the click listener, or these casts throw
        // ClassCastException.
        pickerDialog = new MonthPickerDialog((Activity) context);
        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        this.listItems = listSalaryItems;
        prefManager = new PrefManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
    }

    @Override
    public SalaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_salary, parent, false);
        return new SalaryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public void onBindViewHolder(SalaryViewHolder holder, int position) {
        holder.textView.setText(listItems.get(position).getItemName());
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        Log.e("Response ", response + "");
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Status is compared ignoring case; any status other than Fail or Success does
            // nothing, and a missing key or bad JSON is caught below.
            if (jsonObject.getString("status").equalsIgnoreCase("Fail")) {
                Config.showDialog("No File Found!", "No file found of the selected month and year", context);
            } else if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                String url = jsonObject.getString("result");
                // Keeps the extension including its dot, e.g. a URL ending in "slip.pdf" gives
                // ".pdf"; a URL with no dot makes lastIndexOf return -1, and the substring call
                // throws into the catch.
                String fileName = url.substring(url.lastIndexOf("."));
                // Overwrites the field, e.g. "Pay Slip" becomes "PaySlip".
                itemName = itemName.replaceAll(" ", "");
                // With month 3 and a ".pdf" URL this gives "3_<year>_PaySlip.pdf".
                fileName = selectedMonth + "_" + selectedYear + "_" + itemName + fileName;
                new DownloadPdfFromServer(fileName, progressDialog, context).execute(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error responses are ignored here, so nothing is shown to the user from this adapter.
     */
    @Override
    public void onErrorCallback(String response) {
    }

    /**
     * Inner, not static, so its listeners can write the adapter's itemName, month, year and picker
     * fields.
     */
    class SalaryViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public SalaryViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_salary_info);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time for the name, and read again when the
                    // picker is confirmed for the id.
                    itemName = listItems.get(getAdapterPosition()).getItemName();
                    pickerDialog = new MonthPickerDialog((Activity) context);
                    pickerDialog.build(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Three-letter names are matched ignoring case; if none matches,
                            // selectedMonth keeps its previous value.
                            if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Jan")) {
                                selectedMonth = 1;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Feb")) {
                                selectedMonth = 2;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Mar")) {
                                selectedMonth = 3;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Apr")) {
                                selectedMonth = 4;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("May")) {
                                selectedMonth = 5;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Jun")) {
                                selectedMonth = 6;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Jul")) {
                                selectedMonth = 7;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Aug")) {
                                selectedMonth = 8;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Sep")) {
                                selectedMonth = 9;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Oct")) {
                                selectedMonth = 10;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Nov")) {
                                selectedMonth = 11;
                            } else if (pickerDialog.getSelectedMonthName().equalsIgnoreCase("Dec")) {
                                selectedMonth = 12;
                            }
                            selectedYear = pickerDialog.getSelectedYear();
                            // The id of the tapped row goes to the request along with the month
                            // and year just stored.
                            requestForDownloadData(listItems.get(getAdapterPosition()).getId());
                        }
                    }, null);
                    pickerDialog.show();
                }
            });
        }
    }

    /**
     * Builds the POST parameters for one download request from the current month, year and stored
     * user ID.
     */
    private void requestForDownloadData(String id) {
        // Start each request with fresh parameters
        listKey.clear();
        listValue.clear();

        listKey.add("lUserID");
        listKey.add("iMonth");
        listKey.add("iYear");
        listKey.add("lMenuID");

        // Values are added in the same order as the keys: user ID, month, year, item id, each as a
        // decimal string, e.g. month 3 becomes "3".
        listValue.add(prefManager.getUserID());
        listValue.add(selectedMonth + "");
        listValue.add(selectedYear + "");
        listValue.add(id + "");

        progressDialog.show();

        // Passing this adapter as the callback routes the reply to onResponseCallback, which does
        // not look at the empty flag.
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_DownloadSalaryInfo,
                context, SalaryAdapter.this, progressDialog, "");
    }
}
