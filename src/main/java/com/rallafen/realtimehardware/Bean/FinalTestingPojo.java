/*
 * Gathers a device's identity, customer contact, courier details, warranty, charges and three
 * stage remarks into one mutable record of 21 String fields. Each field has one getter and one
 * setter that store and return the reference unchanged, with no checks.
 */
package com.rallafen.realtimehardware.Bean;

/**
 * One device row of the final-testing list, with the remarks of every stage.
 */
public class FinalTestingPojo {

    /**
     * id is text like the rest, so ids compare as strings: "10" and "010" are different values,
     * and "9" sorts after "10".
     */
    private String id;
    private String deviceModel;
    private String deviceSerialNo;
    private String problem;
    /**
     * Company, contact and address values are free text with no length or format rule here.
     */
    private String companyName;
    private String contactPerson;
    private String emailId;
    /**
     * Held as text, so leading zeros and a leading + survive; "0123" keeps all four characters.
     */
    private String contactNumber;
    private String states;
    private String city;
    private String companyAddress;
    private String recivedType;
    /**
     * courierName and docketNo are separate strings; nothing ties a docket number to a courier,
     * and either may be null.
     */
    private String courierName;
    private String docketNo;
    private String warantyType;
    private String amount;
    private String tax;
    /**
     * Stored as given; nothing checks it against amount and tax, so amount "100" and tax "18"
     * leave this field null until it is set.
     */
    private String amountwithtax;
    /**
     * The three remarks are independent fields; any not yet set stays null, so readers must handle
     * null as well as empty text.
     */
    private String repairRemark;
    private String testRemark;
    private String dispatchRemark;

    /**
     * Getters return null for any field never set; there are no defaults.
     */
    public String getId() {
        return id;
    }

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

    /**
     * Accessor names follow the field spelling exactly, getWarantyType here and getAmountwithtax
     * below, so callers must use those forms.
     */
    public String getWarantyType() {
        return warantyType;
    }

    public void setWarantyType(String warantyType) {
        this.warantyType = warantyType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getAmountwithtax() {
        return amountwithtax;
    }

    public void setAmountwithtax(String amountwithtax) {
        this.amountwithtax = amountwithtax;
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

    public String getDispatchRemark() {
        return dispatchRemark;
    }

    public void setDispatchRemark(String dispatchRemark) {
        this.dispatchRemark = dispatchRemark;
    }
}
