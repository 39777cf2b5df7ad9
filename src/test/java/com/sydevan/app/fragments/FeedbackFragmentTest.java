/*
 * Checks the feedback screen: written feedback is sent as fnSetFeedback with the user's id and the
 * text, the field is cleared and a thank-you dialog appears, while empty feedback only raises a
 * toast and sends nothing.
 */
package com.sydevan.app.fragments;

import android.widget.EditText;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackFragmentTest extends ServiceTest {

    @Test
    public void writtenFeedbackIsStoredForTheUserAndThanked() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_feedback);
        EditText feedback = main.findViewById(R.id.feedback);

        feedback.setText("The leave screen is easy to use");
        main.findViewById(R.id.submitFeedback).performClick();
        TestSupport.settle();

        Map<String, String> sent = service.calls("fnSetFeedback").get(0);
        // emp1 is expected to be user id 1 in the stub's seed data.
        assertEquals("1", sent.get("lUserid"));
        assertEquals("The leave screen is easy to use", sent.get("sRemark"));
        assertEquals("", feedback.getText().toString());
        // singletonList proves the thank-you is the only message dialog shown; its text, trailing
        // comma and space included, must match exactly.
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

        // Empty input is reported by a toast, not a dialog, so it is read through ShadowToast.
        assertEquals("Please enter your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(service.calls("fnSetFeedback").isEmpty());
    }
}
