/*
 * Carries a manufacturer's icon resource id, name and title. The empty constructor leaves the icon
 * at 0 and both strings null. The three-argument constructor sets all of them at once. The setters
 * change one field at a time.
 */
package com.tuya.activator.fusion.ui.ui.model;

public class ManufacturerInfoModel {
    /**
     * An Android resource id for the icon, not image data.
     */
    public int manufacturerIconRes;
    public String manufacturerName;
    public String manufacturerTitle;

    public ManufacturerInfoModel(){

    }

    public ManufacturerInfoModel(int manufacturerIconRes , String manufacturerName , String manufacturerTitle){
        this.manufacturerIconRes = manufacturerIconRes;
        this.manufacturerName = manufacturerName;
        this.manufacturerTitle = manufacturerTitle;
    }


    public int getManufacturerIconRes() {
        return manufacturerIconRes;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getManufacturerTitle() {
        return manufacturerTitle;
    }

    public void setManufacturerIconRes(int manufacturerIconRes) {
        this.manufacturerIconRes = manufacturerIconRes;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setManufacturerTitle(String manufacturerTitle) {
        this.manufacturerTitle = manufacturerTitle;
    }
}
