/*
 * Lists salary menu entries fetched from the server for the saved user. On view creation it sets
 * up the list and a progress dialog. If read permission is already granted, it makes sure an
 * ePayDocuments folder exists under external storage; otherwise it asks for that permission. With
 * a connection available, it posts the user ID to the salary menu endpoint with this fragment as
 * the callback. The reply comes back through onResponseCallback, which turns each array entry into
 * an item and attaches a fresh adapter.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydevan.app.R;
import com.sydevan.app.adapters.SalaryAdapter;
import com.sydevan.app.beans.SalaryInfoItems;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.ConnectionDetector;
import com.sydevan.app.preferences.PrefManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryInfoFragment extends Fragment implements ApiResponseCallBack {

    private RecyclerView recyclerView;
    private SalaryAdapter adapter;
    private List<SalaryInfoItems> listSalaryItems;
    private ProgressDialog progressDialog;
    /**
     * Parallel POST parameter lists: the name at each index of listKey pairs with the value at the
     * same index of listValue.
     */
    private List<String> listKey, listValue;
    private PrefManager prefManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salary_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_salary);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Shown only when a request is actually sent, and handed to the request helper along with
        // this fragment.
        progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Please Wait...");

        prefManager = new PrefManager(getActivity());

        listSalaryItems = new ArrayList<SalaryInfoItems>();

        listKey = new ArrayList<String>();

        listValue = new ArrayList<String>();

        // The folder is created only when read permission is already held at this moment; a grant
        // given later through the prompt does not create it here.
        if (checkPermission()) {
            String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"ePayDocuments";
            File folderPath = new File(dirName);
            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }
        } else {
            requestPermission();
        }

        // Without a connection no request is made, so the list stays empty and only the notice
        // dialog appears.
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet()) {
            progressDialog.show();
            getSalaryData();
        } else {
            ConnectionDetector.showInternetDialog(getActivity());
        }

        return view;

    }

    /**
     * Asks the hosting activity for read access to external storage with request code 1, so the
     * answer goes to that activity's permission result handler, not to this fragment.
     */
    private void requestPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);

        }
    }

    private boolean checkPermission(){
        int result = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED){
            return true;

        } else {
            return false;
        }

    }

    /**
     * Sends the saved user ID as lUserID; if no ID was ever stored, PrefManager returns an empty
     * string and that is sent.
     */
    private void getSalaryData() {
        listKey.add("lUserID");
        listValue.add(prefManager.getUserID());
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_SalaryInfo,getActivity(),this,progressDialog,"");

    }

    /**
     * Expects a JSON object whose status equals Success, ignoring case, and whose result text
     * parses as an array of objects with id and MenuName. For example, a result of
     * [{"id":"4","MenuName":"Payslip"}] yields one item with id 4 and name Payslip. Any other
     * status leaves the list and the adapter untouched.
     */
    @Override
    public void onResponseCallback(String response, String flag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                // Clearing first keeps a repeated reply from adding its entries on top of the old
                // ones.
                if (listSalaryItems.size()>0){
                    listSalaryItems.clear();
                }
                for (int i =0; i < jsonArray.length(); i++){
                    JSONObject jobj = jsonArray.getJSONObject(i);

                    SalaryInfoItems salaryInfoModel = new SalaryInfoItems();

                    salaryInfoModel.setId(jobj.getString("id"));
                    salaryInfoModel.setItemName(jobj.getString("MenuName"));

                    listSalaryItems.add(salaryInfoModel);

                }

                // A new adapter is built on every successful reply rather than updating the old
                // one.
                adapter = new SalaryAdapter(getActivity(),listSalaryItems);
                recyclerView.setAdapter(adapter);
                
            }
        }catch (JSONException e){
            // A missing key or malformed JSON is only logged, and no adapter is set for that
            // reply.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorCallback(String response) {

    }
}
