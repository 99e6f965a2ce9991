/*
 * Holds one action function as plain fields with paired getters and setters, with no checks or
 * conversion. A field missing from the source stays null, or 0 for id. Each function carries its
 * own list of FunctionDataPoint entries, one for each data point it sets.
 */
package com.tuya.iotfusion.api.scene.bean;

import java.util.List;

/**
 * One action function of a device or group, as the entity action list returns it; dataPoints are
 * the data points the function sets.
 */
public class EntityActionDpBean {

    public long id;
    public String functionCode;
    public String functionName;
    public String functionType;
    public String productId;
    public String status;
    /**
     * May be null when the source has no data points, so code that loops over it must check first.
     */
    public List<FunctionDataPoint> dataPoints;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FunctionDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<FunctionDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
