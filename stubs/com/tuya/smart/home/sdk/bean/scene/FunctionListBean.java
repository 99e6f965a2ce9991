// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.FunctionListBean (not part of the first commit).
package com.tuya.smart.home.sdk.bean.scene;

public class FunctionListBean implements java.io.Serializable {
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint> dataPoints;
    public String functionCode;
    public String functionName;
    public String functionType;
    public long id;
    public String productId;
    public String status;

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(java.util.List<com.tuya.smart.home.sdk.bean.scene.FunctionDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
}
