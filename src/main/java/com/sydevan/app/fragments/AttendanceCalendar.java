/*
 * Fetches one user's attendance for a month from a POST API and shows it on a custom calendar
 * view, where tapping or long-pressing a day shows that day's remark. onCreateView requests the
 * current month, and the calendar's arrow callback requests any other month. Each successful
 * response rebuilds calandaerList, adds dated rows to events, and hands both to the view. The
 * single formatter is used both to parse server dates and to format tapped dates, so tap lookups
 * only match when the server uses the same dd/MM/yyyy text.
 */
package com.sydevan.app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.interfaces.ApiResponseCallBack;
import com.sydevan.app.models.ApiCallingMethods;
import com.sydevan.app.models.CalendarModel;
import com.sydevan.app.models.Config;
import com.sydevan.app.models.MyCalendarView;
import com.sydevan.app.preferences.PrefManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceCalendar extends Fragment implements ApiResponseCallBack {

    private Context context;
    private Calendar localCalendar;
    /**
     * One-based month (1..12), sent as iMonth.
     */
    int currentMonth;
    int currentYear;
    private PrefManager prefManager;
    /**
     * Parallel request lists: the key at index i is paired with the value at index i.
     */
    private List<String> listKey,listValue;
    private ProgressDialog progressBar;
    private TextView eventMsg;
    private DateFormat formatter ;
    private MyCalendarView cv;
    /**
     * Dates the view marks as events; it starts with the current moment and only grows as
     * responses are parsed.
     */
    private HashSet<Date> events;
    /**
     * Rows from the latest successful response, searched by date string when a day is pressed.
     */
    private ArrayList<CalendarModel> calandaerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        getActivity().setTitle("Calendar");

        prefManager = new PrefManager(getActivity());

        listKey = new ArrayList<>();
        listValue = new ArrayList<>();
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Please Wait..");
        context = container.getContext();
        localCalendar = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.MONTH is zero-based, so March reads 2 and becomes 3 here.
        currentMonth = localCalendar.get(Calendar.MONTH) + 1;
        currentYear = localCalendar.get(Calendar.YEAR);
        // The fifth of March formats as 05/03 followed by the four-digit year; tapped days are
        // matched against server dates as strings in this form.
        formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        eventMsg = (TextView) view.findViewById(R.id.eventMsg);
        cv = (MyCalendarView) view.findViewById(R.id.calendar_view);

        events = new HashSet<>();
        events.add(new Date());

        cv.setEventHandler(new MyCalendarView.EventHandler(){
            @Override
            public void onDayLongPress(Date date) {
                // Every matching row overwrites the text, so with duplicates the last row's remark
                // shows; with no match the previous message stays.
                String selectedDate = formatter.format(date);
                for(int x=0;x<calandaerList.size();x++){
                    if(calandaerList.get(x).getDate().equalsIgnoreCase(selectedDate)){
                        eventMsg.setText(selectedDate+"\nRemark : "+calandaerList.get(x).getRemark());
                    }
                }

            }

            @Override
            public void onItemPress(Date date) {
                String selectedDate = formatter.format(date);
                for(int x=0;x<calandaerList.size();x++){
                    if(calandaerList.get(x).getDate().equalsIgnoreCase(selectedDate)){
                        eventMsg.setText(selectedDate+"\nRemark :  "+calandaerList.get(x).getRemark());
                    }
                }
            }

            @Override
            public void onArrowClick(String msg, String month, String year) {
                // The view reports month and year as text; parseInt throws NumberFormatException
                // if either is not numeric.
                GetAttendance(Integer.parseInt(month),Integer.parseInt(year));
            }
        });

        GetAttendance(currentMonth,currentYear);

        return view;
    }

    private void GetAttendance(int currentMonth,int currentYear){

        // Cleared first so repeated month changes do not pile up extra pairs.
        listKey.clear();
        listValue.clear();
        listKey.add("lUserid");
        listKey.add("iMonth");
        listKey.add("iYear");

        listValue.add(prefManager.getUserID());
        listValue.add(String.valueOf(currentMonth));
        listValue.add(String.valueOf(currentYear));

        // The reply arrives later in onResponseCallback; the empty flag is not checked there.
        ApiCallingMethods.requestForPost(listKey, listValue, Config.URL_GetAtttendance, getActivity(), this, progressBar, "");
    }

    @Override
    public void onResponseCallback(String response, String flag) {
        try{

            JSONObject jsonObject = new JSONObject(response);
            // The list is emptied before the status check, so a non-success reply leaves it empty
            // while the calendar keeps its old display.
            if(calandaerList.size()>0){
                calandaerList.clear();
            }
            if(jsonObject.getString("status").equalsIgnoreCase("Success")){
                JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                for(int i=0; i<jsonArray.length();i++){
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setDate(jobj.getString("date"));
                    calendarModel.setStatus(jobj.getString("status"));
                    calendarModel.setRemark(jobj.getString("Remark"));
                    calandaerList.add(calendarModel);

                    // Only rows with a non-empty status become marked dates; rows without one stay
                    // in the list so their remarks still show on tap.
                    if(!jobj.getString("status").equalsIgnoreCase("")){
                        try {
                            Date startDate = formatter.parse(jobj.getString("date"));
                            events.add(startDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
                // The view is refreshed only when the status is Success.
                cv.updateCalendar(events,calandaerList);
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onErrorCallback(String error) {

    }
}
