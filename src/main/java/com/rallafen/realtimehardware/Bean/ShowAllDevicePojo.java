/*
 * Mirrors one device row of the stage lists in 20 String fields: identity and problem, customer
 * contact, courier details, warranty, charges, and repair and test remarks, with no dispatch
 * remark. Each accessor stores or returns the value unchanged.
 */
package com.rallafen.realtimehardware.Bean;

/**
 * One device row of the stage lists, as the service sends it.
 */
public class ShowAllDevicePojo {

    /**
     * id is text, so "10" and "010" are different values, and string order puts "9" after "10".
     */
    private String id;
    private String deviceModel;
    private String deviceSerialNo;
    private String problem;
    private String companyName;
    private String contactPerson;
    /**
     * emailID and its getEmailID and setEmailID use a capital D, unlike emailId in
     * FinalTestingPojo and FullDetailsPojo.
     */
    private String emailID;
    /**
     * Kept as text, so leading zeros survive; "0123" stays four characters.
     */
    private String contactNumber;
    private String states;
    private String city;
    private String companyAddress;
    private String recivedType;
    /**
     * courierName and docketNo are independent strings; nothing ties one to the other.
     */
    private String courierName;
    private String docketNo;
    /**
     * Spelled warrantyType here, while FinalTestingPojo uses warantyType, so code that copies
     * between them must map the names.
     */
    private String warrantyType;
    /**
     * amout, amountWitTax and their accessors are used as spelled; callers must write getAmout and
     * getAmountWitTax.
     */
    private String amout;
    private String tax;
    /**
     * Stored as given; nothing checks it against amout and tax, so it stays null unless set.
     */
    private String amountWitTax;
    /**
     * Repair and test remarks are independent, and each stays null until set.
     */
    private String repairRemark;
    private String testRemark;

    /**
     * Getters return null for any field never set.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters keep the exact value, null or blank, with no trimming or checks.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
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

    public String getWarrantyType() {
        return warrantyType;
    }

    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
    }

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getAmountWitTax() {
        return amountWitTax;
    }

    public void setAmountWitTax(String amountWitTax) {
        this.amountWitTax = amountWitTax;
    }

    public String getRepairRemark() {
        return repairRemark;
    }

    public void setRepairRemark(String repairRemark) {
        this.repairRemark = repairRemark;
    }

    public String getTestRemark() {
        return testRemark;
    }

    public void setTestRemark(String testRemark) {
        this.testRemark = testRemark;
    }
}
