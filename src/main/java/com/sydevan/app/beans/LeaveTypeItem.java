/*
 * Holds one leave type as three strings: an id, a display name and a balance. The two-argument
 * constructor leaves the balance null, and the no-argument one leaves all three null until the
 * setters fill them.
 */
package com.sydevan.app.beans;

public class LeaveTypeItem {

    private String id;
    private String leaveName;
    private String leavebalance;

    public LeaveTypeItem(String id, String leaveName) {
        setId(id);
        setLeaveName(leaveName);
    }

    public LeaveTypeItem(String id, String leaveName, String leavebalance) {
        this.id = id;
        this.leaveName = leaveName;
        this.leavebalance = leavebalance;
    }

    public LeaveTypeItem() {
    }

    public String getLeavebalance() {
        return leavebalance;
    }

    public void setLeavebalance(String leavebalance) {
        this.leavebalance = leavebalance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaveName() {
        return leaveName;
    }

    public void setLeaveName(String leaveName) {
        this.leaveName = leaveName;
    }
}
