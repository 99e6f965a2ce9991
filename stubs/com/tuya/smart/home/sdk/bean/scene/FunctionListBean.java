// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.bean.scene.FunctionListBean (not in the first commit): the fields the app reads and writes.
package com.tuya.smart.home.sdk.bean.scene;

/**
 * A function of a product that a scene can use, with its data points.
 */
public class FunctionListBean {
    public long id;
    public String functionCode;
    public String functionName;
    public String functionType;
    public String productId;
    public String status;
    public java.util.List<FunctionDataPoint> dataPoints;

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

    public java.util.List<FunctionDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(java.util.List<FunctionDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
