/*
 * Event reporting the result of a purchase and which kind of purchase it was.
 */
package com.tuya.smart.scene.base.event.model;

public class PhoneBuyResultModel {

    public boolean isSuc;

    public int getType() {
        return type;
    }

    public int type;

    public boolean isSuc() {
        return isSuc;
    }

    /**
     * Leaves type at 0, so only the two-argument form sets a buy type.
     */
    public PhoneBuyResultModel(boolean b) {
        isSuc = b;
    }

    public PhoneBuyResultModel(boolean b, int buyType) {
        isSuc = b;
        type = buyType;
    }
}
