/*
 * Tests the attendance calendar that opens after emp1 logs in. A day cell shows the day number and
 * a mark from the stub's data, and tapping a day shows its remark. The next arrow fetches and
 * shows the following month. The helpers reach into MyCalendarView by child position: child 0 is
 * the header, with the month label at index 1 and the next button at 2, and child 1 is the day
 * grid.
 */
package com.sydevan.app.fragments;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;
import com.sydevan.app.models.MyCalendarView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AttendanceCalendarTest extends ServiceTest {

    /**
     * Today moved by that many months, then set to that day of the month; e.g. months 1 and day 5
     * give the fifth of next month.
     */
    private static Calendar monthFromNow(int months, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    private static GridView grid(MyCalendarView calendar) {
        return (GridView) calendar.getChildAt(1);
    }

    // The grid position of that day, and the text its cell shows
    private static int position(MyCalendarView calendar, Calendar day) {
        GridView grid = grid(calendar);
        // Grid items are Dates; matching on year and day of year ignores the time of day, which a
        // direct Date comparison would not.
        for (int i = 0; i < grid.getCount(); i++) {
            Calendar cell = Calendar.getInstance();
            cell.setTime((Date) grid.getItemAtPosition(i));
            if (cell.get(Calendar.YEAR) == day.get(Calendar.YEAR) && cell.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return i;
            }
        }
        // A day missing from the grid fails the test here rather than returning a position.
        throw new AssertionError("day not shown");
    }

    private static String cellText(MyCalendarView calendar, Calendar day) {
        GridView grid = grid(calendar);
        // Asking the adapter for a fresh view, instead of reading a laid-out child, gives the
        // cell's text even when that row is not laid out.
        return ((TextView) grid.getAdapter().getView(position(calendar, day), null, grid)).getText().toString();
    }

    @Test
    public void monthShowsMarkedDaysAndATappedDayShowsItsRemark() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        MyCalendarView calendar = main.findViewById(R.id.calendar_view);
        Calendar third = monthFromNow(0, 3);

        // In the stub data the third of this month is marked A; a cell's text is the day, a
        // newline, then the mark.
        assertEquals("3\nA", cellText(calendar, third));
        grid(calendar).performItemClick(null, position(calendar, third), 0);

        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(third.getTime());
        String shown = ((TextView) main.findViewById(R.id.eventMsg)).getText().toString();
        // The message opens with the date as dd/MM/yyyy and a Remark line, and ends with that
        // day's remark.
        assertTrue(shown, shown.startsWith(date + "\nRemark :") && shown.endsWith(" Absent without leave"));
    }

    @Test
    public void nextArrowAsksForAndShowsTheNextMonth() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        MyCalendarView calendar = main.findViewById(R.id.calendar_view);
        Button next = (Button) ((ViewGroup) calendar.getChildAt(0)).getChildAt(2);

        next.performClick();
        TestSupport.settle();

        Calendar fifth = monthFromNow(1, 5);
        List<Map<String, String>> asked = service.calls("fnGetAtttendance");
        // Calendar.MONTH counts from zero, so one is added to match the iMonth sent; the last call
        // is checked because an earlier one fetched the opening month.
        assertEquals(String.valueOf(fifth.get(Calendar.MONTH) + 1), asked.get(asked.size() - 1).get("iMonth"));
        assertEquals(String.valueOf(fifth.get(Calendar.YEAR)), asked.get(asked.size() - 1).get("iYear"));
        TextView month = (TextView) ((ViewGroup) calendar.getChildAt(0)).getChildAt(1);
        // The header shows the full month name and the year of the month moved to.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(fifth.getTime()), month.getText().toString());
        assertEquals("5\nP", cellText(calendar, fifth));
    }
}
