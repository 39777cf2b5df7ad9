/*
 * Signs the user in and caches their profile locally, or skips straight to the main screen when a
 * previous login is recorded. doLogin checks both fields and posts the user name, password and
 * Firebase token. The reply arrives in onResponseCallback, which copies each profile field, the
 * theme and the base web URL into PrefManager. gotToMain then clears the first-time flag, which
 * later launches check in onCreate to bypass this screen.
 */
package com.sydevan.app.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sydevan.app.R;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.AppTheme;
import com.sydevan.app.models.Config;
import com.sydevan.app.preferences.PrefManager;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends AppCompatActivity implements View.OnTouchListener, ApiResponseCallBack{

    private EditText editTextUserName,editTextPassword;

    private Button buttonLogin;

    private ProgressDialog progressBar;

    private TextInputLayout textInputLayoutUserName,textInputLayoutPassword;

    private PrefManager prefManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager=new PrefManager(this);

        try {

            // Applied before setContentView like the other screens; an unparseable stored value is
            // caught and keeps the default theme.
            int theme=Integer.valueOf(prefManager.getsAppTheme());

            AppTheme.settingTheme(this,theme);
        }
        catch (Exception e){

            e.printStackTrace();

        }
        setContentView(R.layout.activity_login);
// skip the login screen if the user has already logged in
        if (!prefManager.isFirstTimeLogin())
        {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);

            // finish only schedules closing, so the rest of onCreate still runs and wires up the
            // views.
            finish();
        }

        initViews();
        editTextUserName.setOnTouchListener(this);
        editTextPassword.setOnTouchListener(this);

        buttonLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doLogin();
            }

        });

    }

    /*
  * Method to validate and login the user to the app
  * */
    private void doLogin() {

        // Old errors are cleared first so each attempt shows only its own problems.
        textInputLayoutUserName.setError(null);
        textInputLayoutPassword.setError(null);

        String userName = editTextUserName.getText().toString();
        String password = editTextPassword.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            textInputLayoutUserName.setError("Please enter user name");
        }

        // Both empty shows both errors; an empty password shows its error; a filled password with
        // an empty user name shows only the user name error. The request is sent only when both
        // are filled, for example user "a" with password "b".
        if (TextUtils.isEmpty(password)) {
            textInputLayoutPassword.setError("Please enter password");
        }else if (!TextUtils.isEmpty(userName))
        {
            progressBar=ProgressDialog.show(LoginActivity.this,"","Please Wait...");

            // Sent in the request body, so the password stays out of URLs and server logs
            List<String> listKey=Arrays.asList("sUser","sPwd","sFcmID");
            // Values line up with the keys above by position; the last one is this device's
            // Firebase messaging token.
            List<String> listValue=Arrays.asList(userName,password,FirebaseInstanceId.getInstance().getToken());

            ApiCallingMethods.requestForPost(listKey,listValue,Config.URL_LOGIN,this,this,progressBar,"");
        }
    }

    private void initViews(){

        editTextUserName=(EditText)findViewById(R.id.edit_email_login);

        editTextPassword=(EditText)findViewById(R.id.editText_password);

        buttonLogin=(Button)findViewById(R.id.buttonLogin);

        textInputLayoutUserName=(TextInputLayout)findViewById(R.id.textInput_email_login);

        textInputLayoutPassword=(TextInputLayout)findViewById(R.id.textInput_password_login);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view.getId() == R.id.edit_email_login) {

            editTextUserName.setFocusable(true);

            editTextPassword.setFocusable(true);

            editTextUserName.setFocusableInTouchMode(true);

            editTextPassword.setFocusableInTouchMode(true);

        } else if (view.getId() == R.id.editText_password) {

            editTextUserName.setFocusable(true);

            editTextPassword.setFocusable(true);

            editTextUserName.setFocusableInTouchMode(true);

            editTextPassword.setFocusableInTouchMode(true);
        }

        // Returning false leaves the touch unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }

    @Override
    public void onResponseCallback(String response,String flag) {

        Log.e("ON Response executed",""+response);

        try {

            // The reply must carry "status"; on "Success" the "result" value is itself a JSON
            // string and is parsed a second time.
            JSONObject jsonObject=new JSONObject(response);

            if (jsonObject.getString("status").equalsIgnoreCase("Success")){

                JSONObject jobj=new JSONObject(jsonObject.getString("result"));

                // Each getString throws if its key is missing, which stops the copying partway and
                // skips gotToMain, with the earlier fields already saved.
                prefManager.setUserID(jobj.getString("userid"));

                prefManager.setFullName(jobj.getString("full_name"));

                prefManager.setFatherName(jobj.getString("fathername"));

                prefManager.setGender(jobj.getString("gender"));

                prefManager.setLocation(jobj.getString("location"));

                prefManager.setDepartment(jobj.getString("department"));

                prefManager.setDesignation(jobj.getString("designation"));

                prefManager.setMobileNo(jobj.getString("mobileno"));

                prefManager.setEmailID(jobj.getString("emailid"));

                prefManager.setDOB(jobj.getString("dob"));

                prefManager.setDOJ(jobj.getString("doj"));

                prefManager.setAddress(jobj.getString("address"));

                prefManager.setProfilePic(jobj.getString("profile_pic"));

                prefManager.setsAppTheme(jobj.getString("theme"));

                // This base URL is what EditProfileActivity prefixes to its upload endpoint.
                prefManager.setAppUrl(jobj.getString("weburl"));

                gotToMain();
            }
            else {

                Config.showDialog("Login Failed..!","Please check your user name and password",LoginActivity.this);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void gotToMain() {
        Toast.makeText(LoginActivity.this, "Logged in", Toast.LENGTH_SHORT).show();
        // Cleared before leaving so the next launch bypasses the login form in onCreate.
        prefManager.setFirstTimeLogin(false);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorCallback(String error) {

        // This method only logs the error; it shows nothing to the user.
        Log.e("ON Error executed",""+error);

    }
}
