/*
 * Pairs a device's company, model and serial with an entry date and remark, plus a date and remark
 * for each of the repair, test and dispatch stages. It holds 11 String fields with plain
 * accessors.
 */
package com.rallafen.realtimehardware.Bean;

/**
 * One row of a date search: a device with the date and remark of each stage.
 */
public class SearchFilterBean {

    /**
     * companName and its accessors are used as spelled; this class has no getCompanyName.
     */
    private String companName;
    private String deviceModel;
    private String deviceSerialNo;
    private String entryDate;
    /**
     * remark goes with entryDate and is separate from the three stage remarks below; setting one
     * never touches another.
     */
    private String remark;
    /**
     * Dates are text without parsing, so comparing two compares characters, not times.
     */
    private String repairDate;
    private String repairRemark;
    private String testDate;
    private String testRemark;
    /**
     * Spelled dispatchedDate, unlike dispatchRemark, and its accessors follow that spelling.
     */
    private String dispatchedDate;
    private String dispatchRemark;

    /**
     * Getters return null for any field never set; setters store values unchanged, with no
     * trimming.
     */
    public String getCompanName() {
        return companName;
    }

    public void setCompanName(String companName) {
        this.companName = companName;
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

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepairDate() {
        return repairDate;
    }

    public void setRepairDate(String repairDate) {
        this.repairDate = repairDate;
    }

    public String getRepairRemark() {
        return repairRemark;
    }

    public void setRepairRemark(String repairRemark) {
        this.repairRemark = repairRemark;
    }

    public String getTestDate() {
        return testDate;
    }

    public void setTestDate(String testDate) {
        this.testDate = testDate;
    }

    public String getTestRemark() {
        return testRemark;
    }

    public void setTestRemark(String testRemark) {
        this.testRemark = testRemark;
    }

    public String getDispatchedDate() {
        return dispatchedDate;
    }

    public void setDispatchedDate(String dispatchedDate) {
        this.dispatchedDate = dispatchedDate;
    }

    public String getDispatchRemark() {
        return dispatchRemark;
    }

    public void setDispatchRemark(String dispatchRemark) {
        this.dispatchRemark = dispatchRemark;
    }
}
