/*
 * Carries one device of the chooser as four plain fields and can pass between Android components
 * as a Parcelable: writeToParcel writes the fields and the Parcel constructor reads them back.
 */
package com.tuya.smart.xhzj.device.fix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A device of a room in the device chooser, and whether it is the one picked. */
public class FixRoomDeviceBean implements Parcelable {
    private String devIcon;
    private String devName;
    private String devId;
    private boolean check;

    public FixRoomDeviceBean() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them: icon, name, id, then the flag
     * byte. Changing one side without the other shifts every later value.
     */
    protected FixRoomDeviceBean(Parcel in) {
        devIcon = in.readString();
        devName = in.readString();
        devId = in.readString();
        // The flag travels as a byte, so any non-zero byte reads back as true.
        check = in.readByte() != 0;
    }

    /**
     * Android rebuilds instances and typed arrays through this field, and the Parcelable contract
     * requires the name CREATOR.
     */
    public static final Creator<FixRoomDeviceBean> CREATOR = new Creator<FixRoomDeviceBean>() {
        @Override
        public FixRoomDeviceBean createFromParcel(Parcel in) {
            return new FixRoomDeviceBean(in);
        }

        @Override
        public FixRoomDeviceBean[] newArray(int size) {
            return new FixRoomDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devIcon);
        dest.writeString(devName);
        dest.writeString(devId);
        // Writes 1 for true and 0 for false, to match the non-zero test on read.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
