/*
 * Exercises the main screen after stub-backed logins. It covers the menu's screens and titles, the
 * profile item, location updates, the theme from the login reply, and the error shown when the
 * service is down. Each test gets its MainActivity from TestSupport.login, which also simulates a
 * GPS fix at 19.07, 72.87 and settles. Screens are opened with TestSupport.open, which waits for
 * their requests to finish.
 */
package com.sydevan.app.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.TypedValue;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.fragments.ApproveLeaveFragment;
import com.sydevan.app.fragments.ApproveRegistrationFragment;
import com.sydevan.app.fragments.AttendanceCalendar;
import com.sydevan.app.fragments.DailyCallFragment;
import com.sydevan.app.fragments.EmployeeRegistrationRequest;
import com.sydevan.app.fragments.FeedbackFragment;
import com.sydevan.app.fragments.LeaveRequestFragment;
import com.sydevan.app.fragments.MyDocFragment;
import com.sydevan.app.fragments.NotificationFragment;
import com.sydevan.app.fragments.SalaryInfoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServiceTest {

    @Test
    public void menuOpensEachScreenWithItsTitleAndTheProfile() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        // Right after login the attendance calendar is already in frameLayout, before any menu
        // pick.
        assertEquals(AttendanceCalendar.class,
                main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());

        // Each row holds a menu id, the expected fragment class and the expected title; attendance
        // comes last, so the loop also reopens the starting screen.
        Object[][] screens = {
                {R.id.nav_daily_call, DailyCallFragment.class, "Daily Call Report"},
                {R.id.nav_leave_request, LeaveRequestFragment.class, "Leave Request"},
                {R.id.nav_approve_leave, ApproveLeaveFragment.class, "Approve Leave"},
                {R.id.nav_employee_registration, EmployeeRegistrationRequest.class, "Employee Registration"},
                {R.id.nav_approve_registration, ApproveRegistrationFragment.class, "Approve Registration"},
                {R.id.nav_salary, SalaryInfoFragment.class, "Salary Info"},
                {R.id.nav_documents, MyDocFragment.class, "My Documents"},
                {R.id.nav_notifications, NotificationFragment.class, "Notifications"},
                {R.id.nav_feedback, FeedbackFragment.class, "Feedback"},
                {R.id.nav_attendance, AttendanceCalendar.class, "Calendar"},
        };
        for (Object[] screen : screens) {
            // The ids sit boxed in the Object array and are unboxed back to int for open.
            assertEquals(screen[1], TestSupport.open(main, (Integer) screen[0]).getClass());
            assertEquals(screen[2], main.getTitle().toString());
        }

        // The profile item starts an activity instead of swapping a fragment, so it is checked
        // through the started intent.
        TestSupport.open(main, R.id.nav_profile);
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentLocationFollowsTheDevice() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        // mCurrentLocation is a static field of MainActivity; its first value is the fix that
        // login simulated.
        assertEquals(19.07, MainActivity.mCurrentLocation.getLatitude(), 1e-9);

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(18.52);
        moved.setLongitude(73.85);
        // The shadow hands the new fix to the registered listeners, and settling lets that update
        // run.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);

        TestSupport.settle();

        assertEquals(18.52, MainActivity.mCurrentLocation.getLatitude(), 1e-9);
        assertEquals(73.85, MainActivity.mCurrentLocation.getLongitude(), 1e-9);
    }

    @Test
    public void screensUseTheThemeTheLoginGave() {
        // mgr1's login gives the teal theme, while emp1 gets theme "1" as LoginActivityTest
        // checks.
        MainActivity main = TestSupport.login("mgr1", "pass2");
        TypedValue primary = new TypedValue();
        // With true, resolveAttribute follows references, so data ends up holding the final colour
        // int.
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);

        assertEquals(main.getResources().getColor(R.color.colorPrimaryTeal), primary.data);
    }

    @Test
    public void aScreenTellsOfAnUnreachableService() throws Exception {
        MainActivity main = TestSupport.login("mgr1", "pass2");
        // With the stub stopped after login, the screen's next request cannot connect.
        service.stop();

        TestSupport.open(main, R.id.nav_approve_leave);

        List<String> dialogs = TestSupport.dialogs();
        // Exactly one message dialog must show, titled Error, with the exception's name leading
        // its message.
        assertTrue(dialogs.toString(), dialogs.size() == 1 && dialogs.get(0).startsWith("Error: java.net.ConnectException"));
        // No progress dialog may still be showing after the failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        // A running service again for the stop after the test
        service = TestSupport.startService();
    }
}
