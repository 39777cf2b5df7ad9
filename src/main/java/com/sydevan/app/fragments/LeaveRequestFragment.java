/*
 * Builds a two-step leave application screen. On creation it posts the user ID and the current
 * month to fetch leave types with their balances. It fills the spinner with those types plus a
 * placeholder at position 0, and keeps the chosen type's ID, name and balance in fields. Pressing
 * next validates the form and posts the date range to get the working days, which fill a per-day
 * list and swap the form for the submit panel. Submitting checks that every day has a status,
 * totals the days against the balance and posts the final request; each reply returns through
 * onResponseCallback, told apart by its flag string.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.adapters.LeaveRequestAdapter;
import com.sydevan.app.adapters.LeaveTypeAdapter;
import com.sydevan.app.beans.LeaveRequestModel;
import com.sydevan.app.beans.LeaveTypeItem;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.DatePickerFragment;
import com.sydevan.app.models.ExpendableHeightListView;
import com.sydevan.app.preferences.PrefManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and API callback, so all three requests share listKey, listValue
 * and progressDialog; postLeaveRequest and postFinalLeaveRequest clear and refill the lists, while
 * getLeaveTypeList only appends to the lists freshly created in onCreateView.
 */
public class LeaveRequestFragment extends Fragment implements View.OnClickListener, ApiResponseCallBack {
    public String TAG = this.getClass().getName();
    private Spinner leaveType;
    private EditText startDate, endDate, remark;
    private ExpendableHeightListView leaveRequestList;
    private LeaveRequestAdapter leaveRequestAdapter;
    private ProgressDialog progressDialog;
    /**
     * Parallel lists of form field names and values for ApiCallingMethods.requestForPost; entry i
     * of listKey pairs with entry i of listValue, so both must be filled in the same order.
     */
    private List<String> listKey, listValue;
    private PrefManager prefManager;

    private String[] leaveTypeOption = {"Select Leave Type", "LWP", "CL", "EL", "SL"};
    private LinearLayout submitLayout, topView;
    private ScrollView mainLayout;
    private TextView errorMsg, leavedetailMsg;
    /**
     * Spinner data; after a successful leave-type reply, index 0 holds the placeholder with ID
     * "0", which the next button detects through selectedLeaveTypeId == 0.
     */
    private ArrayList<LeaveTypeItem> leaveTypeModelArrayList = new ArrayList<>();
    /**
     * One entry per working day returned for the chosen range; each status is edited through
     * LeaveRequestAdapter and read back on submit.
     */
    private ArrayList<LeaveRequestModel> leaveRequestModelArrayList = new ArrayList<>();
    /**
     * ID of the selected spinner item; 0 means the placeholder is selected or nothing has been
     * chosen yet.
     */
    int selectedLeaveTypeId = 0;
    /**
     * Total days requested, summed on submit with 0.5 for each "Half" day and 1.0 for any other
     * status.
     */
    double leavenumber = 0;
    private String selectedLeaveType;
    /**
     * Balance of the selected leave type, parsed from its string; the placeholder gives 0, and the
     * submit total must not exceed it.
     */
    double balanceofleave;
    /**
     * Calendar month numbered 1 to 12, set by getMonth before the leave-type request.
     */
    int currentmonth;
    int balanceleave = 3;
    String leavetypeapply;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_request, container, false);
        leaveType = (Spinner) view.findViewById(R.id.leaveType);
        startDate = (EditText) view.findViewById(R.id.startDate);
        endDate = (EditText) view.findViewById(R.id.endDate);
        remark = (EditText) view.findViewById(R.id.remark);
        leaveRequestList = (ExpendableHeightListView) view.findViewById(R.id.leaveRequestList);
        submitLayout = (LinearLayout) view.findViewById(R.id.submitLayout);
        topView = (LinearLayout) view.findViewById(R.id.topView);
        mainLayout = (ScrollView) view.findViewById(R.id.mainLayout);
        errorMsg = (TextView) view.findViewById(R.id.errorMsg);
        leavedetailMsg = (TextView) view.findViewById(R.id.leavedetailMsg);

        // One dialog serves every request: it is shown before each post and handed to
        // requestForPost along with the callback.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        prefManager = new PrefManager(getActivity());

        view.findViewById(R.id.submitLeaveRequest).setOnClickListener(LeaveRequestFragment.this);
        view.findViewById(R.id.next).setOnClickListener(LeaveRequestFragment.this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        // getMonth has to run before getLeaveTypeList, because that request sends currentmonth and
        // would otherwise send 0.
        try {
            getMonth();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getLeaveTypeList();

        leaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LeaveTypeItem leaveTypeModel = (LeaveTypeItem) parent.getItemAtPosition(position);
                // The server's id and balance strings are parsed as numbers; for the placeholder
                // they are both "0".
                selectedLeaveTypeId = Integer.parseInt(leaveTypeModel.getId());
                selectedLeaveType = leaveTypeModel.getLeaveName();
                leavetypeapply = leaveTypeModel.getLeaveName();
                balanceofleave = Double.parseDouble(leaveTypeModel.getLeavebalance());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Posts lUserID and iMonth with flag "leave_type_list"; the reply fills the spinner in
     * onResponseCallback.
     */
    private void getLeaveTypeList() {
        progressDialog.show();
        listKey.add("lUserID");
        listKey.add("iMonth");
        listValue.add(prefManager.getUserID());
        listValue.add(String.valueOf(currentmonth));
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetLeaveStatus, getActivity(), this, progressDialog, "leave_type_list");
    }

    private void getMonth() throws ParseException {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1 and December gives 11 + 1 = 12.
        currentmonth = 1 + cal.get(Calendar.MONTH);
    }

    @Override
    public void onClick(View view) {
        // Each date field opens a DatePickerFragment whose arguments carry that field's view ID
        // under "id"; both pickers use the tag "datePicker".
        if (view.getId() == R.id.startDate) {
            DialogFragment newFragment = new DatePickerFragment();
            Bundle bdl = new Bundle();
            bdl.putInt("id", R.id.startDate);
            newFragment.setArguments(bdl);
            newFragment.show(getFragmentManager(), "datePicker");
        }

        if (view.getId() == R.id.endDate) {
            DialogFragment newFragment = new DatePickerFragment();
            Bundle bdl = new Bundle();
            bdl.putInt("id", R.id.endDate);
            newFragment.setArguments(bdl);
            newFragment.show(getFragmentManager(), "datePicker");
        }

        // Submitting depends on next having built the day list; leaveRequestAdapter is only
        // created in the post_leave_request reply, so before that it is null and the
        // NullPointerException is caught below.
        if (view.getId() == R.id.submitLeaveRequest) {
            leaveRequestAdapter.notifyDataSetChanged();
            // x counts days that have a status up to the first one that lacks it; for example,
            // with three days and a blank second status, the loop stops at x = 1, so nothing is
            // posted.
            int x = 0;
            try {
                // Stop at the first day without a chosen status
                for (int i = 0; i < leaveRequestModelArrayList.size(); i++) {

                    if (leaveRequestModelArrayList.get(i).getStatus().equalsIgnoreCase("") || leaveRequestModelArrayList.get(i).getStatus().equalsIgnoreCase("Select Status")) {
                        Config.showDialog("Warning", "Please select status!", getActivity());
                        break;
                    }
                    x++;
                }

                // An empty day list also passes this check, which gives an empty array and a total
                // of 0.
                if (leaveRequestModelArrayList.size() == x) {
                    JSONArray jsonArray = new JSONArray();
                    leavenumber = 0;
                    for (int y = 0; y < leaveRequestModelArrayList.size(); y++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.accumulate("Dates", leaveRequestModelArrayList.get(y).getDate());
                        jsonObject.accumulate("Status", leaveRequestModelArrayList.get(y).getStatus());
                        double leaveNo;
                        // Any status other than Half counts as a full day; for example, one Half
                        // day and two other days give 0.5 + 1.0 + 1.0 = 2.5, which passes a
                        // balance of 3.0 but fails a balance of 2.0.
                        if (leaveRequestModelArrayList.get(y).getStatus().equalsIgnoreCase("Half")) {
                            leaveNo = 0.5;
                        } else {
                            leaveNo = 1.0;
                        }
                        leavenumber = leavenumber + leaveNo;
                        jsonArray.put(jsonObject);
                    }
                    // A total equal to the balance is allowed; when the total is over, it is reset
                    // to 0 and nothing is posted.
                    if (leavenumber <= balanceofleave) {
                        postFinalLeaveRequest(jsonArray);
                    } else {
                        leavenumber = 0;
                        Config.showDialog("Warning..!", "Insufficient Leave...!!!", getActivity());
                    }
                }
            } catch (NullPointerException | NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }

        // Next clears any earlier day list before validating, so a failed check leaves it empty;
        // the checks run in order and only the first missing field is reported.
        if (view.getId() == R.id.next) {
            if (leaveRequestModelArrayList.size() > 0) {
                leaveRequestModelArrayList.clear();
            }

            if (selectedLeaveTypeId == 0) {
                Config.showDialog("Warning..!", "Please select leave type!", getActivity());
            } else if (startDate.getText().toString().equalsIgnoreCase("")) {
                Config.showDialog("Warning..!", "Please choose start date!", getActivity());
            } else if (endDate.getText().toString().equalsIgnoreCase("")) {
                Config.showDialog("Warning", "Please choose end date!", getActivity());
            } else if (remark.getText().toString().equalsIgnoreCase("")) {
                Config.showDialog("Warning", "Please enter your remark!", getActivity());
            } else {
                postLeaveRequest();
            }
        }
    }

    /**
     * Asks for the working days between the two date strings exactly as they appear in the fields;
     * the reply carries flag "post_leave_request".
     */
    private void postLeaveRequest() {
        listKey.clear();
        listValue.clear();
        progressDialog.show();
        listKey.add("lUserID");
        listKey.add("sFromDate");
        listKey.add("sToDate");

        listValue.add(prefManager.getUserID());
        listValue.add(startDate.getText().toString());
        listValue.add(endDate.getText().toString());

        Log.i(TAG, "EPAYOPPO" + listKey + "listvalue" + listValue);
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetWorkingDays, getActivity(), this, progressDialog, "post_leave_request");
    }

    /**
     * Values are added in the same order as the keys, so dTotHrs is "0", sLocation is
     * latitude:longitude, and lst carries the per-day JSON array as a string.
     */
    private void postFinalLeaveRequest(JSONArray jsonArray) {
        listKey.clear();
        listValue.clear();
        progressDialog.show();
        listKey.add("lUserID");
        listKey.add("lLeaveID");
        listKey.add("sFromDate");
        listKey.add("sToDate");
        listKey.add("dTotHrs");
        listKey.add("sLocation");
        listKey.add("lst");
        listKey.add("sRemark");

        listValue.add(prefManager.getUserID());
        listValue.add(String.valueOf(selectedLeaveTypeId));
        listValue.add(startDate.getText().toString());
        listValue.add(endDate.getText().toString());
        listValue.add("0");
        // Reads the static location held on MainActivity and joins latitude and longitude with a
        // colon.
        listValue.add(MainActivity.mCurrentLocation.getLatitude() +
                ":" + MainActivity.mCurrentLocation.getLongitude());
        listValue.add(jsonArray.toString());
        listValue.add(remark.getText().toString());


        Log.i(TAG, "EPAYOPPO" + listKey + "listvalue" + listValue);
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_PostLeaveRequest, getActivity(), this, progressDialog, "post_final_leave_request");
    }


    /**
     * Dispatches on the flag given to requestForPost; the three flags differ, so at most one
     * branch runs, and a JSONException in any reply hides the whole form behind a generic error.
     */
    @Override
    public void onResponseCallback(String response, String flag) {
        JSONObject jsonObject;
        JSONArray jsonArray;

        try {
            if (flag.equalsIgnoreCase("leave_type_list")) {
                Log.i(TAG, "EPAYOPPO" + response);
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    // The result holds a JSON array encoded as a string, so it is read with
                    // getString and parsed a second time.
                    jsonArray = new JSONArray(jsonObject.getString("result"));
                    leaveTypeModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        LeaveTypeItem leaveTypeModel = new LeaveTypeItem();
                        leaveTypeModel.setId(jobj.getString("id"));
                        leaveTypeModel.setLeaveName(jobj.getString("leave"));
                        leaveTypeModel.setLeavebalance(jobj.getString("balance"));
                        leaveTypeModelArrayList.add(leaveTypeModel);
                    }

                    // The placeholder is inserted at index 0 after the server entries are loaded,
                    // so spinner position 0 maps to ID 0 and balance 0.
                    LeaveTypeItem leaveTypeModel = new LeaveTypeItem();
                    leaveTypeModel.setId("0");
                    leaveTypeModel.setLeaveName("Select Leave Type");
                    leaveTypeModel.setLeavebalance("0");

                    leaveTypeModelArrayList.add(0, leaveTypeModel);
                    LeaveTypeAdapter leaveTypeAdapter = new LeaveTypeAdapter(getActivity(), leaveTypeModelArrayList);
                    leaveType.setAdapter(leaveTypeAdapter);
                    mainLayout.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.GONE);

                } else {
                    // On failure the form is hidden and the server's message is shown from the key
                    // "errror".
                    mainLayout.setVisibility(View.GONE);
                    errorMsg.setText(jsonObject.getString("errror"));
                    errorMsg.setVisibility(View.VISIBLE);
                }
            }

            if (flag.equalsIgnoreCase("post_final_leave_request")) {
                Log.i(TAG, "EPAYOPPO" + response);
                jsonObject = new JSONObject(response);

                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    // On success the form is reset and the view returns to the first step, with
                    // the day panel hidden.
                    leaveType.setSelection(0);
                    startDate.setText("");
                    endDate.setText("");
                    remark.setText("");
                    Config.showDialog("Message", jsonObject.getString("result"), getActivity());
                    submitLayout.setVisibility(View.GONE);
                    topView.setVisibility(View.VISIBLE);
                    leavedetailMsg.setVisibility(View.GONE);
                } else {
                    Config.showDialog("Error", jsonObject.getString("errror"), getActivity());
                }
            }

            if (flag.equalsIgnoreCase("post_leave_request")) {
                Log.i(TAG, "EPAYOPPO" + response);
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    // Day rows are appended to a list that the next click has already cleared, so
                    // the list holds only this range.
                    jsonArray = new JSONArray(jsonObject.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        LeaveRequestModel leaveRequestModel = new LeaveRequestModel();
                        leaveRequestModel.setSrno(jobj.getString("srno"));
                        leaveRequestModel.setDate(jobj.getString("date"));
                        leaveRequestModel.setStartDate(startDate.getText().toString());
                        leaveRequestModel.setEndDate(endDate.getText().toString());
                        leaveRequestModel.setRemark(remark.getText().toString());
                        // Each day's status starts from the server's "hrs" value, so a day the
                        // server sends with a blank value must be set by hand before submitting.
                        leaveRequestModel.setStatus(jobj.getString("hrs"));
                        leaveRequestModel.setSelectionPosition(1);

                        leaveRequestModelArrayList.add(leaveRequestModel);
                    }

                    // A new adapter is built for each reply, and submit calls notifyDataSetChanged
                    // on it.
                    leaveRequestAdapter = new LeaveRequestAdapter(getActivity(), R.layout.leave_request_style, leaveRequestModelArrayList);
                    leaveRequestList.setAdapter(leaveRequestAdapter);
                    leaveRequestList.setExpanded(true);
                    leavedetailMsg.setText("Leave : " + selectedLeaveType + " , Balance Leave : " + balanceofleave);
                    leavedetailMsg.setVisibility(View.VISIBLE);
                    // Swaps the steps: the submit panel and leave summary show while the top form
                    // hides.
                    submitLayout.setVisibility(View.VISIBLE);
                    topView.setVisibility(View.GONE);
                } else {
                    Config.showDialog("Error", jsonObject.getString("errror"), getActivity());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mainLayout.setVisibility(View.GONE);
            errorMsg.setText("Something went wrong..");
            errorMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "" + error turns a null error into the text "null" instead of failing.
     */
    @Override
    public void onErrorCallback(String error) {
        Config.showDialog("Error", "" + error, getActivity());
    }
}
