/*
 * Collects a new employee's details in a form, loads the list of states and then the cities of the
 * chosen state from the server, and posts the enrollment after validation and a confirmation
 * dialog. onCreateView binds the views, points every spinner, checkbox and button listener at this
 * fragment, and starts the state request. Each server reply comes back through onResponseCallback,
 * which branches on the flag string the request was sent with. Spinner and checkbox callbacks keep
 * the selected names and the "Yes"/"" document flags in fields, which onClick validates in a fixed
 * order and submitRequest reads. All three request methods share the same two key/value lists and
 * rebuild them each time.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class EmployeeRegistrationRequest extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener,ApiResponseCallBack{
    Spinner state,city,refRelation;
    EditText emp_name,address,phoneno,fatherName,doj,dob,location,department,designation;
    EditText refName,refPhone;
    CheckBox id_proof,address_proof,qualification;
    /**
     * Index 0 is a placeholder, and validation refuses to submit while the relationship spinner
     * still shows it, so real choices sit at indexes 1 to 4.
     */
    String[] refRelationOption = {"Select Relationship","Immediate Family","Distant Family","Friend","Professional"};
    /**
     * Each flag is "Yes" while its checkbox is ticked and "" otherwise. Submit needs at least one
     * of them to be "Yes" and sends all three as they are.
     */
    String isIdProofCheck = "",isAddressProofCheck = "",isQualificationCheck = "";
    LinearLayout pg_layout,cityLayout;
    ScrollView mainView;
    String selectedDomicile,selectedSite;
    /**
     * selectedStateId holds the state id used to fetch cities. selectedStateName and
     * selectedCityName hold display names, which the submit sends and validation compares with the
     * placeholder text.
     */
    String selectedStateId,selectedCityName,selectedStateName,selectedRefRelation;
    TextView errorMsg;
    /**
     * Refilled from each successful state reply. The spinner shows this list behind a placeholder
     * at position 0.
     */
    ArrayList<StateModel>stateModelArrayList = new ArrayList<>();
    /**
     * Cleared and refilled on each successful city reply, so it only ever holds the cities of the
     * last state requested.
     */
    ArrayList<CityModel>cityModelArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Request keys and values, paired by index. Each request method clears both lists before
     * adding, so the add calls within one method must come in the same order for keys and for
     * values.
     */
    private List<String> listKey=new ArrayList<>();
    private List<String> listValue=new ArrayList<>();
    private PrefManager prefManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_registration, container, false);
        state = (Spinner) view.findViewById(R.id.state);
        city = (Spinner) view.findViewById(R.id.city);
        refRelation = (Spinner) view.findViewById(R.id.refRelation);
        mainView = (ScrollView) view.findViewById(R.id.mainView);
        emp_name = (EditText) view.findViewById(R.id.emp_name);
        address = (EditText) view.findViewById(R.id.address);
        phoneno = (EditText) view.findViewById(R.id.phoneno);
        fatherName = (EditText) view.findViewById(R.id.fatherName);
        doj = (EditText) view.findViewById(R.id.doj);
        dob = (EditText) view.findViewById(R.id.dob);
        location = (EditText) view.findViewById(R.id.location);
        department = (EditText) view.findViewById(R.id.department);
        designation = (EditText) view.findViewById(R.id.designation);
        refName = (EditText) view.findViewById(R.id.refName);
        refPhone = (EditText) view.findViewById(R.id.refPhone);
        id_proof = (CheckBox) view.findViewById(R.id.id_proof);
        address_proof = (CheckBox) view.findViewById(R.id.address_proof);
        qualification = (CheckBox) view.findViewById(R.id.qualification);
        pg_layout = (LinearLayout) view.findViewById(R.id.pg_layout);
        cityLayout = (LinearLayout) view.findViewById(R.id.cityLayout);
        errorMsg = (TextView) view.findViewById(R.id.errorMsg);
        // These fields are made non-focusable so that a tap reaches the click listener and opens a
        // date picker rather than the keyboard.
        doj.setFocusable(false);
        dob.setFocusable(false);
        doj.setOnClickListener(this);
        dob.setOnClickListener(this);
        view.findViewById(R.id.submit_emp_reg).setOnClickListener(this);
        // Setting this adapter makes the spinner report position 0, so selectedRefRelation starts
        // as "Select Relationship" rather than null, which the check in onClick relies on.
        ArrayAdapter<String> adapterRelation = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, refRelationOption);
        refRelation.setAdapter(adapterRelation);
        state.setOnItemSelectedListener(this);
        city.setOnItemSelectedListener(this);
        refRelation.setOnItemSelectedListener(this);
        id_proof.setOnCheckedChangeListener(this);
        address_proof.setOnCheckedChangeListener(this);
        qualification.setOnCheckedChangeListener(this);
        // One dialog serves all three requests: each request shows it first and then hands it to
        // requestForPost.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        prefManager = new PrefManager(getActivity());
        // Starts the chain of requests: the state reply fills the state spinner, and choosing a
        // state then fires the city request.
        getStateList();
        return view;
    }

    private void getStateList() {
        listKey.clear();
        listValue.clear();
        progressDialog.show();
        listKey.add("lUserID");
        listValue.add(prefManager.getUserID());
        // Only the user id is posted. The "state_list" flag is what onResponseCallback matches to
        // fill the state spinner.
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetStateMaster, getActivity(), this, progressDialog, "state_list");
    }

    /**
     * Needs a real state selection, because selectedStateId comes from the chosen StateModel and
     * the placeholder never triggers this call.
     */
    private void getCityList(){
        listKey.clear();
        listValue.clear();
        progressDialog.show();
        listKey.add("lUserID");
        listKey.add("lStateID");
        listValue.add(prefManager.getUserID());
        listValue.add(selectedStateId);
        // The "city_list" flag routes the reply to the branch that rebuilds the city spinner, and
        // each new state choice sends a fresh request.
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetCityMaster, getActivity(), this, progressDialog, "city_list");
    }

    /**
     * Only the Yes button submits. The No handler is empty, so choosing it leaves the form and its
     * selections untouched.
     */
    private void postRegistrationRequest(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Do you really want to enroll this employee?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitRequest();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Builds the 25-pair enrollment body. Values are added in the same order as the keys, so
     * moving a single add call would shift every later value onto the wrong key.
     */
    private void submitRequest(){
        listKey.clear();
        listValue.clear();
        progressDialog.show();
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
        // lID and iApproved are both sent as the fixed string "0".
        listValue.add("0");
        listValue.add(prefManager.getUserID());
        listValue.add(emp_name.getText().toString());
        listValue.add(address.getText().toString());
        listValue.add(fatherName.getText().toString());
        listValue.add(phoneno.getText().toString());
        listValue.add(doj.getText().toString());
        listValue.add(dob.getText().toString());
        listValue.add(location.getText().toString());
        // The sCity value is sent empty. The state name goes under sDomicile and the city name
        // under sSiteName.
        listValue.add("");
        listValue.add(department.getText().toString());
        listValue.add(designation.getText().toString());
        listValue.add(selectedStateName);
        listValue.add(selectedCityName);
        listValue.add(refName.getText().toString());
        listValue.add(refPhone.getText().toString());
        listValue.add(selectedRefRelation);
        // The three fields of the second reference are sent empty, because the form collects only
        // one reference.
        listValue.add("");
        listValue.add("");
        listValue.add("");
        listValue.add(isIdProofCheck);
        listValue.add(isAddressProofCheck);
        listValue.add(isQualificationCheck);
        listValue.add("0");
        // Latitude and longitude are joined by a colon; for example, a fix at 12.97, 77.59 is sent
        // as "12.97:77.59".
        listValue.add(""+ MainActivity.mCurrentLocation.getLatitude()+":"+MainActivity.mCurrentLocation.getLongitude());
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_EmpEnrollment, getActivity(), this, progressDialog, "post_registration_request");
    }
    @Override
    public void onResponseCallback(String response, String flag) {
        // A JSON parse failure in any of the branches below ends in the catch, which shows a
        // generic message.
        try {
            JSONObject jsonObject;
            if(flag.equalsIgnoreCase("state_list")){
                jsonObject = new JSONObject(response);
                // A reply counts as successful only when its status equals "Success", ignoring
                // case.
                if(jsonObject.getString("status").equalsIgnoreCase("Success")){
                    // The result field holds a JSON array as a string, hence the second parse.
                    // Each element needs an id and a statename, or the whole reply falls into the
                    // catch.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    stateModelArrayList.clear();
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        StateModel stateModel = new StateModel("", "");
                        stateModel.setId(jobj.getString("id"));
                        stateModel.setStateName(jobj.getString("statename"));
                        stateModelArrayList.add(stateModel);
                    }
                    StateAdapter stateAdapter = new StateAdapter(getActivity(), R.layout.leave_type_style, stateModelArrayList);
                    // The placeholder has id "0" and is inserted at index 0, so the server's first
                    // state sits at position 1 and validation can spot an unchosen state by its
                    // name.
                    StateModel defaultState = new StateModel("0", "Select State");
                    stateAdapter.insert(defaultState, 0);
                    // Setting the adapter makes the spinner report position 0, so selectedStateName
                    // starts as the placeholder name rather than null.
                    state.setAdapter(stateAdapter);
                    pg_layout.setVisibility(View.GONE);
                    mainView.setVisibility(View.VISIBLE);
                    errorMsg.setVisibility(View.GONE);
                }
                else{
                    pg_layout.setVisibility(View.GONE);
                    mainView.setVisibility(View.GONE);
                    errorMsg.setVisibility(View.VISIBLE);
                    // The error text replaces the form, which stays hidden, so the form cannot be
                    // submitted without a state list.
                    errorMsg.setText(jsonObject.getString("errror"));
                }
            }
            if(flag.equalsIgnoreCase("city_list")){
                jsonObject = new JSONObject(response);
                if(jsonObject.getString("status").equalsIgnoreCase("Success")){
                    // The old cities are cleared before the refill, so switching from one state to
                    // another never mixes their cities.
                    if(cityModelArrayList.size()>0){
                        cityModelArrayList.clear();
                    }
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        CityModel cityModel= new CityModel("","");
                        cityModel.setId(jobj.getString("id"));
                        cityModel.setCityName(jobj.getString("cityname"));
                        cityModelArrayList.add(cityModel);
                    }
                    CityAdapter cityAdapter = new CityAdapter(getActivity(),R.layout.leave_type_style,cityModelArrayList);
                    CityModel defaultCity = new CityModel("0","Select City");
                    cityAdapter.insert(defaultCity, 0);
                    // As with states, the new adapter reports position 0, which resets
                    // selectedCityName to "Select City". A city picked under the previous state
                    // therefore cannot pass validation.
                    city.setAdapter(cityAdapter);
                    pg_layout.setVisibility(View.GONE);
                    // The city row stays hidden until a state's cities have loaded.
                    cityLayout.setVisibility(View.VISIBLE);
                }else{
                    pg_layout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.GONE);
                    // The city picked before belongs to another state, so validation asks again
                    selectedCityName = "Select City";
                    Config.showDialog("Warning",jsonObject.getString("errror"),getActivity());
                }
            }
            if(flag.equalsIgnoreCase("post_registration_request")){
                jsonObject = new JSONObject(response);
                if(jsonObject.getString("status").equalsIgnoreCase("Success")){
                    // After a successful enrollment every text input is cleared, ready for the
                    // next employee.
                    emp_name.setText("");address.setText("");phoneno.setText("");fatherName.setText("");doj.setText("");
                    dob.setText("");location.setText("");department.setText("");designation.setText("");refName.setText("");
                    refPhone.setText("");
                    // Where the position actually changes, onItemSelected puts the selected names
                    // back to their placeholders. Reselecting the placeholder state does not fetch
                    // cities.
                    state.setSelection(0);
                    city.setSelection(0);
                    refRelation.setSelection(0);
                    // Unticking a box that was ticked fires onCheckedChanged, which clears its
                    // flag back to "".
                    id_proof.setChecked(false);
                    address_proof.setChecked(false);
                    qualification.setChecked(false);
                    // The city row is hidden again until a state is chosen anew.
                    cityLayout.setVisibility(View.GONE);
                    pg_layout.setVisibility(View.GONE);
                    Config.showDialog("Success",jsonObject.getString("result"),getActivity());
                }
                else{
                    pg_layout.setVisibility(View.GONE);
                    // The form keeps its contents, so the user can correct it and resend.
                    Config.showDialog("Error",jsonObject.getString("errror"),getActivity());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The progress layout is hidden so that it does not stay up over the error message.
            pg_layout.setVisibility(View.GONE);
            errorMsg.setText("Something went wrong..");
            errorMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorCallback(String error) {
        // Shows a dialog; a state list that never arrived also leaves the error in place of the
        // form, and otherwise the layouts stay as they were.
        Config.showDialog("Error",""+error,getActivity());
        if (pg_layout.getVisibility() == View.VISIBLE) {
            pg_layout.setVisibility(View.GONE);
            errorMsg.setText(""+error);
            errorMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both date fields open the same picker class and pass the target field's id under "id",
        // which is what tells the two requests apart.
        if(view.getId()==R.id.doj){
            DialogFragment picker = new DatePickerFragment();
            Bundle bdl = new Bundle();
            bdl.putInt("id", R.id.doj);
            picker.setArguments(bdl);
            picker.show(getFragmentManager(), "datePicker");
        }
        if(view.getId()==R.id.dob){
            DialogFragment picker = new DatePickerFragment();
            Bundle bdl = new Bundle();
            bdl.putInt("id", R.id.dob);
            picker.setArguments(bdl);
            picker.show(getFragmentManager(), "datePicker");
        }
        // The checks run from top to bottom and stop at the first failure, showing one warning.
        // Only a form that passes every check reaches the confirmation dialog. The empty-text
        // checks count whitespace as filled.
        if(view.getId()==R.id.submit_emp_reg){
            if(emp_name.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter employee name!",getActivity());
            }
            else if(address.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter address!",getActivity());
            }
            else if(phoneno.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter phone no.!",getActivity());
            }
            else if(fatherName.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter father name!",getActivity());
            }
            else if(doj.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please choose date of joining!",getActivity());
            }
            else if(dob.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please choose date of birth!",getActivity());
            }
            else if(selectedStateName.equalsIgnoreCase("Select State")){
                Config.showDialog("Warning","Please select state!",getActivity());
            }
            else if(selectedCityName.equalsIgnoreCase("Select City")){
                Config.showDialog("Warning","Please select city!",getActivity());
            }
            else if(location.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter location!",getActivity());
            }
            else if(department.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter department!",getActivity());
            }
            else if(designation.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter designation!",getActivity());
            }
            else if(isIdProofCheck.equalsIgnoreCase("")&&isAddressProofCheck.equalsIgnoreCase("")&&isQualificationCheck.equalsIgnoreCase("")){
                Config.showDialog("Warning","Please select at least one document!",getActivity());
            }
            else if(refName.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter reference name!",getActivity());
            }
            else if(refPhone.getText().toString().equalsIgnoreCase("")){
                Config.showDialog("Warning","Please enter reference phone no.!",getActivity());
            }
            else if(selectedRefRelation.equalsIgnoreCase("Select Relationship")){
                Config.showDialog("Warning","Please select relationship!",getActivity());
            }
            else{
                postRegistrationRequest();
            }

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder rows pass through here too, and that is how the selected names get their
        // placeholder values.
        switch (parent.getId()){
            case R.id.state:
                selectedDomicile = parent.getItemAtPosition(position).toString();
                // Every item in the state adapter is a StateModel, the placeholder included, so
                // this cast holds at every position.
                StateModel stateModel = (StateModel)parent.getItemAtPosition(position);
                selectedStateId = stateModel.getId();
                selectedStateName = stateModel.getStateName();
                // Only a real state fetches cities. Picking the placeholder again leaves the
                // previously loaded city spinner as it was.
                if (!selectedStateName.equalsIgnoreCase("Select State")) {
                    getCityList();
                }
                break;
            case R.id.city:
                selectedSite = parent.getItemAtPosition(position).toString();
                CityModel cityModel = (CityModel)parent.getItemAtPosition(position);
                selectedCityName = cityModel.getCityName();
                break;
            case R.id.refRelation:
                // The option label itself is stored and submitted, so position 3, for example,
                // sends "Friend".
                selectedRefRelation = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    /**
     * Nothing is done here, so the fields keep the last selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox maps to its own flag, and any other id is ignored.
        switch (buttonView.getId()){
            case R.id.id_proof:
                if(isChecked){
                    isIdProofCheck="Yes";
                }
                else {
                    isIdProofCheck="";
                }
                break;
            case R.id.address_proof:
                if(isChecked){
                    isAddressProofCheck="Yes";
                }
                else {
                    isAddressProofCheck="";
                }
                break;
            case R.id.qualification:
                if(isChecked){
                    isQualificationCheck="Yes";
                }
                else {
                    isQualificationCheck="";
                }
                break;
        }
    }
}
