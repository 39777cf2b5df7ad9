/*
 * One day's attendance record: date text, status and remark; the calendar view matches Date
 * against dd/MM/yyyy text, ignoring case, and shows a non-empty Status under the day.
 */
package com.sydevan.app.models;

public class CalendarModel {

    private String Date;
    private String Status;
    private String Remark;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

}
