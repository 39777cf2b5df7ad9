/*
 * Drives the login screen against the stub service with empty fields, a good emp1 login and a
 * wrong password. Every test goes through loginWith. It builds a fresh LoginActivity, types into
 * both fields, clicks the button and settles. The checks therefore see the screen after any reply
 * has run.
 */
package com.sydevan.app.activities;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.preferences.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServiceTest {

    private LoginActivity loginWith(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email_login)).setText(user);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        TestSupport.settle();
        return login;
    }

    @Test
    public void emptyUserAndPasswordShowBothErrorsAndSendNothing() {
        LoginActivity login = loginWith("", "");

        assertEquals("Please enter user name",
                ((TextInputLayout) login.findViewById(R.id.textInput_email_login)).getError().toString());
        assertEquals("Please enter password",
                ((TextInputLayout) login.findViewById(R.id.textInput_password_login)).getError().toString());
        // No recorded fnGetMobileLogin call shows that validation stopped the login before any
        // request was sent.
        assertTrue(service.calls("fnGetMobileLogin").isEmpty());
    }

    @Test
    public void goodLoginStoresTheProfileAndOpensTheMainScreen() {
        LoginActivity login = loginWith("emp1", "pass1");

        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        PrefManager prefManager = new PrefManager(login);
        assertEquals("1", prefManager.getUserID());
        assertEquals("Asha Verma", prefManager.getFullName());
        assertEquals("F", prefManager.getGender());
        // The app URL saved at login must equal the stub's base URL.
        assertEquals(service.baseUrl(), prefManager.getAppUrl());
        assertEquals("1", prefManager.getsAppTheme());
        // A good login clears the first-time flag; the wrong-password test checks that it stays
        // true.
        assertFalse(prefManager.isFirstTimeLogin());
        // The password reaches the service unchanged, as the sPwd parameter.
        assertEquals("pass1", service.calls("fnGetMobileLogin").get(0).get("sPwd"));
        // Sent in the body, so the password stays out of URLs and access logs
        assertFalse(service.requestLines().toString().contains("pass1"));
    }

    @Test
    public void wrongPasswordShowsLoginFailedAndStays() {
        LoginActivity login = loginWith("emp1", "wrong");

        // dialogs() joins title and message as "title: message", so the title here is "Login
        // Failed..!" and the rest is the message.
        assertEquals(Collections.singletonList("Login Failed..!: Please check your user name and password"),
                TestSupport.dialogs());
        // Null means the failed login started no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(new PrefManager(login).isFirstTimeLogin());
    }
}
