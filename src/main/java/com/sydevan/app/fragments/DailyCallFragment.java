/*
 * Shows the daily call records for one date as a list. onCreateView fills the date field with
 * today's date and requests the report at once; after that, the date button requests it again
 * using whatever text the field holds. Replies tagged daily_call_report are turned into
 * DailyReportModel rows and shown through a new DailyReportAdapter. On a non-success status the
 * server's error text is shown instead, and the previous rows are left in place.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.adapters.DailyReportAdapter;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.DailyReportModel;
import com.sydevan.app.models.DatePickerFragment;
import com.sydevan.app.models.ExpendableHeightListView;
import com.sydevan.app.preferences.PrefManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyCallFragment extends Fragment implements ApiResponseCallBack, View.OnClickListener{

    private TextView errorMsg;
    private Button dailyDateBtn;
    private List<String> listKey;
    private List<String> listValue;
    private PrefManager prefManager;
    private EditText selDate;
    private int currentMonth,currentYear,day;
    private Calendar calendar;
    private ExpendableHeightListView dailyReportList;
    private ProgressDialog progressDialog;
    /**
     * Rows backing the adapter, replaced on each successful response.
     */
    ArrayList<DailyReportModel> dailyReportModelArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_report,container,false);

        errorMsg = (TextView) view.findViewById(R.id.errorMsg);
        dailyReportList = (ExpendableHeightListView) view.findViewById(R.id.dailyReportList);
        dailyDateBtn = (Button) view.findViewById(R.id.dateBtn);
        selDate = (EditText) view.findViewById(R.id.selDate);

        calendar = Calendar.getInstance();

        dailyDateBtn.setOnClickListener(this);

        // Must be set before getDailyReport below, which reads this field as the requested date.
        selDate.setText(getCurrentDate());

        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");

        prefManager = new PrefManager(getActivity());

        // Runs after the lists, dialog and PrefManager are created, because the request uses all
        // of them.
        getDailyReport();

        return view;
    }

    /**
     * The dialog is shown here and passed on to the request, and the flag routes the reply in
     * onResponseCallback.
     */
    private void getDailyReport(){
        progressDialog.show();
        listKey.clear();
        listValue.clear();
        listKey.add("lUserID");
        listKey.add("sDate");

        listValue.add(prefManager.getUserID());
        // The field text is sent as it stands, so anything the user typed there reaches the server
        // unchanged.
        listValue.add(selDate.getText().toString());

        ApiCallingMethods.requestForPost(listKey,listValue, Config.URL_DailyCallReport,getActivity(),DailyCallFragment.this,progressDialog,"daily_call_report");
    }

    private String getCurrentDate(){
        // The fifth of March formats as 05-03 followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(new Date());
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        try {
            // Replies with any other flag are ignored.
            if(flag.equalsIgnoreCase("daily_call_report")){
                JSONObject jsonObject = new JSONObject(response);

                if(jsonObject.getString("status").equalsIgnoreCase("Success")){

                    JSONArray mainArray = new JSONArray(jsonObject.getString("result"));

                    // Cleared only on success, so old rows are not mixed with the new ones.
                    if(dailyReportModelArrayList.size()>0){
                        dailyReportModelArrayList.clear();
                    }

                    for(int i=0 ; i<mainArray.length() ; i++){
                        JSONObject jobj = mainArray.getJSONObject(i);

                        DailyReportModel dailyReportModel = new DailyReportModel();
                        dailyReportModel.setListId(jobj.getString("srno"));
                        dailyReportModel.setSiteName(jobj.getString("sitename"));
                        // The punchtime value is stored through setLocation.
                        dailyReportModel.setLocation(jobj.getString("punchtime"));

                        dailyReportModelArrayList.add(dailyReportModel);
                    }

                    DailyReportAdapter dailyReportAdapter = new DailyReportAdapter(getActivity(),dailyReportModelArrayList);
                    dailyReportList.setAdapter(dailyReportAdapter);
                    dailyReportList.setExpanded(true);
                    errorMsg.setVisibility(View.GONE);
                }else{
                    // The message is read from the key errror; if that key is absent, the
                    // JSONException path shows the generic dialog.
                    errorMsg.setText(jsonObject.getString("errror"));
                    errorMsg.setVisibility(View.VISIBLE);
                }
            }
        }catch (JSONException ex){
            // Any parsing failure ends in a generic error dialog rather than partial UI changes.
            ex.printStackTrace();
            Config.showDialog("Error","Something went wrong..!",getActivity());
        }
    }

    @Override
    public void onErrorCallback(String error) {
        // Concatenating with an empty string shows a null error as the text null.
        Config.showDialog("Error",""+error,getActivity());
    }

    @Override
    public void onClick(View view) {

        // The picker gets the date button's id under the key id.
        if(view.getId() == R.id.selDate){
            DialogFragment picker = new DatePickerFragment();
            Bundle bdl = new Bundle();
            bdl.putInt("id",R.id.dateBtn);
            picker.setArguments(bdl);
            picker.show(getFragmentManager(), "datePicker");
        }

        if(view.getId() == R.id.dateBtn){
            // Reloads the report for the date currently in the field.
            getDailyReport();
        }
    }
}
