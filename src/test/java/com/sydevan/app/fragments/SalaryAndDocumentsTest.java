package com.sydevan.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SalaryAndDocumentsTest extends ServiceTest {

    private static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "ePayDocuments/" + name);
    }

    private byte[] served(String name) throws Exception {
        try (InputStream in = new URL(service.baseUrl().replace("webservice.asmx/", "files/" + name)).openStream()) {
            return in.readAllBytes();
        }
    }

    // Taps the salary item at position, picks the month and year, and confirms
    private void pickSlip(MainActivity main, int position, int month, int year) {
        RecyclerView list = main.findViewById(R.id.recycler_salary);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(month - 1);
        ((NumberPicker) pickers.getChildAt(1)).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    @Test
    public void slipOfAMonthTheServiceHoldsIsDownloadedUnderItsName() throws Exception {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_salary);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler_salary)).getAdapter().getItemCount());

        pickSlip(main, 0, 3, 2026);

        Map<String, String> asked = service.calls("fnGetSalaryDownload").get(0);
        assertEquals(Arrays.asList("1", "3", "2026", "1"),
                Arrays.asList(asked.get("lUserID"), asked.get("iMonth"), asked.get("iYear"), asked.get("lMenuID")));
        assertArrayEquals(served("slip_1_2026_03.pdf"), Files.readAllBytes(downloaded("3_2026_SalarySlip.pdf").toPath()));
    }

    @Test
    public void monthWithoutASlipShowsNoFileFound() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_salary);

        pickSlip(main, 1, 5, 2026);

        assertTrue(TestSupport.dialogs().contains("No File Found!: No file found of the selected month and year"));
        assertFalse(downloaded("5_2026_Reimbursement.pdf").exists());
    }

    @Test
    public void documentTappedInItsGroupIsDownloadedUnderItsName() throws Exception {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_documents);
        ExpandableListView documents = main.findViewById(R.id.Mydocexpendableview);
        ExpandableListAdapter adapter = documents.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("ID Proof", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));

        adapter.getChildView(0, 1, true, null, documents).performClick();
        TestSupport.settle();

        assertArrayEquals(served("aadhaar_emp1.pdf"), Files.readAllBytes(downloaded("aadhaar_emp1.pdf").toPath()));
    }

    @Test
    public void withoutAConnectionBothScreensShowTheDialogAndSendNothing() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        TestSupport.open(main, R.id.nav_salary);
        TestSupport.open(main, R.id.nav_documents);

        String noConnection = "No Internet Connection: Please check your internet connection and try again.";
        assertEquals(Arrays.asList(noConnection, noConnection), TestSupport.dialogs());
        assertTrue(service.calls("fnGetSLMenuInfo").isEmpty());
        assertTrue(service.calls("fnGetMyDocuments").isEmpty());
    }
}
