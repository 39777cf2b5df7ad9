package com.sydevan.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.app.activities.LoginActivity;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.preferences.PrefManager;
import com.sydevan.stub.StubWebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app the way a user does: the stub service, login, the menu, and waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub service with fresh data on the port that app.url names. */
    public static StubWebService startService() throws IOException {
        int port = URI.create(System.getProperty("app.url")).getPort();
        return StubWebService.start(port, System.getProperty("stub.data"));
    }

    /** Lets background requests finish and runs their replies on the main thread until all is quiet. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3) {
            // Moving the clock a little lets layout passes run, which fire spinner selections
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not settle");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the login screen and opens the main screen it starts, with a known location. */
    public static MainActivity login(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh sign-in on this device
        new PrefManager(app).setFirstTimeLogin(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(19.07);
        location.setLongitude(72.87);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email_login)).setText(user);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
        settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        settle();
        return main;
    }

    /** Picks a navigation menu item and returns the screen it opened into frameLayout. */
    public static Fragment open(MainActivity main, int menuId) {
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(menuId, 0);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Logs in, opens the list screen of that menu item and taps its first entry. */
    public static MainActivity openFirst(String user, String password, int menuId, int listId) {
        MainActivity main = login(user, password);
        open(main, menuId);
        ((ListView) main.findViewById(listId)).performItemClick(null, 0, 0);
        settle();
        return main;
    }

    public static Map<String, String> last(List<Map<String, String>> calls) {
        return calls.get(calls.size() - 1);
    }

    /** The text of the screen's errorMsg while it shows, else "". */
    public static String errorShown(MainActivity main) {
        TextView errorMsg = main.findViewById(R.id.errorMsg);
        return errorMsg.getVisibility() == View.VISIBLE ? errorMsg.getText().toString() : "";
    }

    /** "title: message" of every message dialog shown so far (progress dialogs and pickers left out), oldest first. */
    public static List<String> dialogs() {
        List<String> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
                    && !TextUtils.isEmpty(shadowOf((AlertDialog) dialog).getMessage())) {
                shown.add(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
            }
        }
        return shown;
    }
}
