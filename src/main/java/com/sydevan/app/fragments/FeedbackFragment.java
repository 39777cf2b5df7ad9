/*
 * Lets the user send free-text feedback. The submit button checks that the box is not empty, posts
 * the text together with the user id, and any reply then clears the box and shows a thank-you
 * dialog. Errors are only written to the log.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sydevan.app.R;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.Config;
import com.sydevan.app.preferences.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment implements ApiResponseCallBack{
    private EditText feedback;
    private Button buttonSubmit;
    private PrefManager prefManager;
    private ProgressDialog progressBar;
    /**
     * Created in onCreateView, reused for every submit and cleared before each one.
     */
    private List<String> listKey=null,listValue=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        feedback = (EditText) view.findViewById(R.id.feedback);
        buttonSubmit = (Button) view.findViewById(R.id.submitFeedback);
        prefManager = new PrefManager(getActivity());
        progressBar = new ProgressDialog(getActivity());
        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });
        return view;
    }

    private void submitFeedback(){
        // Only a completely empty box is refused, so text made of spaces still counts as feedback.
        if(feedback.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(getActivity(), "Please enter your feedback!", Toast.LENGTH_SHORT).show();
        }
        else{
            listKey.clear();
            listValue.clear();
            listKey.add("lUserid");
            listKey.add("sRemark");
            listValue.add(prefManager.getUserID());
            listValue.add(""+feedback.getText().toString());
            progressBar.show();
            // The flag is empty because this fragment sends only one kind of request and its reply
            // handler never reads the flag.
            ApiCallingMethods.requestForPost(listKey,listValue,Config.URL_Feedback,getActivity(),this,progressBar,"");
        }
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        // Every reply is treated as success: the response body is not checked, only logged.
        feedback.setText("");
        Config.showDialog("Thank you", "Thank you for your valuable feedback to make our system more convenient, ", getActivity());
        Log.e("Result", "" + response);
    }

    @Override
    public void onErrorCallback(String error) {
        // Failures show the user nothing. The text stays in the box, so it can be sent again.
        Log.e("Error", "" + error);
    }
}
