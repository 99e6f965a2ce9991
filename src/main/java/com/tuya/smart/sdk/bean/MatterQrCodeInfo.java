/*
 * Holds one optional QR code entry as a Serializable bean with a tag, an enum type, and both an
 * int and a string value.
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.sdk.enums.OptionalQRCodeInfoTypeEnum;

import java.io.Serializable;

public class MatterQrCodeInfo implements Serializable {
    /**
     * The int and string slots are set independently; nothing in this class ties either one to tag
     * or type.
     */
    public int intDataValue;
    public String data;
    public int tag;
    public OptionalQRCodeInfoTypeEnum type;

    public String getData() {
        return data;
    }

    public int getIntDataValue() {
        return intDataValue;
    }

    public int getTag() {
        return tag;
    }

    public OptionalQRCodeInfoTypeEnum getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setIntDataValue(int intDataValue) {
        this.intDataValue = intDataValue;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setType(OptionalQRCodeInfoTypeEnum type) {
        this.type = type;
    }
}
