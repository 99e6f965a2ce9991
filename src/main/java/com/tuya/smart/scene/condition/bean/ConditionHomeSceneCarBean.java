/*
 * Holds one car's plate id and plate number, as returned element by element by the car list
 * request.
 */
package com.tuya.smart.scene.condition.bean;

public class ConditionHomeSceneCarBean {
    public String plateId;
    public String plateNo;

    public String getPlateId() {
        return plateId;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
}
