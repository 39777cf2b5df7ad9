package com.sydevan.app.fragments;

import android.widget.EditText;

import com.sydevan.app.R;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.stub.StubWebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    private StubWebService service;

    @Before
    public void startService() throws Exception {
        service = TestSupport.startService();
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void writtenFeedbackIsStoredForTheUserAndThanked() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_feedback);
        EditText feedback = main.findViewById(R.id.feedback);

        feedback.setText("The leave screen is easy to use");
        main.findViewById(R.id.submitFeedback).performClick();
        TestSupport.settle();

        Map<String, String> sent = service.calls("fnSetFeedback").get(0);
        assertEquals("1", sent.get("lUserid"));
        assertEquals("The leave screen is easy to use", sent.get("sRemark"));
        assertEquals("", feedback.getText().toString());
        assertEquals(Collections.singletonList(
                "Thank you: Thank you for your valuable feedback to make our system more convenient, "),
                TestSupport.dialogs());
    }

    @Test
    public void emptyFeedbackIsRefusedAndSendsNothing() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_feedback);

        main.findViewById(R.id.submitFeedback).performClick();
        TestSupport.settle();

        assertEquals("Please enter your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls("fnSetFeedback").isEmpty());
    }
}
