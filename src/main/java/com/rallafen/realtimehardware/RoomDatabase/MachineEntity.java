/*
 * Holds one device's intake details as a row in the phone's local Room table until the form is
 * saved to the service. Room builds rows it reads back through the no-argument constructor and the
 * setters. Code that makes a new device uses the field constructor, which leaves the id at 0.
 * Every value is kept as text, the amounts and the four photo slots included.
 */
package com.rallafen.realtimehardware.RoomDatabase;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A device added on the intake form and kept on the phone until it is saved to the service.
 */
@Entity
public class MachineEntity {

    /**
     * With autoGenerate, Room treats an id of 0 as unset and gives the row the next id on insert,
     * so entities made by the field constructor get a fresh id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String deviceModel;
    private String deviceSerialNo;
    private String problem;
    private String warrantyType;
    /**
     * Kept as text and never computed here, so total holds whatever the caller stored; nothing
     * ties it to amount and gst.
     */
    private String amount;
    private String gst;
    private String total;
    /**
     * One string per photo slot; the entity does not check what a slot holds.
     */
    private String imageOne;
    private String imageTwo;
    private String imageThree;
    private String imageFour;

    /**
     * Room needs this constructor to create entities for rows it reads, then fills them through
     * the setters.
     */
    public MachineEntity() {
    }

    @Ignore
    public MachineEntity(String deviceModel, String deviceSerialNo, String problem, String warrantyType,
                         String amount, String gst, String total,
                         String imageOne, String imageTwo, String imageThree, String imageFour) {
        this.deviceModel = deviceModel;
        this.deviceSerialNo = deviceSerialNo;
        this.problem = problem;
        this.warrantyType = warrantyType;
        this.amount = amount;
        this.gst = gst;
        this.total = total;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
    }

    public int getId() {
        return id;
    }

    /**
     * Room's update and delete find the row by this primary key, so changing the id changes which
     * stored row they act on.
     */
    public void setId(int id) {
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

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getImageThree() {
        return imageThree;
    }

    public void setImageThree(String imageThree) {
        this.imageThree = imageThree;
    }

    public String getImageFour() {
        return imageFour;
    }

    public void setImageFour(String imageFour) {
        this.imageFour = imageFour;
    }
}
