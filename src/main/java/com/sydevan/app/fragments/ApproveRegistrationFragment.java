/*
 * Fetches the employee approval list for the logged-in user and opens a tapped entry in
 * EmployeeRegApprovalDetail. onCreateView posts the user ID to the endpoint and sets the click
 * handler. onResponseCallback turns each entry of the reply into an EmployeeRegAppModel and binds
 * the list, or shows the server's message instead. Unlike the leave list, every field the detail
 * screen gets travels in the Bundle, mostly under the reply's own key names. The tap adds a
 * back-stack entry, so back returns to this list.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.adapters.EmployeeRegAppAdapter;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.EmployeeRegAppModel;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveRegistrationFragment extends Fragment implements ApiResponseCallBack {
    ListView employeeApproval;
    EmployeeRegAppAdapter employeeRegAppAdapter;
    TextView errorMsg;
    /**
     * Hidden once a reply is handled, whether it succeeded, failed or could not be parsed.
     */
    LinearLayout pg_layout;
    private ProgressDialog progressDialog;
    private List<String> listKey;
    private List<String> listValue;
    private PrefManager prefManager;
    /**
     * Reused across replies and cleared before each successful parse, so a repeated reply doesn't
     * duplicate rows.
     */
    ArrayList<EmployeeRegAppModel> employeeRegAppModelArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approve_registration, container, false);
        employeeApproval = (ListView) view.findViewById(R.id.employeeApproval);
        pg_layout = (LinearLayout) view.findViewById(R.id.pg_layout);
        errorMsg = (TextView) view.findViewById(R.id.errorMsg);

        listKey = new ArrayList<String>();
        listValue = new ArrayList<String>();
        prefManager = new PrefManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        // The request starts before the click listener is set. Its reply is handled later in
        // onResponseCallback.
        getRegistrationList();
        employeeApproval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so they are the models built in onResponseCallback.
                EmployeeRegAppModel employeeRegAppModel = (EmployeeRegAppModel) parent.getItemAtPosition(position);

                Fragment detailFragment = new EmployeeRegApprovalDetail();
                Bundle bundle = new Bundle();
                // The Bundle keys match the JSON names except "Id", where the reply uses "id".
                // EmployeeRegApprovalDetail has to read exactly these keys.
                bundle.putString("Id", employeeRegAppModel.getId());
                bundle.putString("emp_name", employeeRegAppModel.getEmpName());
                bundle.putString("address", employeeRegAppModel.getAddress());
                bundle.putString("phone_no", employeeRegAppModel.getPhoneNo());
                bundle.putString("father_name", employeeRegAppModel.getFatherName());
                bundle.putString("dob", employeeRegAppModel.getDOBDate());
                bundle.putString("doj", employeeRegAppModel.getDOJDate());
                bundle.putString("state", employeeRegAppModel.getState());
                bundle.putString("city", employeeRegAppModel.getCity());
                bundle.putString("loc_name", employeeRegAppModel.getLocation());
                bundle.putString("dept_name", employeeRegAppModel.getDepartment());
                bundle.putString("desig_name", employeeRegAppModel.getDesignation());
                bundle.putString("idproof", employeeRegAppModel.getIDProof());
                bundle.putString("addressproof", employeeRegAppModel.getAddressProof());
                bundle.putString("qualification", employeeRegAppModel.getQualification());
                bundle.putString("refname", employeeRegAppModel.getRefName());
                bundle.putString("refphoneno", employeeRegAppModel.getRefPhone());
                bundle.putString("refrelationship", employeeRegAppModel.getRefRelation());
                detailFragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // The back-stack entry lets back return to this list from the detail screen.
                fragmentManager.beginTransaction().replace(R.id.frameLayout, detailFragment).addToBackStack(null).commit();
            }
        });
        return view;
    }

    /**
     * Appends to the key and value lists without clearing them. It runs once per onCreateView,
     * where both lists are freshly created, so each request holds one pair.
     */
    private void getRegistrationList() {
        progressDialog.show();
        listKey.add("lUserID");

        listValue.add(prefManager.getUserID());

        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetEmployeeApprovalList, getActivity(),
                this, progressDialog, "registration_list");
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        try {
            // Only the "registration_list" reply is handled; any other flag is ignored.
            if (flag.equalsIgnoreCase("registration_list")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    // Each entry of result is one registration. Every key read below must be
                    // present, or getString throws and the catch runs.
                    JSONArray mainArray = new JSONArray(jsonObject.getString("result"));
                    if (employeeRegAppModelArrayList.size() > 0)
                        employeeRegAppModelArrayList.clear();
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject jobj = mainArray.getJSONObject(i);
                        EmployeeRegAppModel employeeRegAppModel = new EmployeeRegAppModel();
                        employeeRegAppModel.setId(jobj.getString("id"));
                        // CreatedBy is stored on the model but is not among the values passed to
                        // the detail screen.
                        employeeRegAppModel.setCreatedBy(jobj.getString("CreatedBy"));
                        employeeRegAppModel.setEmpName(jobj.getString("emp_name"));
                        employeeRegAppModel.setAddress(jobj.getString("address"));
                        employeeRegAppModel.setPhoneNo(jobj.getString("phone_no"));
                        employeeRegAppModel.setFatherName(jobj.getString("father_name"));
                        employeeRegAppModel.setDOBDate(jobj.getString("dob"));
                        employeeRegAppModel.setDOJDate(jobj.getString("doj"));
                        employeeRegAppModel.setState(jobj.getString("state"));
                        employeeRegAppModel.setCity(jobj.getString("city"));
                        employeeRegAppModel.setLocation(jobj.getString("loc_name"));
                        employeeRegAppModel.setDepartment(jobj.getString("dept_name"));
                        employeeRegAppModel.setDesignation(jobj.getString("desig_name"));
                        employeeRegAppModel.setIDProof(jobj.getString("idproof"));
                        employeeRegAppModel.setAddressProof(jobj.getString("addressproof"));
                        employeeRegAppModel.setQualification(jobj.getString("qualification"));
                        employeeRegAppModel.setRefName(jobj.getString("refname"));
                        employeeRegAppModel.setRefPhone(jobj.getString("refphoneno"));
                        employeeRegAppModel.setRefRelation(jobj.getString("refrelationship"));
                        employeeRegAppModelArrayList.add(employeeRegAppModel);
                    }
                    // A new adapter is built on each successful reply over the same reused list,
                    // with fragment_employee_registration as its row layout.
                    employeeRegAppAdapter = new EmployeeRegAppAdapter(getActivity(), R.layout.fragment_employee_registration, employeeRegAppModelArrayList);
                    employeeApproval.setAdapter(employeeRegAppAdapter);
                    pg_layout.setVisibility(View.GONE);
                    employeeApproval.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.GONE);
                } else {
                    // On a non-success status, the list is hidden and the server's text from the
                    // "errror" key is shown in its place.
                    pg_layout.setVisibility(View.GONE);
                    employeeApproval.setVisibility(View.GONE);
                    errorMsg.setText(jsonObject.getString("errror"));
                    errorMsg.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure hides the loading layout, leaves the current adapter in place and
            // reports the problem in a dialog.
            pg_layout.setVisibility(View.GONE);
            Config.showDialog("Error", "Something went wrong..!", getActivity());
        }
    }

    @Override
    public void onErrorCallback(String error) {
        // Concatenating with "" turns a null error into the text "null".
        Config.showDialog("Error", "" + error, getActivity());
    }
}
