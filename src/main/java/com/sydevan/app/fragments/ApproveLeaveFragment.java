/*
 * Lists the leave requests returned for the logged-in user to approve, and opens a tapped one in
 * ApprovalLeaveDetail. onCreateView builds the views, posts the user ID to the approval-list
 * endpoint and sets the item click handler. The reply arrives in onResponseCallback, which parses
 * each request and its nested per-day rows into models and binds them to the list. A tap passes
 * the request's fields in a Bundle and its per-day rows through the static
 * Config.leaveapprovallist, then adds a back-stack entry so back returns here.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.adapters.LeaveApprovalAdapter;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.LeaveApprovalListModel;
import com.sydevan.app.models.LeaveApprovalModel;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveLeaveFragment extends Fragment implements ApiResponseCallBack{
    private ListView leaveApproval;
    private LeaveApprovalAdapter leaveApprovalAdapter;
    private TextView errorMsg;
    private List<String> listKey;
    private List<String> listValue;
    private ProgressDialog progressDialog;
    /**
     * The runtime class name, used as the log tag for the raw response.
     */
    public String TAG = this.getClass().getName();

    private PrefManager prefManager;
    /**
     * Reused across replies and cleared before each successful parse, so a repeated reply doesn't
     * duplicate rows.
     */
    ArrayList<LeaveApprovalModel>leaveApprovalModelArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_leave,container, false);

        leaveApproval = (ListView)view.findViewById(R.id.leaveApproval);
        errorMsg = (TextView) view.findViewById(R.id.errorMsg);

        listKey = new ArrayList<String>();
        listValue = new ArrayList<String>();
        prefManager = new PrefManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");

        // The request starts before the click listener is set. Its reply is handled later in
        // onResponseCallback.
        getLeaveApproveList();
        leaveApproval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so they are the models built in onResponseCallback.
                LeaveApprovalModel leaveApprovalModel = (LeaveApprovalModel)parent.getItemAtPosition(position);
                Fragment detailFragment = new ApprovalLeaveDetail();
                Bundle bundle = new Bundle();
                bundle.putString("Id",leaveApprovalModel.getId());
                bundle.putString("StartDate",leaveApprovalModel.getStartDate());
                bundle.putString("EndDate", leaveApprovalModel.getEndDate());
                bundle.putString("Remark",leaveApprovalModel.getRemarks());
                // Passed as text; ApprovalLeaveDetail parses it as an integer to choose its codes.
                bundle.putString("Approved",leaveApprovalModel.getApproved());
                // The per-day rows go through a static field rather than the Bundle.
                // ApprovalLeaveDetail reads that field in its onCreateView, so it must be set
                // before this transaction runs.
                Config.leaveapprovallist = leaveApprovalModel.getItems();
                detailFragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The back-stack entry lets back return to this list from the detail screen.
                fragmentManager.beginTransaction().replace(R.id.frameLayout,detailFragment).addToBackStack(null).commit();
            }
        });
        return view;
    }
    /**
     * Appends to the key and value lists without clearing them. It runs once per onCreateView,
     * where both lists are freshly created, so each request holds one pair.
     */
    private void getLeaveApproveList() {
        progressDialog.show();
        listKey.add("lUserID");

        listValue.add(prefManager.getUserID());

        ApiCallingMethods.requestForPost(listKey,listValue,Config.URL_GetLeaveApprovalList,getActivity(),
                this, progressDialog,"leave_approval_list");
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        try{
            // Only the "leave_approval_list" reply is handled; any other flag is ignored.
            if(flag.equalsIgnoreCase("leave_approval_list")) {
                Log.i(TAG, "EPAYOPPO" + response);
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    // Each entry of result is one request. Every key read below must be present,
                    // or getString throws and the catch shows the generic error.
                    JSONArray mainArray = new JSONArray(jsonObject.getString("result"));
                    if (leaveApprovalModelArrayList.size() > 0)
                        leaveApprovalModelArrayList.clear();
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject jobj = mainArray.getJSONObject(i);
                        LeaveApprovalModel leaveApprovalModel = new LeaveApprovalModel();
                        leaveApprovalModel.setId(jobj.getString("id"));
                        leaveApprovalModel.setEmpName(jobj.getString("EmpName"));
                        leaveApprovalModel.setEmpCode(jobj.getString("EmpCode"));
                        leaveApprovalModel.setDocumentNo(jobj.getString("DocumentNo"));
                        leaveApprovalModel.setDocumentDate(jobj.getString("DocumentDate"));
                        leaveApprovalModel.setStartDate(jobj.getString("StartDate"));
                        leaveApprovalModel.setEndDate(jobj.getString("EndDate"));
                        leaveApprovalModel.setRemarks(jobj.getString("Remarks"));
                        leaveApprovalModel.setApproved(jobj.getString("Approved"));
                        leaveApprovalModel.setEmergencyContactNo(jobj.getString("EmergencyContactNo"));
                        // LeaveDet holds that request's per-day rows; an empty array gives an
                        // empty items list.
                        JSONArray innerArray = new JSONArray(jobj.getString("LeaveDet"));
                        ArrayList<LeaveApprovalListModel> leaveApprovalListModelArrayList = new ArrayList<>();
                        for (int x = 0; x < innerArray.length(); x++) {
                            JSONObject jobj1 = innerArray.getJSONObject(x);
                            LeaveApprovalListModel leaveApprovalListModel = new LeaveApprovalListModel();
                            leaveApprovalListModel.setListId(jobj1.getString("Id"));
                            leaveApprovalListModel.setLeaveDate(jobj1.getString("LeaveDate"));
                            leaveApprovalListModel.setDays(jobj1.getString("Days"));
                            leaveApprovalListModel.setLeaveName(jobj1.getString("LeaveName"));
                            leaveApprovalListModelArrayList.add(leaveApprovalListModel);

                        }
                        leaveApprovalModel.setItems(leaveApprovalListModelArrayList);
                        leaveApprovalModelArrayList.add(leaveApprovalModel);
                    }
                    // A new adapter is built on each successful reply over the same reused list,
                    // and the list is shown in place of the message.
                    leaveApprovalAdapter = new LeaveApprovalAdapter(getActivity(), leaveApprovalModelArrayList);
                    leaveApproval.setAdapter(leaveApprovalAdapter);
                    leaveApproval.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.GONE);
                }else {
                    // On a non-success status, the list is hidden and the server's text from the
                    // "errror" key is shown.
                    leaveApproval.setVisibility(View.GONE);
                    errorMsg.setText(jsonObject.getString("errror"));
                    errorMsg.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A parse failure leaves the current adapter in place and reports the problem in a
            // dialog.
            e.printStackTrace();
            Config.showDialog("Error","Something went wrong..!",getActivity());
        }
    }

    @Override
    public void onErrorCallback(String error) {
        // Concatenating with "" turns a null error into the text "null".
        Config.showDialog("Error",""+error,getActivity());
    }
}
