/*
 * One leave application awaiting approval: header fields as text plus an Items list of
 * LeaveApprovalListModel entries. Every field, the list included, starts null rather than empty,
 * so readers must check getItems before iterating. The dates and the approval state stay unparsed
 * strings, and nothing checks one field against another.
 */
package com.sydevan.app.models;

import java.util.ArrayList;

public class LeaveApprovalModel {

    private String Id;
    private String EmpName;
    private String EmpCode;
    private String DocumentNo;
    private String DocumentDate;
    /**
     * Start and end dates are text in whatever format was set; nothing checks that one precedes
     * the other.
     */
    private String StartDate;
    private String EndDate;
    private String Remarks;
    /**
     * A string rather than a boolean, so callers must compare its text to read the approval state.
     */
    private String Approved;
    private String EmergencyContactNo;
    /**
     * Null until setItems is called; setItems stores the list it is given and getItems returns
     * that same object, so changes made through either are seen by both.
     */
    private ArrayList<LeaveApprovalListModel> Items;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getDocumentNo() {
        return DocumentNo;
    }

    public void setDocumentNo(String documentNo) {
        DocumentNo = documentNo;
    }

    public String getDocumentDate() {
        return DocumentDate;
    }

    public void setDocumentDate(String documentDate) {
        DocumentDate = documentDate;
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

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getApproved() {
        return Approved;
    }

    public void setApproved(String approved) {
        Approved = approved;
    }

    public String getEmergencyContactNo() {
        return EmergencyContactNo;
    }

    public void setEmergencyContactNo(String emergencyContactNo) {
        EmergencyContactNo = emergencyContactNo;
    }

    public ArrayList<LeaveApprovalListModel> getItems() {
        return Items;
    }

    public void setItems(ArrayList<LeaveApprovalListModel> items) {
        Items = items;
    }

}
