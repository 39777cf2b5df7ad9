/*
 * Covers leave requests from form to decision against the stub service. A user picks a type, a
 * date range and a remark, presses Next to get one row per day with its status, then submits;
 * approvers open the first request and accept or reject it. Dates are built from the next Monday
 * after today so that ranges stay inside one week without a Sunday and the tests behave alike on
 * any day. Assertions read the parameters the service recorded for fnSetLeaveLogMobile and
 * fnSetLeaveLogApprove alongside the dialogs and views shown.
 */
package com.sydevan.app.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LeaveTest extends ServiceTest {

    /**
     * Positions in the leave type spinner; position 1 is the one the first test sees reported as
     * CL.
     */
    private static final int CL = 1, SL = 3;

    // The Monday after today plus some days, so that the range holds no Sunday
    private static Calendar nextMonday(int plusDays) {
        Calendar day = Calendar.getInstance();
        // The loop always moves at least one day, so on a Monday it returns the Monday a week
        // later; from a Friday it takes three steps, and plusDays 2 then gives the Wednesday.
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return day;
    }

    private static String text(Calendar day) {
        // Same pattern and locale as DatePickerFragment, so the text equals what the date fields
        // hold.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    private static void pickDate(MainActivity main, int field, Calendar day) {
        // Goes through the real picker so the field gets the fragment's own formatting.
        main.findViewById(field).performClick();
        TestSupport.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        TestSupport.settle();
    }

    // Fills the leave form as a user does and presses Next
    private static void fillLeaveForm(MainActivity main, int type, Calendar start, Calendar end, String remark) {
        // Opens the leave screen afresh each time, so the form starts empty.
        TestSupport.open(main, R.id.nav_leave_request);
        select((Spinner) main.findViewById(R.id.leaveType), type);
        pickDate(main, R.id.startDate, start);
        pickDate(main, R.id.endDate, end);
        ((EditText) main.findViewById(R.id.remark)).setText(remark);
        main.findViewById(R.id.next).performClick();
        TestSupport.settle();
    }

    private static void submit(MainActivity main) {
        main.findViewById(R.id.submitLeaveRequest).performClick();
        TestSupport.settle();
    }

    @Test
    public void requestSentByAUserReachesItsApproverAndLeavesTheListOnceApproved() throws Exception {
        MainActivity employee = TestSupport.login("emp1", "pass1");
        // A Monday to Tuesday range of casual leave: two working days.
        fillLeaveForm(employee, CL, nextMonday(0), nextMonday(1), "Family function");
        // Next is expected to show the chosen type and the balance the stub holds for this user.
        assertEquals("Leave : CL , Balance Leave : 8.0",
                ((TextView) employee.findViewById(R.id.leavedetailMsg)).getText().toString());
        // Two rows, one for each day of the range.
        assertEquals(2, ((ListView) employee.findViewById(R.id.leaveRequestList)).getAdapter().getCount());

        submit(employee);

        Map<String, String> sent = service.calls("fnSetLeaveLogMobile").get(0);
        assertEquals("1", sent.get("lLeaveID"));
        assertEquals("19.07:72.87", sent.get("sLocation"));
        // lst is a JSON array with one object per day; index 1 is the Tuesday, expected as Full
        // since no status was changed.
        JSONArray days = new JSONArray(sent.get("lst"));
        assertEquals(text(nextMonday(1)), days.getJSONObject(1).getString("Dates"));
        assertEquals("Full", days.getJSONObject(1).getString("Status"));
        assertTrue(TestSupport.dialogs().contains("Message: Leave request for 2 day(s) of CL submitted"));
        // After success the submit section is hidden and the remark cleared.
        assertEquals(View.GONE, employee.findViewById(R.id.submitLayout).getVisibility());
        assertEquals("", ((EditText) employee.findViewById(R.id.remark)).getText().toString());

        MainActivity manager = TestSupport.openFirst("mgr1", "pass2", R.id.nav_approve_leave, R.id.leaveApproval);
        assertEquals("Family function", ((TextView) manager.findViewById(R.id.remarkValue)).getText().toString());
        assertEquals(2, ((ListView) manager.findViewById(R.id.leaveApprovalList)).getAdapter().getCount());
        manager.findViewById(R.id.accept).performClick();
        TestSupport.settle();

        // The manager's acceptance is sent as iApprove 1, and the request then leaves that
        // manager's list.
        assertEquals("1", TestSupport.last(service.calls("fnSetLeaveLogApprove")).get("iApprove"));
        Fragment shown = manager.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals(ApproveLeaveFragment.class, shown.getClass());
        assertEquals("No leave requests to approve", TestSupport.errorShown(manager));

        // A third user still finds the request after the manager's acceptance, and this acceptance
        // is sent as 4.
        MainActivity head = TestSupport.openFirst("head1", "pass3", R.id.nav_approve_leave, R.id.leaveApproval);
        head.findViewById(R.id.accept).performClick();
        TestSupport.settle();
        assertEquals("4", TestSupport.last(service.calls("fnSetLeaveLogApprove")).get("iApprove"));
        assertEquals("No leave requests to approve", TestSupport.errorShown(head));
    }

    @Test
    public void submitRefusesADayWithoutStatusAndATotalAboveTheBalance() throws Exception {
        MainActivity main = TestSupport.login("emp1", "pass1");
        // Sick leave from Monday to Wednesday: three rows.
        fillLeaveForm(main, SL, nextMonday(0), nextMonday(2), "Fever");
        ListView days = main.findViewById(R.id.leaveRequestList);

        // With every day left as Full, the total is above the balance and submit warns.
        submit(main);
        assertTrue(TestSupport.dialogs().contains("Warning..!: Insufficient Leave...!!!"));

        // getChildAt picks the laid-out rows in order; position 0 of a row's status spinner counts
        // as no status.
        select((Spinner) days.getChildAt(0).findViewById(R.id.status_type), 0);
        submit(main);
        assertTrue(TestSupport.dialogs().contains("Warning: Please select status!"));
        assertTrue(service.calls("fnSetLeaveLogMobile").isEmpty());

        // Setting the first two days to position 2, sent as Half, lowers the total enough for
        // submit to go through.
        select((Spinner) days.getChildAt(0).findViewById(R.id.status_type), 2);
        select((Spinner) days.getChildAt(1).findViewById(R.id.status_type), 2);
        submit(main);
        // get(0) works because both refused attempts sent nothing.
        JSONArray sent = new JSONArray(service.calls("fnSetLeaveLogMobile").get(0).get("lst"));
        assertEquals(Arrays.asList("Half", "Half", "Full"), Arrays.asList(sent.getJSONObject(0).getString("Status"),
                sent.getJSONObject(1).getString("Status"), sent.getJSONObject(2).getString("Status")));
    }

    @Test
    public void nextWarnsOfTheFirstMissingFieldInOrder() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_leave_request);
        // Each press is settled so its warning dialog is recorded before the next field is filled.
        Runnable next = () -> {
            main.findViewById(R.id.next).performClick();
            TestSupport.settle();
        };

        next.run();
        select((Spinner) main.findViewById(R.id.leaveType), CL);
        next.run();
        ((EditText) main.findViewById(R.id.startDate)).setText(text(nextMonday(0)));
        next.run();
        ((EditText) main.findViewById(R.id.endDate)).setText(text(nextMonday(0)));
        next.run();

        assertEquals(Arrays.asList("Warning..!: Please select leave type!", "Warning..!: Please choose start date!",
                "Warning: Please choose end date!", "Warning: Please enter your remark!"), TestSupport.dialogs());
        // No fnGetWorkingDays call means Next checks every field before asking the service for the
        // days.
        assertTrue(service.calls("fnGetWorkingDays").isEmpty());
    }

    @Test
    public void rejectNeedsAReasonAndThenRejects() {
        MainActivity employee = TestSupport.login("emp1", "pass1");
        // A single day is enough here, as only the decision is checked.
        fillLeaveForm(employee, CL, nextMonday(0), nextMonday(0), "Travel");
        submit(employee);

        MainActivity manager = TestSupport.openFirst("mgr1", "pass2", R.id.nav_approve_leave, R.id.leaveApproval);
        manager.findViewById(R.id.reject).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.reject_btn).performClick();
        TestSupport.settle();

        assertTrue(TestSupport.dialogs().contains("Warning: Please write a reason for reject"));
        assertTrue(reason.isShowing());
        // Nothing is recorded, so the empty reason sent no decision.
        assertTrue(service.calls("fnSetLeaveLogApprove").isEmpty());

        ((EditText) reason.findViewById(R.id.comments)).setText("Peak season");
        reason.findViewById(R.id.reject_btn).performClick();
        TestSupport.settle();

        Map<String, String> sent = service.calls("fnSetLeaveLogApprove").get(0);
        // A rejection is sent as iApprove 2 with the reason in sReason.
        assertEquals(Arrays.asList("2", "Peak season"), Arrays.asList(sent.get("iApprove"), sent.get("sReason")));
        assertEquals("No leave requests to approve", TestSupport.errorShown(manager));
    }

    @Test
    public void decisionTheServiceRefusesIsShownAndTheScreenStays() throws Exception {
        MainActivity employee = TestSupport.login("emp1", "pass1");
        fillLeaveForm(employee, CL, nextMonday(0), nextMonday(0), "Travel");
        submit(employee);
        MainActivity manager = TestSupport.openFirst("mgr1", "pass2", R.id.nav_approve_leave, R.id.leaveApproval);
        // Restarted with its seed data, the service no longer holds this request
        service.stop();
        service = TestSupport.startService();

        manager.findViewById(R.id.accept).performClick();
        TestSupport.settle();

        // The service's error text is shown and the detail screen stays in frameLayout instead of
        // returning to the list.
        assertTrue(TestSupport.dialogs().contains("Error: Unknown leave request"));
        assertEquals(ApprovalLeaveDetail.class,
                manager.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
    }
}
