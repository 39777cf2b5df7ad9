/*
 * Shows the user's documents grouped by type in an expandable list. On creation it makes sure an
 * ePayDocuments folder exists on external storage, then posts the user ID to fetch the documents
 * if a connection is available. The reply is a list of types, each with its own Documents array.
 * Type names become group headers, and each header maps in listDataChild to its name-and-path
 * items; both are handed to MyDocumentAdapter.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.sydevan.app.R;
import com.sydevan.app.adapters.MyDocumentAdapter;
import com.sydevan.app.beans.MydocInfoItem;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.ConnectionDetector;
import com.sydevan.app.preferences.PrefManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDocFragment extends Fragment implements ApiResponseCallBack {
    private ExpandableListView Mydocexpandable;
    private MyDocumentAdapter adapter;
    private PrefManager prefManager;
    /**
     * Only listHeader is created at declaration; listKey and listValue are created in onCreateView
     * before any request uses them.
     */
    private List<String> listKey, listValue, listHeader = new ArrayList<>();
    private ProgressDialog progressDialog;
    private List<MydocInfoItem> listDocItems;

    /**
     * Maps each header name to its document items; a reply replaces the entry for each name it
     * contains, but the map itself is never cleared.
     */
    HashMap<String, List<MydocInfoItem>> listDataChild =
            new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mydocument, container, false);
        Mydocexpandable = (ExpandableListView) view.findViewById(R.id.Mydocexpendableview);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        prefManager = new PrefManager(getActivity());
        listDocItems = new ArrayList<>();
        listKey = new ArrayList<>();
        listValue = new ArrayList<>();

        // The folder is created only when it is missing, and this happens before any request is
        // sent.
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ePayDocuments";
        File folderPath = new File(dirName);
        if (!folderPath.exists()) {
            folderPath.mkdirs();
        }

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Without a connection no request is sent, and the list stays without an adapter.
        if (cd.isConnectingToInternet()) {
            progressDialog.show();
            getMyDocData();
        } else {
            ConnectionDetector.showInternetDialog(getActivity());
        }

        return view;
    }

    /**
     * Posts lUserID with an empty flag, since this fragment makes only one kind of request.
     */
    private void getMyDocData() {
        listKey.add("lUserID");
        listValue.add(prefManager.getUserID());
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_MyDocuments, getActivity(), this, progressDialog, "");
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        Log.e("responece", response);
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            // A status other than Success is ignored and leaves the list as it was.
            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                // The result is a string-encoded JSON array, parsed a second time here.
                jsonArray = new JSONArray(jsonObject.getString("result"));
                if (listDocItems.size() > 0) {
                    listDocItems.clear();
                }
                listHeader.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    MydocInfoItem myDocumentModel = new MydocInfoItem();
                    myDocumentModel.setId(jobj.getString("id"));
                    myDocumentModel.setDocumentTypeName(jobj.getString("DocumentTypeName"));
                    List<MydocInfoItem> list = new ArrayList<>();
                    listHeader.add(jobj.getString("DocumentTypeName"));

                    // Each group's Documents value is also a string-encoded array, parsed per
                    // group into name-and-path items.
                    JSONArray jsonarrayDocument = new JSONArray(jobj.getString("Documents"));
                    for (int j = 0; j < jsonarrayDocument.length(); j++) {
                        JSONObject jobjDoc = jsonarrayDocument.getJSONObject(j);
                        MydocInfoItem item = new MydocInfoItem();
                        item.setDocumentName(jobjDoc.getString("DocumentName"));
                        item.setDocumentPath(jobjDoc.getString("DocumentPath"));
                        list.add(item);
                    }
                    // The header is looked up by loop index, which matches the name added above
                    // because listHeader is cleared for each reply. If two groups share a name,
                    // the later one replaces the first in the map while the name appears twice as
                    // a header.
                    listDataChild.put(listHeader.get(i), list);
                }
                // A new adapter is built from the refreshed headers and map on each successful
                // reply.
                adapter = new MyDocumentAdapter(getActivity(), listHeader, listDataChild);
                Mydocexpandable.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are only logged, and the user sees no message.
     */
    @Override
    public void onErrorCallback(String error) {
        Log.e("Error", "" + error);
    }

}
