/*
 * Plain data holder for one leave approval row, keeping its list ID, leave date, number of days
 * and leave name as strings. Every field is null until set, setters store values unchecked, and a
 * list of these can be shared through Config.leaveapprovallist.
 */
package com.sydevan.app.models;

public class LeaveApprovalListModel {
    private String ListId;
    private String LeaveDate;
    private String Days;
    private String LeaveName;

    public String getListId() {
        return ListId;
    }

    public void setListId(String listId) {
        ListId = listId;
    }

    public String getLeaveDate() {
        return LeaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        LeaveDate = leaveDate;
    }

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getLeaveName() {
        return LeaveName;
    }

    public void setLeaveName(String leaveName) {
        LeaveName = leaveName;
    }


}
