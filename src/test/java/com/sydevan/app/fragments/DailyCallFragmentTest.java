/*
 * Tests the daily call report. It opens on today's date with the stub's two rows. The date button
 * reloads the list for whatever date was typed, and shows an error line when that day has no
 * punches. The date is set by typing text, so day() must produce the same dd-MM-yyyy form that the
 * screen shows.
 */
package com.sydevan.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.models.DailyReportModel;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class DailyCallFragmentTest extends ServiceTest {

    /**
     * Today shifted by offset days, e.g. -1 gives yesterday, formatted with the US locale so the
     * digits are always ASCII.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    private static List<String> rows(MainActivity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.dailyReportList)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            DailyReportModel row = (DailyReportModel) adapter.getItem(i);
            // Each row is flattened to its list id, site name and location, so a whole list
            // compares in one assertion.
            rows.add(row.getListId() + " " + row.getSiteName() + " " + row.getLocation());
        }
        return rows;
    }

    @Test
    public void reportOpensOnTodayAndTheDateButtonListsAnotherDay() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_daily_call);
        EditText date = main.findViewById(R.id.selDate);
        TextView errorMsg = main.findViewById(R.id.errorMsg);

        assertEquals(day(0), date.getText().toString());
        assertEquals(Arrays.asList("1 Andheri Store 09:30", "2 Bandra Office 13:15"), rows(main));
        // Expanded inside its scroll view, the list lays out every row
        assertEquals(2, ((ListView) main.findViewById(R.id.dailyReportList)).getChildCount());

        // Typing only changes the field; the list reloads once dateBtn is clicked and the reply
        // has settled.
        date.setText(day(-1));
        main.findViewById(R.id.dateBtn).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("1 Powai Site 10:00"), rows(main));
        // While rows exist the error line stays gone.
        assertEquals(View.GONE, errorMsg.getVisibility());

        date.setText(day(-5));
        main.findViewById(R.id.dateBtn).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, errorMsg.getVisibility());
        // Five days back the stub has no punches, so the error line shows instead, quoting the
        // date as it was typed.
        assertEquals("No punches found on " + day(-5), errorMsg.getText().toString());
    }
}
