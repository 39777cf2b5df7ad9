/*
 * Holds one employee registration request as plain strings: the applicant's personal details,
 * placement, proofs, qualification and one reference contact, plus the request's id and creator.
 * Every field starts null and is read and written only through its matching getter and setter.
 * Nothing here converts, trims or checks a value, so whatever the caller stores is what later
 * readers get, including empty strings and nulls.
 */
package com.sydevan.app.models;

public class EmployeeRegAppModel {

    private String Id;
    private String CreatedBy;
    private String EmpName;
    private String Address;
    /**
     * Kept as text, so leading zeros and a plus sign survive; no length or format is checked.
     */
    private String PhoneNo;
    private String FatherName;
    /**
     * Both dates are text in whatever format was given; comparing them as strings does not compare
     * them as dates.
     */
    private String DOBDate;
    private String DOJDate;
    /**
     * State, City and Location are separate strings; nothing ties a city to its state.
     */
    private String State;
    private String City;
    private String Location;
    private String Department;
    private String Designation;
    /**
     * Each proof field holds whatever text the caller sets, with no type or file check.
     */
    private String IDProof;
    private String AddressProof;
    private String Qualification;
    /**
     * The three Ref fields describe a single reference person; there is room for only one.
     */
    private String RefName;
    private String RefPhone;
    private String RefRelation;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getDOBDate() {
        return DOBDate;
    }

    public void setDOBDate(String dOBDate) {
        DOBDate = dOBDate;
    }

    public String getDOJDate() {
        return DOJDate;
    }

    public void setDOJDate(String dOJDate) {
        DOJDate = dOJDate;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getIDProof() {
        return IDProof;
    }

    public void setIDProof(String iDProof) {
        IDProof = iDProof;
    }

    public String getAddressProof() {
        return AddressProof;
    }

    public void setAddressProof(String addressProof) {
        AddressProof = addressProof;
    }

    public String getQualification() {
        return Qualification;
    }

    public void setQualification(String qualification) {
        Qualification = qualification;
    }

    public String getRefName() {
        return RefName;
    }

    public void setRefName(String refName) {
        RefName = refName;
    }

    public String getRefPhone() {
        return RefPhone;
    }

    public void setRefPhone(String refPhone) {
        RefPhone = refPhone;
    }

    public String getRefRelation() {
        return RefRelation;
    }

    public void setRefRelation(String refRelation) {
        RefRelation = refRelation;
    }

}
