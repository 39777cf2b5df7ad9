/*
 * Draws a month calendar in code: a header of two arrows around a title over a seven-column grid.
 * updateCalendar stores the marked dates and status list, lays out 42 day cells from the Sunday on
 * or before the 1st, installs a fresh adapter and sets the title. The arrow buttons shift
 * currentDate, rebuild with the stored data and report the new month through EventHandler; taps
 * and long presses pass the cell's Date to it. The adapter bolds and colours any day that is in
 * events, and adds under it any non-empty status whose date text matches that day.
 */
package com.sydevan.app.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * A month calendar: a header with the month and previous/next arrows over a grid of the month's
 * weeks. Days in the events set are marked, with their status when the list holds one.
 */
public class MyCalendarView extends LinearLayout {

    /**
     * Six weeks of seven days covers any month: a 31-day month whose 1st is a Saturday needs 6
     * leading days plus 31, which is 37 cells and more than five rows.
     */
    private static final int DAYS_COUNT = 42;

    public interface EventHandler {
        void onDayLongPress(Date date);

        void onItemPress(Date date);

        void onArrowClick(String msg, String month, String year);
    }

    /**
     * The month shown; moveMonth changes it and updateCalendar reads it only through a clone.
     */
    private Calendar currentDate = Calendar.getInstance();
    /**
     * Matched by calendar day, not exact instant, so any time on a day marks it.
     */
    private HashSet<Date> events = new HashSet<>();
    private ArrayList<CalendarModel> statusList = new ArrayList<>();
    private EventHandler eventHandler;
    private TextView txtDate;
    private GridView grid;

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button btnPrev = new Button(context);
        btnPrev.setText("<");
        txtDate = new TextView(context);
        txtDate.setGravity(Gravity.CENTER);
        txtDate.setTextSize(18);
        Button btnNext = new Button(context);
        btnNext.setText(">");
        header.addView(btnPrev);
        // Width 0 with weight 1 lets the title take all the space between the two arrows.
        header.addView(txtDate, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(btnNext);
        addView(header);

        grid = new GridView(context);
        grid.setNumColumns(7);
        addView(grid);

        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventHandler != null) {
                    // Cells from neighbouring months are also tappable and pass their own dates.
                    eventHandler.onItemPress((Date) parent.getItemAtPosition(position));
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (eventHandler != null) {
                    eventHandler.onDayLongPress((Date) parent.getItemAtPosition(position));
                }
                // Returning true consumes the long press, so a tap is not also reported.
                return true;
            }
        });

        // The first render uses the empty set and list, so no day is marked until the caller
        // supplies data.
        updateCalendar(events, statusList);
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    // The arrows move the month, then report it as month (1-12) and year
    private void moveMonth(int months) {
        // Calendar.add carries into the year, so one back from January gives December of the
        // previous year.
        currentDate.add(Calendar.MONTH, months);
        updateCalendar(events, statusList);
        if (eventHandler != null) {
            // Reports the title text plus a one-based month: after stepping back from January of
            // year Y it sends "12" and Y-1.
            eventHandler.onArrowClick(txtDate.getText().toString(),
                    String.valueOf(currentDate.get(Calendar.MONTH) + 1), String.valueOf(currentDate.get(Calendar.YEAR)));
        }
    }

    public void updateCalendar(HashSet<Date> events, ArrayList<CalendarModel> list) {
        // Both arguments replace the stored ones that the arrows reuse; they must not be null, as
        // getView iterates both.
        this.events = events;
        this.statusList = list;
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a clone so walking the days leaves currentDate on the shown month.
        Calendar calendar = (Calendar) currentDate.clone();
        // The grid starts on the Sunday of the week that holds the 1st
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a 1st on a Wednesday (4) steps
        // back 3 days; a 1st on Sunday stays put. Weeks start on Sunday whatever the locale.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        while (cells.size() < DAYS_COUNT) {
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A new adapter per update makes the grid redraw every cell with the current events and
        // statuses.
        grid.setAdapter(new CalendarAdapter(getContext(), cells));
        // Full month name and four-digit year in the device's language; this is the msg passed by
        // onArrowClick.
        txtDate.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(currentDate.getTime()));
    }

    /**
     * Comparing year and day of year ignores time of day, using the default time zone for both
     * sides.
     */
    private static boolean sameDay(Calendar day, Date date) {
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    private class CalendarAdapter extends ArrayAdapter<Date> {

        CalendarAdapter(Context context, ArrayList<Date> days) {
            super(context, 0, days);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one, since each cell here is a bare
            // TextView.
            TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            Calendar day = Calendar.getInstance();
            day.setTime(getItem(position));
            String text = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
            boolean marked = false;
            // Checks every event for every cell, without stopping at the first match.
            for (Date event : events) {
                marked |= sameDay(day, event);
            }
            if (marked) {
                String dayText = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(day.getTime());
                for (CalendarModel model : statusList) {
                    // Dates must match the dd/MM/yyyy text, ignoring case; every matching entry
                    // adds a line, so two entries for one day show two statuses. Each entry needs
                    // a non-null date and status.
                    if (model.getDate().equalsIgnoreCase(dayText) && !model.getStatus().isEmpty()) {
                        text += "\n" + model.getStatus();
                    }
                }
            }
            cell.setText(text);
            cell.setGravity(Gravity.CENTER);
            // A minimum height of 120 pixels leaves room for a status line under the day number.
            cell.setMinHeight(120);
            cell.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
            // Days from neighbouring months are grey even when marked, though they still turn
            // bold.
            if (day.get(Calendar.MONTH) != currentDate.get(Calendar.MONTH)) {
                cell.setTextColor(Color.LTGRAY);
            } else {
                cell.setTextColor(getResources().getColor(marked ? R.color.colorAccent : R.color.colorText));
            }
            return cell;
        }
    }
}
