/*
 * Walks the app's first screens under Robolectric and prints what each shows; it asserts nothing.
 * Control goes from the splash, through the intent it starts after its delay, into the login
 * screen. Only when start.user is set does it fill the form, click login and wait through
 * TestSupport.settle. It then prints any message dialogs and, if login started another activity,
 * builds the main screen from that intent. Last, it names the fragment sitting in frameLayout.
 */
package com.sydevan.app;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydevan.app.activities.LoginActivity;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric, the host, launches SplashActivity and prints each screen the app reaches.
 * With -Dstart.user and -Dstart.password it logs in against the service that app.url names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // Advancing the main looper 2.5 seconds runs the splash's delayed launch; before that no
        // started intent is recorded.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the recorded intent passes the login screen whatever the splash put into
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);

        String user = System.getProperty("start.user");
        if (user != null) {
            ((EditText) login.findViewById(R.id.edit_email_login)).setText(user);
            ((EditText) login.findViewById(R.id.editText_password)).setText(System.getProperty("start.password", ""));
            login.findViewById(R.id.buttonLogin).performClick();
            TestSupport.settle();
            System.out.println("Dialogs: " + TestSupport.dialogs());
            // A null intent means login started no screen, as on a wrong password, so the walk
            // ends after printing the dialogs.
            next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                TestSupport.settle();
                print(main);
                Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
                System.out.println("Open screen: " + screen.getClass().getSimpleName() + " \"" + main.getTitle() + "\"");
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    // Prints the shown views that carry an id or a text
    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText() + "" : "";
        // TextInputLayout is not a TextView, so its hint is printed as its text; the EditText
        // inside it is printed on its own during the recursion.
        if (view instanceof TextInputLayout) {
            text = "hint: " + ((TextInputLayout) view).getHint();
        }
        // An id counts only when it is positive and its top byte is 0x7f, the app's own resource
        // ids, e.g. 0x7f0a0012 >>> 24 is 0x7f. View.NO_ID (-1) and framework ids fail this test,
        // so getResourceEntryName is never asked about them. The && binds before the ||.
        if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f || !text.isEmpty()) {
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
