/*
 * Shows a pending employee registration, filled from the fragment arguments, so an approver can
 * edit it and then approve or reject it. On creation it requests the state list. When that reply
 * names the stored state, it selects that state and requests its cities, and selects the stored
 * city the same way. Spinner and checkbox listeners keep the chosen state, city, relationship and
 * three "Yes"-or-empty document flags in fields. Those fields and the edited text go to one
 * enrollment endpoint, with iApproved "1" for approval or "2" for rejection. Every reply comes
 * back through onResponseCallback, told apart by a flag string, and a successful approval or
 * rejection replaces this screen with ApproveRegistrationFragment.
 */
package com.sydevan.app.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.adapters.CityAdapter;
import com.sydevan.app.adapters.StateAdapter;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.CityModel;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.DatePickerFragment;
import com.sydevan.app.models.StateModel;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, spinner, checkbox and API listener, so each callback below tells its
 * sources apart by view id or by the request flag.
 */
public class EmployeeRegApprovalDetail extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, ApiResponseCallBack {

    Spinner state, city, refRelation;
    EditText emp_name, address, phoneno, fatherName, doj, dob, location, department,
            designation, refName, refPhone;

    CheckBox id_proof, address_proof, qualification;

    private ProgressDialog progressDialog;
    private ProgressDialog progressDialogNew;
    /**
     * Parallel request lists: the key at each index is sent with the value at the same index.
     * Every request method clears and refills both, so their order must stay in step.
     */
    private List<String> listKey;
    private List<String> listValue;
    private PrefManager prefManager;

    /**
     * Index 0 is a placeholder, and the stored relationship from the arguments is looked up among
     * these strings by the adapter.
     */
    String[] refRelationOption = {"Select Relationship","Immediate Family","Distant Family","Friend","Professional"};
    TextView errorMsg,heading;
    LinearLayout pg_layout, cityLayout;
    ScrollView mainView;
    String Id,empnames,phonenos,addresss,fathernames,dojdate,dobdate,states,citys,locations,departments,designations;
    String refnames,refphones,refrelations;
    Button reject_btn,cancel_btn;
    boolean idproof, addressproof, qualifications;

    EditText comments;
    /**
     * Each flag is "Yes" when its document checkbox is ticked and an empty string otherwise. The
     * requests send these strings, not the checkbox state.
     */
    String isIdProofCheck="", isAddressProofCheck="", isQualificationCheck="";
    ArrayList<StateModel> stateModelArrayList = new ArrayList<>();
    ArrayList<CityModel> cityModelArrayList = new ArrayList<>();
    /**
     * selectedStateId drives the city request. selectedStateName and selectedCityName are sent
     * with approval and rejection; they start as the stored names until a spinner reports a
     * selection.
     */
    String selectedStateId,selectedStateName, selectedCityName, selectedRefRelation, selectedSite, selectedDomicile;

    int Position;

    String selStateId,selCityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_approve_registration_details, container, false);
        // Two dialogs with the same message: progressDialog is handed to every request call, while
        // progressDialogNew is shown and dismissed in this class around the state and city
        // loading.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait..!");

        progressDialogNew = new ProgressDialog(getActivity());
        progressDialogNew.setMessage("Please Wait..!");

        // The arguments must carry idproof, addressproof and qualification, because each is
        // compared with equalsIgnoreCase without a null check.
        Bundle b=getArguments();
        Id=b.getString("Id");
        empnames=b.getString("emp_name");
        addresss=b.getString("address");
        phonenos=b.getString("phone_no");
        fathernames=b.getString("father_name");
        dojdate=b.getString("doj");
        dobdate=b.getString("dob");
        states=b.getString("state");
        citys=b.getString("city");
        locations=b.getString("loc_name");
        departments=b.getString("dept_name");
        designations=b.getString("desig_name");

        String aidproof=b.getString("idproof");
        String aaddressproof=b.getString("addressproof");
        String aqualification=b.getString("qualification");
        // Any value other than Yes, ignoring case, counts as not provided. For example "yes" ticks
        // the box and sends "Yes", while "No" leaves it clear and sends an empty string.
        if(aidproof.equalsIgnoreCase("Yes")){
            idproof=true;
            isIdProofCheck="Yes";
        } else {
            idproof=false;
            isIdProofCheck="";
        }

        if((aaddressproof.equalsIgnoreCase("Yes"))){
            addressproof=true;
            isAddressProofCheck="Yes";
        } else {
            addressproof=false;
            isAddressProofCheck="";
        }

        if((aqualification.equalsIgnoreCase("Yes"))){
            qualifications=true;
            isQualificationCheck="Yes";
        } else {
            qualifications=false;
            isQualificationCheck="";
        }

        refnames=b.getString("refname");
        refphones=b.getString("refphoneno");
        refrelations=b.getString("refrelationship");

        // Seeds the values that approve and reject send, so they hold the stored data until a
        // spinner changes them.
        selectedStateName = states;
        selectedCityName = citys;
        selectedRefRelation = refnames;


        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        prefManager = new PrefManager(getActivity());

        state = (Spinner) rootView.findViewById(R.id.rastate);
        city = (Spinner) rootView.findViewById(R.id.racity);
        refRelation = (Spinner) rootView.findViewById(R.id.rarefRelation);

        mainView = (ScrollView) rootView.findViewById(R.id.ramainView);

        emp_name = (EditText) rootView.findViewById(R.id.raemp_name);
        address = (EditText) rootView.findViewById(R.id.raaddress);
        phoneno = (EditText) rootView.findViewById(R.id.raphoneno);
        fatherName = (EditText) rootView.findViewById(R.id.rafatherName);
        doj = (EditText) rootView.findViewById(R.id.radoj);
        dob = (EditText) rootView.findViewById(R.id.radob);
        location = (EditText) rootView.findViewById(R.id.ralocation);
        department = (EditText) rootView.findViewById(R.id.radepartment);
        designation = (EditText) rootView.findViewById(R.id.radesignation);
        refName = (EditText) rootView.findViewById(R.id.rarefName);
        refPhone = (EditText) rootView.findViewById(R.id.rarefPhone);

        id_proof = (CheckBox) rootView.findViewById(R.id.raid_proof);
        address_proof = (CheckBox) rootView.findViewById(R.id.raaddress_proof);
        qualification = (CheckBox) rootView.findViewById(R.id.raqualification);


        pg_layout = (LinearLayout) rootView.findViewById(R.id.pg_ralayout);
        cityLayout = (LinearLayout) rootView.findViewById(R.id.racityLayout);
        errorMsg = (TextView) rootView.findViewById(R.id.raerrorMsg);

        // Approve and reject both route to onClick, which tells them apart by view id.
        rootView.findViewById(R.id.emp_reg_approved).setOnClickListener(this);
        rootView.findViewById(R.id.emp_reg_reject).setOnClickListener(this);

        emp_name.setText(empnames);
        address.setText(addresss);
        phoneno.setText(phonenos);
        fatherName.setText(fathernames);
        doj.setText(dojdate);
        dob.setText(dobdate);
        location.setText(locations);
        department.setText(departments);
        designation.setText(designations);
        // The boxes are ticked before their listener is attached further down, so onCheckedChanged
        // does not run here and the flags set above stay as they are.
        id_proof.setChecked(idproof);
        address_proof.setChecked(addressproof);
        qualification.setChecked(qualifications);
        refName.setText(refnames);
        refPhone.setText(refphones);

        // With focus off, a tap on a date field does not open the keyboard; it reaches onClick,
        // which opens the date picker instead.
        doj.setFocusable(false);
        dob.setFocusable(false);
        doj.setOnClickListener(this);
        dob.setOnClickListener(this);
        ArrayAdapter<String> adapterRelation = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, refRelationOption);
        refRelation.setAdapter(adapterRelation);
        // getPosition returns -1 when the stored relationship is not one of the options.
        int refrelpos=adapterRelation.getPosition(refrelations);
        refRelation.setSelection(refrelpos);



        state.setOnItemSelectedListener(this);
        city.setOnItemSelectedListener(this);
        refRelation.setOnItemSelectedListener(this);

        id_proof.setOnCheckedChangeListener(this);
        address_proof.setOnCheckedChangeListener(this);
        qualification.setOnCheckedChangeListener(this);


        // The state request starts the chain: its reply may start the city request, so it must run
        // after the views and the stored state and city names are set.
        getStateList();

        return rootView;
    }

    /**
     * Requests the state master for the current user; the reply arrives in onResponseCallback with
     * flag state_list.
     */
    private void getStateList() {
        listKey.clear();
        listValue.clear();
        // progressDialogNew is dismissed in the "city_list" branch of onResponseCallback, or as
        // soon as no city request follows.
        progressDialogNew.show();
        listKey.add("lUserID");
        listValue.add(prefManager.getUserID());


        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetStateMaster, getActivity(),
                this, progressDialog, "state_list");
    }

    /**
     * Uses selectedStateId, which is set either from the preselected state or from a user choice
     * in onItemSelected.
     */
    private void getCityList() {
        // Sends the user id and the state id as two key and value pairs. The reply arrives with
        // flag city_list.
        listKey.clear();
        listValue.clear();
        listKey.add("lUserID");
        listKey.add("lStateID");

        listValue.add(prefManager.getUserID());
        listValue.add(selectedStateId);

        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetCityMaster, getActivity(),
                this, progressDialog, "city_list");
    }
    @Override
    public void onClick(View v) {
        // Both date fields open the same picker; the only difference between the two cases is the
        // field's view id, passed under "id".
        if (v.getId()==R.id.radoj){
            DialogFragment picker=new DatePickerFragment();
            Bundle bdl=new Bundle();
            bdl.putInt("id", R.id.radoj);
            picker.setArguments(bdl);
            picker.show(getFragmentManager(), "datePicker");
        }
        if (v.getId()==R.id.radob){
            DialogFragment picker=new DatePickerFragment();
            Bundle bdl=new Bundle();
            bdl.putInt("id", R.id.radob);
            picker.setArguments(bdl);
            picker.show(getFragmentManager(), "datePicker");
        }

        // Builds the approval request. The 25 keys and 25 values pair by position: the slot after
        // location is an empty city, the state name goes under sDomicile and the city name under
        // sSiteName, and reference 2 with its contact and relationship is sent empty.
        if (v.getId()==R.id.emp_reg_approved){

            listKey.clear();
            listValue.clear();
            listKey.add("lID");
            listKey.add("lUserID");
            listKey.add("sEmpName");
            listKey.add("sAddress");
            listKey.add("sFName");
            listKey.add("sPhoneNo");
            listKey.add("sDOJ");
            listKey.add("sDOB");
            listKey.add("sLocName");
            listKey.add("sCity");
            listKey.add("sDeptName");
            listKey.add("sDesigName");
            listKey.add("sDomicile");
            listKey.add("sSiteName");
            listKey.add("sReference1");
            listKey.add("sContactNo1");
            listKey.add("sRelationship1");
            listKey.add("sReference2");
            listKey.add("sContactNo2");
            listKey.add("sRelationship2");
            listKey.add("sIDProof");
            listKey.add("sAddressProof");
            listKey.add("sQualification");
            listKey.add("iApproved");
            listKey.add("sLocation");


            // These values must line up one for one with the keys above. A new field needs its key
            // and its value added at the same position.
            listValue.add(Id); // Id
            listValue.add(prefManager.getUserID()); // user id
            listValue.add(emp_name.getText().toString()); // empname
            listValue.add(address.getText().toString()); // address
            listValue.add(fatherName.getText().toString()); // father name
            listValue.add(phoneno.getText().toString()); // phone no
            listValue.add(doj.getText().toString()); // doj
            listValue.add(dob.getText().toString()); // dob
            listValue.add(location.getText().toString()); // locname
            listValue.add(""); //city
            listValue.add(department.getText().toString()); //department
            listValue.add(designation.getText().toString());
            listValue.add(selectedStateName);
            listValue.add(selectedCityName);
            listValue.add(refName.getText().toString());
            listValue.add(refPhone.getText().toString());
            listValue.add(selectedRefRelation);
            listValue.add("");
            listValue.add("");
            listValue.add("");
            listValue.add(isIdProofCheck);
            listValue.add(isAddressProofCheck);
            listValue.add(isQualificationCheck);
            // iApproved "1" marks approval; rejectRegistration sends "2" to the same endpoint.
            listValue.add("1");
            // sLocation is latitude and longitude joined by a colon, for example 12.97:77.59. It
            // is read from MainActivity.mCurrentLocation, which must not be null when the button
            // is tapped.
            listValue.add(MainActivity.mCurrentLocation.getLatitude()+":"+MainActivity.mCurrentLocation.getLongitude());

            ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_EmpEnrollment, getActivity(),
                    this, progressDialog, "post_approve_registration");
        }

        // Rejection first asks for a reason in a dialog that cannot be cancelled by Back or an
        // outside tap. Only a non-empty reason closes it and sends the request.
        if(v.getId() == R.id.emp_reg_reject){
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reject_dialog);
            heading=(TextView) dialog.findViewById(R.id.heading);
            heading.setText("Please tell us why registration get rejected");
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // Stretches the dialog to the full screen width and keeps its height to its content.
            if (window!=null){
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
                    // TextUtils.isEmpty treats only an empty string as missing, so a reason made
                    // only of spaces is accepted.
                    if(TextUtils.isEmpty(comments.getText().toString())){
                        Config.showDialog("Warning", "Please write a reason for reject", getActivity());
                    } else {
                        dialog.dismiss();
                        rejectRegistration(comments.getText().toString());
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
     * Sends the same 25 pairs as approval, built from the same fields, with two differences: the
     * reason takes the sReference2 slot and iApproved is "2". The reply arrives with flag
     * post_reject_registration.
     */
    private void rejectRegistration(String coments) {
        listKey.clear();
        listValue.clear();
        listKey.add("lID");
        listKey.add("lUserID");
        listKey.add("sEmpName");
        listKey.add("sAddress");
        listKey.add("sFName");
        listKey.add("sPhoneNo");
        listKey.add("sDOJ");
        listKey.add("sDOB");
        listKey.add("sLocName");
        listKey.add("sCity");
        listKey.add("sDeptName");
        listKey.add("sDesigName");
        listKey.add("sDomicile");
        listKey.add("sSiteName");
        listKey.add("sReference1");
        listKey.add("sContactNo1");
        listKey.add("sRelationship1");
        listKey.add("sReference2");
        listKey.add("sContactNo2");
        listKey.add("sRelationship2");
        listKey.add("sIDProof");
        listKey.add("sAddressProof");
        listKey.add("sQualification");
        listKey.add("iApproved");
        listKey.add("sLocation");


        listValue.add(Id); // Id
        listValue.add(prefManager.getUserID()); // user id
        listValue.add(emp_name.getText().toString()); // empname
        listValue.add(address.getText().toString()); // address
        listValue.add(fatherName.getText().toString()); // father name
        listValue.add(phoneno.getText().toString()); // phone no
        listValue.add(doj.getText().toString()); // doj
        listValue.add(dob.getText().toString()); // dob
        listValue.add(location.getText().toString()); // locname
        listValue.add(""); //city
        listValue.add(department.getText().toString()); //department
        listValue.add(designation.getText().toString());
        listValue.add(selectedStateName);
        listValue.add(selectedCityName);
        listValue.add(refName.getText().toString());
        listValue.add(refPhone.getText().toString());
        listValue.add(selectedRefRelation);
        // The rejection reason travels in the eighteenth position, paired with the sReference2
        // key.
        listValue.add(coments);
        listValue.add("");
        listValue.add("");
        listValue.add(isIdProofCheck);
        listValue.add(isAddressProofCheck);
        listValue.add(isQualificationCheck);
        listValue.add("2");
        listValue.add(MainActivity.mCurrentLocation.getLatitude()+":"+MainActivity.mCurrentLocation.getLongitude());

        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_EmpEnrollment, getActivity(),
                this, progressDialog, "post_reject_registration");
    }


    /**
     * Records each spinner's choice in the fields that the approve and reject requests read;
     * choosing a real state also loads its cities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.rastate:
                selectedDomicile = parent.getItemAtPosition(position).toString();
                StateModel stateModel = (StateModel) parent.getItemAtPosition(position);
                selectedStateId = stateModel.getId();
                // The state name is what the approve and reject requests send. The numeric id is
                // used only for the city lookup.
                selectedStateName = stateModel.getStateName();
                // The placeholder at position 0 is named Select State and has id 0, so choosing it
                // sends no city request. Select State then becomes the name that approval would
                // send.
                if (!selectedStateName.equalsIgnoreCase("Select State")){
                    getCityList();
                }
                break;
            // The Select City placeholder is stored the same way, so choosing it makes Select City
            // the city name that is sent.
            case R.id.racity:
                selectedSite = parent.getItemAtPosition(position).toString();
                CityModel cityModel = (CityModel) parent.getItemAtPosition(position);
                selectedCityName = cityModel.getCityName();
                break;
            case R.id.rarefRelation:
                // The option string itself is stored, including the Select Relationship
                // placeholder at index 0.
                selectedRefRelation = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps each document flag in step with its checkbox as "Yes" or an empty string, the same
        // form onCreateView used when reading the arguments.
        switch (buttonView.getId()){
            case R.id.raid_proof:
                if(isChecked){
                    isIdProofCheck="Yes";
                } else {
                    isIdProofCheck="";
                }
                break;
            case R.id.raaddress_proof:
                if(isChecked){
                    isAddressProofCheck="Yes";
                } else {
                    isAddressProofCheck="";
                }
                break;
            case R.id.raqualification:
                if(isChecked){
                    isQualificationCheck="Yes";
                } else {
                    isQualificationCheck="";
                }
                break;
        }


    }

    /**
     * Handles the reply to every request made here, told apart by the flag given to
     * requestForPost: state_list, city_list, post_approve_registration or
     * post_reject_registration. Each reply is a JSON object with a status field and either a
     * result array or an error text under the key errror.
     */
    @Override
    public void onResponseCallback(String response, String flag) {

        Log.e("Employee",response);
        try {
            if (flag.equalsIgnoreCase("state_list")) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    // statepos indexes the adapter, which gets a placeholder at 0, so a match at
                    // reply index i becomes position i+1. For example, a stored state third in the
                    // reply gives statepos 3. With no match it stays 0 and the placeholder shows;
                    // if two names match, the later one wins.
                    int statepos=0;
                    stateModelArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);

                        StateModel stateModel = new StateModel("","");
                        stateModel.setId(jobj.getString("id"));
                        stateModel.setStateName(jobj.getString("statename"));
                        if(jobj.getString("statename").equalsIgnoreCase(states)){
                            statepos=i+1;
                        }

                        // The list was cleared above, so a second state_list response replaces
                        // the states rather than adding them after the existing ones.
                        stateModelArrayList.add(stateModel);
                    }

                    StateAdapter stateAdapter = new StateAdapter(getActivity(), R.layout.leave_type_style, stateModelArrayList);
                    StateModel defaultState = new StateModel("0", "Select State");
                    stateAdapter.insert(defaultState, 0);
                    state.setAdapter(stateAdapter);
                    // The selection is read back at once, so selectedStateId matches the shown
                    // state before the city request below uses it.
                    state.setSelection(statepos);
                    StateModel stateModel = (StateModel) state.getSelectedItem();
                    selectedStateId = stateModel.getId();
                    // Only a matched stored state loads cities at once. With the placeholder
                    // shown, the city request waits for the user's state choice in onItemSelected.
                    if (statepos > 0){
                        getCityList();
                    } else {
                        progressDialogNew.dismiss();
                    }
                    // Success swaps the progress layout for the form; onErrorCallback later uses
                    // pg_layout's visibility to tell whether this has happened.
                    pg_layout.setVisibility(View.GONE);
                    mainView.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.GONE);

                } else {
                    // A refused state list leaves nothing to fill in, so the error text takes the
                    // form's place.
                    progressDialogNew.dismiss();
                    pg_layout.setVisibility(View.GONE);
                    mainView.setVisibility(View.GONE);
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText(jsonObject.getString("errror"));
                }
            }

            // Dismissed on entry so the wait ends whether the city reply succeeds, fails or cannot
            // be parsed.
            if (flag.equalsIgnoreCase("city_list")) {
                progressDialogNew.dismiss();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                   // Clearing first means a new state's cities replace the previous state's
                   // instead of being appended to them.
                   if (cityModelArrayList.size() > 0)
                    {
                        cityModelArrayList.clear();
                    }
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    // Same offset as the state list: the placeholder takes position 0, so a stored
                    // city found at index i is selected at i+1, and no match selects Select City.
                    int citypos=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);

                        CityModel cityModel = new CityModel("","");
                        cityModel.setId(jobj.getString("id"));
                        cityModel.setCityName(jobj.getString("cityname"));

                        if(jobj.getString("cityname").equalsIgnoreCase(citys)){
                            citypos=i+1;
                        }

                        cityModelArrayList.add(cityModel);
                    }

                    CityAdapter cityAdapter = new CityAdapter(getActivity(), R.layout.leave_type_style, cityModelArrayList);
                    CityModel defaultCity = new CityModel("0", "Select City");
                    cityAdapter.insert(defaultCity, 0);
                    city.setAdapter(cityAdapter);
                    city.setSelection(citypos);
                    pg_layout.setVisibility(View.GONE);
                    // The city row is shown only after a successful city list.
                    cityLayout.setVisibility(View.VISIBLE);
                } else {
                    pg_layout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    // The city picked before belongs to another state
                    selectedCityName = "Select City";
                    Config.showDialog("Error",jsonObject.getString("errror"),getActivity());
                }
            }

            // Approval and rejection both go back to ApproveRegistrationFragment once the server
            // accepts them; a refusal shows its message and stays on this screen.
            if (flag.startsWith("post_")) {
                // Only the post flags reach this check; state and city replies already handled
                // their status above.
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    Config.showDialog("Error", jsonObject.getString("errror"), getActivity());
                    return;
                }
            }
            // Approval and rejection lead to the same replacement inside R.id.frameLayout. The
            // transaction is not added to the back stack, so Back does not return to this form.
            if (flag != null && flag.equalsIgnoreCase("post_approve_registration")){
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frameLayout, new ApproveRegistrationFragment()).commit();
            } else if (flag != null && flag.equalsIgnoreCase("post_reject_registration")){
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frameLayout, new ApproveRegistrationFragment()).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply from any request ends the wait, hides the progress layout and
            // shows a generic message.
            progressDialogNew.dismiss();
            pg_layout.setVisibility(View.GONE);
            errorMsg.setText("Something went wrong..");
            errorMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a failed request of any kind in a dialog, since no flag arrives here, and closes
     * progressDialogNew.
     */
    @Override
    public void onErrorCallback(String error) {
        progressDialogNew.dismiss();
        // Concatenating with an empty string turns a null error into the text null instead of
        // throwing.
        Config.showDialog("Error",""+error,getActivity());
        // A state list that never arrived leaves the error in place of the form
        if (pg_layout.getVisibility() == View.VISIBLE) {
            pg_layout.setVisibility(View.GONE);
            errorMsg.setText(""+error);
            errorMsg.setVisibility(View.VISIBLE);
        }
    }
}
