/*
 * Combines the customer, shipping and device fields of one search hit with four stage dates in 16
 * String fields. Each field has a getter and a setter that store and return the value unchanged.
 */
package com.rallafen.realtimehardware.Bean;

/**
 * One row of a search by company, contact number, serial number or city.
 */
public class FullDetailsPojo {

    private String companyName;
    private String contactPerson;
    private String emailId;
    /**
     * Text, so "0123" keeps its leading zero and a leading + is not dropped.
     */
    private String contactNumber;
    private String states;
    private String city;
    private String companyAddress;
    /**
     * recivedType, courierName and docketNo are independent; none is checked against the others.
     */
    private String recivedType;
    private String courierName;
    private String docketNo;
    /**
     * Serial number as text; whitespace and letter case are kept exactly as set.
     */
    private String deviceSerialNo;
    private String problem;
    /**
     * The four dates are strings with no parsing; comparing them compares characters, so their
     * order matches time order only if the text format sorts that way.
     */
    private String entryDate;
    private String repairDate;
    private String testDate;
    /**
     * An unset date stays null; there is no default such as empty text.
     */
    private String dispatchDate;

    /**
     * Getters return null for any field never set.
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Setters keep exactly what they are given, null or blank included, with no trimming.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getRecivedType() {
        return recivedType;
    }

    public void setRecivedType(String recivedType) {
        this.recivedType = recivedType;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getDocketNo() {
        return docketNo;
    }

    public void setDocketNo(String docketNo) {
        this.docketNo = docketNo;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }
}
