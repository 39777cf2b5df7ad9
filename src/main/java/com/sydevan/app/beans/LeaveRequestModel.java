/*
 * Holds one leave request row: serial number, dates, remark and status as text, plus an int
 * position callers set.
 */
package com.sydevan.app.beans;

public class LeaveRequestModel {

    private String Srno;
    /**
     * The dates are kept as plain text with no parsing or checking, so nothing enforces that the
     * end date follows the start date.
     */
    private String Date;
    private String StartDate;
    private String EndDate;
    private String Remark;
    private String Status;
    /**
     * Unlike the other fields it is an int, so it reads 0 rather than null until set.
     */
    private int SelectionPosition;

    public String getSrno() {
        return Srno;
    }

    public void setSrno(String srno) {
        Srno = srno;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getSelectionPosition() {
        return SelectionPosition;
    }

    public void setSelectionPosition(int selectionPosition) {
        SelectionPosition = selectionPosition;
    }

}
