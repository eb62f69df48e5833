/*
 * Carries one device's detail fields as plain strings; DetailDeviceActivity fills one per xmltable
 * row and hands the list to DetailsDeviceAdapter.
 */
package com.rallafen.realtimehardware.Bean;

/**
 * One device's repair details: serial, model, problem, warranty and amounts.
 */
public class DetailsDevicePojo {

    /**
     * Every field is text as received: nothing here parses, trims or validates, and a field never
     * set stays null.
     */
    private String deviceSrNo;
    private String deviceModel;
    private String problem;
    private String warrantyType;
    /**
     * amount, tax and amountWithTax are stored independently; nothing derives the total, so "100",
     * "18" and any third string are accepted together.
     */
    private String amount;
    private String tax;
    private String amountWithTax;

    public String getDeviceSrNo() {
        return deviceSrNo;
    }

    public void setDeviceSrNo(String deviceSrNo) {
        this.deviceSrNo = deviceSrNo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getWarrantyType() {
        return warrantyType;
    }

    public void setWarrantyType(String warrantyType) {
        this.warrantyType = warrantyType;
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

    public String getAmountWithTax() {
        return amountWithTax;
    }

    public void setAmountWithTax(String amountWithTax) {
        this.amountWithTax = amountWithTax;
    }
}
