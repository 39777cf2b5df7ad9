/*
 * Lists the user's notifications in a RecyclerView. After a connection check it posts the user ID
 * with iApproved set to "1". A reply whose status is True has its result array turned into
 * NotificationData items for NotificationAdapter, and any other status shows a dialog saying there
 * are no new notifications. It uses the fragment_salary_fragment layout and its RecyclerView, and
 * sets the activity title to Notifications.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydevan.app.R;
import com.sydevan.app.adapters.NotificationAdapter;
import com.sydevan.app.beans.NotificationData;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.ConnectionDetector;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment implements ApiResponseCallBack {
    private NotificationAdapter adapter;
    private PrefManager prefManager;
    private List<String> listKey, listValue;
    private ProgressDialog progressDialog;
    private List<NotificationData> listNotificationData;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_salary_fragment, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_salary);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        prefManager = new PrefManager(getActivity());
        listNotificationData = new ArrayList<>();
        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        getActivity().setTitle("Notifications");

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            progressDialog.show();
            getNotificationData();
        } else {
            ConnectionDetector.showInternetDialog(getActivity());
        }
        return v;
    }

    /**
     * Keys and values are appended in matching order, lUserID with the stored user ID and
     * iApproved with "1"; the flag is empty because this is the only request.
     */
    private void getNotificationData() {
        listKey.add("lUserID");
        listKey.add("iApproved");

        listValue.add(prefManager.getUserID());
        listValue.add("1");
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_Notification, getActivity(), this, progressDialog, "");
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        Log.e("Response ", response);
        try {
            jsonObject = new JSONObject(response);
            // This endpoint signals success with "True", while the leave and document endpoints
            // use "Success".
            if (jsonObject.getString("status").equalsIgnoreCase("True")) {
                jsonArray = new JSONArray(jsonObject.getString("result"));

                // Items are appended to the list created in onCreateView; each field is read with
                // getString, which throws JSONException if a key is absent and ends the loop in
                // the catch.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    NotificationData notificationData = new NotificationData();

                    notificationData.setMessage(jobj.getString("message"));
                    notificationData.setNotifyon(jobj.getString("notifyon"));
                    notificationData.setIsread(jobj.getString("isread"));
                    notificationData.setId(jobj.getString("id"));

                    listNotificationData.add(notificationData);
                }

                adapter = new NotificationAdapter(getActivity(), listNotificationData);
                recyclerView.setAdapter(adapter);
            } else {
                // Any status other than True is reported to the user as having no new
                // notifications.
                Config.showDialog("Uh..!", "You don't have any new notifications", getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The error text is dropped, and a fixed toast is shown instead.
     */
    @Override
    public void onErrorCallback(String error) {
        Toast.makeText(getActivity(), "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
    }
}
