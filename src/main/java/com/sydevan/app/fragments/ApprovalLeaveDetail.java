/*
 * Shows one leave request and sends the approver's accept or reject decision to the server.
 * onCreateView reads the request's own fields from the fragment arguments and its per-day rows
 * from the static Config.leaveapprovallist, which ApproveLeaveFragment sets just before opening
 * this screen. Accept posts at once with an empty reason. Reject first opens a dialog that demands
 * a reason, then rejectLeave posts it. Both go to the same endpoint as five paired key/value
 * entries, and onResponseCallback returns to the approval list once the server reports success.
 */
package com.sydevan.app.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.adapters.LeaveApprovalListAdapter;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.ExpendableHeightListView;
import com.sydevan.app.models.LeaveApprovalListModel;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalLeaveDetail extends Fragment implements View.OnClickListener, ApiResponseCallBack {
    TextView remarkValue,errorMsg;
    EditText comments;
    Button reject_btn,cancel_btn;
    LinearLayout pg_layout;
    ExpendableHeightListView leaveApprovalList;
    ArrayList<LeaveApprovalListModel> leaveApprovalListModelArrayList;
    /**
     * Codes sent as iApprove, chosen in onCreateView from the request's current Approved value;
     * one is for accept and one for reject.
     */
    int iApprovedaccept,iApprovedreject;

    /**
     * Copied from the arguments Bundle: Id is sent as lLeaveID, Remark is displayed and Approved
     * picks the two codes above.
     */
    String Id,StartDate,EndDate,Remark,Approved;

    int Position;

    private PrefManager prefManager;
    /**
     * Paired lists: the key at each index goes with the value at the same index. Both are cleared
     * before every post, so a second tap does not append to the first request.
     */
    private List<String> listKey;
    private List<String> listValue;
    /**
     * Shown before each post and handed to requestForPost along with this fragment as the
     * callback.
     */
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_approval_leave_detail,container, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait..!");

        // Arguments are required here. Without them b is null and the first getString throws.
        Bundle b = getArguments();
        Id = b.getString("Id");
        StartDate = b.getString("StartDate");
        EndDate = b.getString("EndDate");
        Remark = b.getString("Remark");
        Approved = b.getString("Approved");

        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        prefManager = new PrefManager(getActivity());
        // The same list object the tapped list item carried, not a copy, so the adapter below
        // shows those rows directly.
        leaveApprovalListModelArrayList = Config.leaveapprovallist;

        remarkValue = (TextView)rootView.findViewById(R.id.remarkValue);
        leaveApprovalList = (ExpendableHeightListView) rootView.findViewById(R.id.leaveApprovalList);
        pg_layout = (LinearLayout)rootView.findViewById(R.id.pg_layout);
        errorMsg = (TextView)rootView.findViewById(R.id.errorMsg);

        // The approve/reject codes sent to the server depend on the leave's current approval state
        int approvedvalue=Integer.parseInt(Approved);
        // Example: Approved "1" gives accept 4 and reject 5; "0" or any other integer gives 1 and
        // 2. Text that isn't an integer makes parseInt throw before the view is returned.
        if (approvedvalue == 1) {
            iApprovedaccept = 4;
            iApprovedreject = 5;
        }else{
            iApprovedaccept = 1;
            iApprovedreject = 2;
        }
        rootView.findViewById(R.id.accept).setOnClickListener(this);
        rootView.findViewById(R.id.reject).setOnClickListener(this);

        remarkValue.setText(Remark);

        LeaveApprovalListAdapter leaveApprovalListAdapter = new LeaveApprovalListAdapter(getActivity(),R.layout.approval_leave_list_style,leaveApprovalListModelArrayList);
        leaveApprovalList.setAdapter(leaveApprovalListAdapter);
        leaveApprovalList.setExpanded(true);

        return  rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept){
            progressDialog.show();

            listKey.clear();
            listValue.clear();
            // The key order must match the value order below: user, leave, code, reason, location.
            listKey.add("lUserID"); listKey.add("lLeaveID"); listKey.add("iApprove");
            listKey.add("sReason"); listKey.add("sLocation");

            listValue.add(prefManager.getUserID());
            listValue.add(Id);
            listValue.add(String.valueOf(iApprovedaccept));
            // Accept sends an empty reason; only a reject carries typed text.
            listValue.add("");
            // Location is sent as latitude and longitude joined by a colon, read from the static
            // MainActivity.mCurrentLocation, which must be non-null when the button is tapped.
            listValue.add(MainActivity.mCurrentLocation.getLatitude() + ":" +
                    MainActivity.mCurrentLocation.getLongitude());

            // The flag "Approve_leave" comes back in onResponseCallback and picks the follow-up
            // there.
            ApiCallingMethods.requestForPost(listKey,listValue, Config.URL_SetLeaveLogApprove,getActivity(),this,progressDialog,"Approve_leave");
        }
        if (v.getId() == R.id.reject) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reject_dialog);
            // Back and outside taps can't close the dialog; only its two buttons dismiss it.
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // Stretches the dialog to the full screen width with height fitted to its content, and
            // skips this if there is no window.
            if (window != null) {
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }

            reject_btn = (Button) dialog.findViewById(R.id.reject_btn);
            cancel_btn = (Button) dialog.findViewById(R.id.cancel_btn);
            comments = (EditText) dialog.findViewById(R.id.comments);

            reject_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty reason keeps the dialog open and shows a warning. TextUtils.isEmpty
                    // only checks for zero length, so a reason made of spaces passes.
                    if (TextUtils.isEmpty(comments.getText().toString()))
                        Config.showDialog("Warning", "Please write a reason for reject", getActivity());
                    else {
                        // The dialog closes before the request starts, so only the progress dialog
                        // shows while it runs.
                        dialog.dismiss();
                        rejectLeave(comments.getText().toString());
                    }
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the same request as accept, except for the reject code, the typed reason and the flag
     * "Reject_leave".
     */
    private void rejectLeave(String comments) {
        progressDialog.show();

        listKey.clear();
        listValue.clear();
        listKey.add("lUserID"); listKey.add("lLeaveID"); listKey.add("iApprove");
        listKey.add("sReason"); listKey.add("sLocation");

        listValue.add(prefManager.getUserID());
        listValue.add(Id);
        listValue.add(String.valueOf(iApprovedreject));
        listValue.add(comments);
        listValue.add(MainActivity.mCurrentLocation.getLatitude() + ":" +
                MainActivity.mCurrentLocation.getLongitude());

        ApiCallingMethods.requestForPost(listKey,listValue, Config.URL_SetLeaveLogApprove,getActivity(),this,progressDialog,"Reject_leave");
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        // Once the server accepts the decision, both outcomes load a new list screen without a
        // back-stack entry; a refusal shows its message and stays here. An unknown or null flag
        // does nothing.
        try {
            // A body that isn't JSON, or has no "status" key, throws into the catch below, which
            // shows a generic error and stays on this screen.
            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getString("status").equalsIgnoreCase("Success")) {
                // The server's message is read from the key "errror" as spelled; if that key is
                // absent, the catch shows the generic message instead.
                Config.showDialog("Error", jsonObject.getString("errror"), getActivity());
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Config.showDialog("Error", "Something went wrong..!", getActivity());
            return;
        }
        // Each branch builds a fresh ApproveLeaveFragment, which fetches the list again in its own
        // onCreateView.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (flag != null && flag.equalsIgnoreCase("Approve_leave")){
            fragmentManager.beginTransaction().replace(R.id.frameLayout,new ApproveLeaveFragment()).commit();
        }else if (flag != null && flag.equalsIgnoreCase("Reject_leave")) {
            fragmentManager.beginTransaction().replace(R.id.frameLayout, new ApproveLeaveFragment()).commit();
        }
    }

    @Override
    public void onErrorCallback(String error) {
        // Concatenating with "" turns a null error into the text "null" rather than passing null
        // on.
        Config.showDialog("Error",""+error,getActivity());
    }
}
