// Stand-in for the cloud SDK's com.tuya.sdk.hardware.bean.HResponse (not in the first commit): one frame a device
// answered on the LAN: its device, frame type, result code, protocol version and payload.
package com.tuya.sdk.hardware.bean;

public class HResponse {
    private String devId;
    private int type;
    private int code;
    private String version;
    private byte[] dataBinary;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }

    public void setDataBinary(byte[] dataBinary) {
        this.dataBinary = dataBinary;
    }
}
