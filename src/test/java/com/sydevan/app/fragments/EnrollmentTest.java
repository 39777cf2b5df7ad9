/*
 * Runs employee enrollment end to end against the stub service: one user fills in and submits the
 * registration form, then a manager opens the first pending enrollment and approves or rejects it.
 * The helpers drive the widgets as a user would and call TestSupport.settle after any step that
 * can start a request or fire a spinner listener, so later assertions see the replies. Each test
 * checks both the parameters the service recorded for fnSetEmpEnrollment and what the screens and
 * dialogs show. Two tests stop the service partway through to see how the screens handle a refusal
 * or an outage.
 */
package com.sydevan.app.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnrollmentTest extends ServiceTest {

    private static void type(MainActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    /**
     * setSelection only queues the spinner's listener, so settling is needed to run it and any
     * request it starts before the next field is touched.
     */
    private static void select(MainActivity main, int spinner, int position) {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        TestSupport.settle();
    }

    /**
     * Compares the label of the selected entry, not its position, so the assertions read the same
     * text a user sees.
     */
    private static String selected(MainActivity main, int spinner) {
        return ((Spinner) main.findViewById(spinner)).getSelectedItem().toString();
    }

    /**
     * Fills every field before the state spinner; the joining date goes through the real picker so
     * it gets the fragment's own formatting, while the birth date is simply typed.
     */
    private static void fillUpToDates(MainActivity main) {
        type(main, R.id.emp_name, "Vikram Rao");
        type(main, R.id.address, "7 MG Road, Mysuru");
        type(main, R.id.phoneno, "9900011122");
        type(main, R.id.fatherName, "Mohan Rao");
        main.findViewById(R.id.doj).performClick();
        TestSupport.settle();
        // The click on doj has just shown the picker, so the latest dialog is taken to be it;
        // DatePickerDialog counts months from zero, so 0 here comes out as 01 in the dd-MM-yyyy
        // text.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        type(main, R.id.dob, "02-02-1998");
    }

    /**
     * Fills every field after the city spinner; address proof stays unchecked, which the approval
     * screen is later expected to show.
     */
    private static void fillAfterCity(MainActivity main) {
        type(main, R.id.location, "Mysuru");
        type(main, R.id.department, "Sales");
        type(main, R.id.designation, "Executive");
        ((CheckBox) main.findViewById(R.id.id_proof)).setChecked(true);
        type(main, R.id.refName, "Asha Verma");
        type(main, R.id.refPhone, "9820000001");
        // Position 3 of the relation spinner is the entry the tests later read back as Friend.
        select(main, R.id.refRelation, 3);
    }

    // Fills the whole form as a user does, submits and confirms
    private static void enroll(MainActivity main) {
        TestSupport.open(main, R.id.nav_employee_registration);
        fillUpToDates(main);
        // State is chosen before city, each followed by a settle, so that the city list belongs to
        // the chosen state; position 2 in each is the pair the first test expects to read back as
        // Karnataka and Mysuru.
        select(main, R.id.state, 2);
        select(main, R.id.city, 2);
        fillAfterCity(main);
        main.findViewById(R.id.submit_emp_reg).performClick();
        // Submit only shows a confirmation dialog; the enrollment is sent once its positive button
        // is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    @Test
    public void enrollmentReachesTheApproverPreselectedAndLeavesTheListOnceApproved() {
        MainActivity employee = TestSupport.login("emp1", "pass1");
        enroll(employee);

        // The first recorded call is this submission; lID and iApproved are both expected as 0,
        // and sLocation is the latitude and longitude that TestSupport.login simulates, joined by
        // a colon.
        Map<String, String> sent = service.calls("fnSetEmpEnrollment").get(0);
        assertEquals(Arrays.asList("0", "0", "Karnataka", "Mysuru", "15-01-2026", "Yes", "Friend", "19.07:72.87"),
                Arrays.asList(sent.get("lID"), sent.get("iApproved"), sent.get("sDomicile"), sent.get("sSiteName"),
                        sent.get("sDOJ"), sent.get("sIDProof"), sent.get("sRelationship1"), sent.get("sLocation")));
        assertTrue(TestSupport.dialogs().contains("Success: Employee enrolled successfully"));
        // An empty name field shows that the form was reset after the success dialog.
        assertEquals("", ((EditText) employee.findViewById(R.id.emp_name)).getText().toString());

        // A second user opens the approval list and its first entry, which should be the
        // enrollment just sent.
        MainActivity manager = TestSupport.openFirst("mgr1", "pass2", R.id.nav_approve_registration, R.id.employeeApproval);
        assertEquals("Vikram Rao", ((EditText) manager.findViewById(R.id.raemp_name)).getText().toString());
        // The checked ID proof and the unchecked address proof must both carry over to the
        // approval screen.
        assertTrue(((CheckBox) manager.findViewById(R.id.raid_proof)).isChecked());
        assertFalse(((CheckBox) manager.findViewById(R.id.raaddress_proof)).isChecked());
        assertEquals("Karnataka", selected(manager, R.id.rastate));
        assertEquals("Mysuru", selected(manager, R.id.racity));
        assertEquals("Friend", selected(manager, R.id.rarefRelation));

        manager.findViewById(R.id.emp_reg_approved).performClick();
        TestSupport.settle();

        // last, not get(0): the recorded calls now hold the submission followed by the approval.
        Map<String, String> approval = TestSupport.last(service.calls("fnSetEmpEnrollment"));
        assertEquals(Arrays.asList("1", "Karnataka", "Mysuru"),
                Arrays.asList(approval.get("iApproved"), approval.get("sDomicile"), approval.get("sSiteName")));
        // The approval is expected to send the state and city by name only, with no lStateID.
        assertFalse(approval.containsKey("lStateID"));
        // After approval the screen goes back to the list, which should now be empty.
        assertEquals(ApproveRegistrationFragment.class,
                manager.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
        assertEquals("No enrollments to approve", TestSupport.errorShown(manager));
    }

    @Test
    public void submitWarnsOfTheFirstMissingFieldOnly() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_employee_registration);
        // With nothing chosen yet the state spinner shows its placeholder entry.
        assertEquals("Select State", selected(main, R.id.state));

        // The first press on an empty form should warn only about the name; after filling up to
        // the dates, the second press should move on to the state.
        main.findViewById(R.id.submit_emp_reg).performClick();
        fillUpToDates(main);
        main.findViewById(R.id.submit_emp_reg).performClick();

        // Exactly two warnings, in this order, shows that each press reports one missing field and
        // no more.
        assertEquals(Arrays.asList("Warning: Please enter employee name!", "Warning: Please select state!"),
                TestSupport.dialogs());
        assertTrue(service.calls("fnSetEmpEnrollment").isEmpty());
    }

    @Test
    public void rejectNeedsAReasonAndThenRejects() {
        enroll(TestSupport.login("emp1", "pass1"));
        MainActivity manager = TestSupport.openFirst("mgr1", "pass2", R.id.nav_approve_registration, R.id.employeeApproval);

        manager.findViewById(R.id.emp_reg_reject).performClick();
        // The reject button opens a dialog with its own reason field and its own reject button.
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.reject_btn).performClick();
        TestSupport.settle();

        assertTrue(TestSupport.dialogs().contains("Warning: Please write a reason for reject"));
        // The dialog still showing means an empty reason did not close it.
        assertTrue(reason.isShowing());
        // Only the original submission is recorded, so the empty reason sent nothing.
        assertEquals(1, service.calls("fnSetEmpEnrollment").size());

        ((EditText) reason.findViewById(R.id.comments)).setText("Documents incomplete");
        reason.findViewById(R.id.reject_btn).performClick();
        TestSupport.settle();

        Map<String, String> rejection = TestSupport.last(service.calls("fnSetEmpEnrollment"));
        // A rejection is sent as iApproved 2 with the reason in sReference2.
        assertEquals(Arrays.asList("2", "Documents incomplete"),
                Arrays.asList(rejection.get("iApproved"), rejection.get("sReference2")));
        assertFalse(rejection.containsKey("lStateID"));
        assertEquals("No enrollments to approve", TestSupport.errorShown(manager));
    }

    @Test
    public void aStateWithoutCitiesDropsTheCityPickedBefore() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_employee_registration);
        fillUpToDates(main);
        select(main, R.id.state, 2);
        select(main, R.id.city, 2);
        // Switching to position 4, a state the test expects to have no cities, should warn and
        // drop the city picked under the earlier state.
        select(main, R.id.state, 4);
        fillAfterCity(main);

        main.findViewById(R.id.submit_emp_reg).performClick();

        List<String> shown = TestSupport.dialogs();
        assertTrue(shown.contains("Warning: No cities found"));
        // The city warning comes last, after the notice shown while switching states.
        assertEquals("Warning: Please select city!", shown.get(shown.size() - 1));
    }

    @Test
    public void approvalTheServiceRefusesIsShownAndTheScreenStays() throws Exception {
        enroll(TestSupport.login("emp1", "pass1"));
        MainActivity manager = TestSupport.openFirst("mgr1", "pass2", R.id.nav_approve_registration, R.id.employeeApproval);
        // Restarted with its seed data, the service no longer holds this enrollment
        service.stop();
        service = TestSupport.startService();

        manager.findViewById(R.id.emp_reg_approved).performClick();
        TestSupport.settle();

        // The service's error text is shown and the detail screen stays in frameLayout instead of
        // returning to the list.
        assertTrue(TestSupport.dialogs().contains("Error: Unknown enrollment"));
        assertEquals(EmployeeRegApprovalDetail.class,
                manager.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass());
    }

    @Test
    public void screensOpenedWhileTheServiceIsDownSayWhyAndStopWaiting() throws Exception {
        enroll(TestSupport.login("emp1", "pass1"));
        MainActivity manager = TestSupport.login("mgr1", "pass2");
        TestSupport.open(manager, R.id.nav_approve_registration);
        // Stopping only after the list has loaded makes just the detail request fail.
        service.stop();

        ((ListView) manager.findViewById(R.id.employeeApproval)).performItemClick(null, 0, 0);
        TestSupport.settle();
        // No progress dialog may still be open once the failed request has settled.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        assertEquals(View.GONE, manager.findViewById(R.id.pg_ralayout).getVisibility());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.raerrorMsg).getVisibility());

        // The registration screen is expected to hide its progress layout and show an error too
        // when its load fails.
        TestSupport.open(manager, R.id.nav_employee_registration);
        assertEquals(View.GONE, manager.findViewById(R.id.pg_layout).getVisibility());
        assertFalse(TestSupport.errorShown(manager).isEmpty());
        // Restarted so that stopService in ServiceTest has a running instance to stop after this
        // test.
        service = TestSupport.startService();
    }
}
