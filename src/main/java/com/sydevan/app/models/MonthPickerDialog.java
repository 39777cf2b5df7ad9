/*
 * Builds a dialog holding a month picker and a year picker, set to today's month and year. build
 * must run before show or either getter, since it creates the pickers and the dialog; until then
 * those fields are null. The caller's listeners handle the button clicks and read the choice
 * through getSelectedMonthName and getSelectedYear. Each build call recreates both pickers, so
 * earlier selections are lost.
 */
package com.sydevan.app.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A dialog to pick a month ("Jan".."Dec") and a year, starting on the current month.
 */
public class MonthPickerDialog {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private Activity activity;
    private AlertDialog dialog;
    private NumberPicker monthPicker, yearPicker;

    public MonthPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void build(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Calendar calendar = Calendar.getInstance();
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(0);
        // Values 0 to 11 index MONTHS directly, and setDisplayedValues shows the names in place of
        // the numbers.
        monthPicker.setMaxValue(MONTHS.length - 1);
        monthPicker.setDisplayedValues(MONTHS);
        // Calendar.MONTH is zero-based like MONTHS, so March gives 2, which shows "Mar".
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        yearPicker = new NumberPicker(activity);
        // The range runs from ten years back to the current year, so eleven years in all and none
        // in the future.
        yearPicker.setMinValue(calendar.get(Calendar.YEAR) - 10);
        yearPicker.setMaxValue(calendar.get(Calendar.YEAR));
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        dialog = new AlertDialog.Builder(activity)
                .setTitle("Select month and year")
                .setView(layout)
                .setPositiveButton("OK", positiveListener)
                .setNegativeButton("Cancel", negativeListener)
                .create();
    }

    public void show() {
        // build must have run first, or dialog is still null.
        dialog.show();
    }

    public String getSelectedMonthName() {
        // Maps the wheel's index back to its short name, so index 0 gives "Jan".
        return MONTHS[monthPicker.getValue()];
    }

    public int getSelectedYear() {
        return yearPicker.getValue();
    }
}
