// Stand-in for the vendor camera SDK's (com.videogo, not served) stream parameter helper: the camera of a
// stream must be a vendor camera of the stand-in cloud (standin.cloud.devices.YsCameras) and online.
package com.videogo.stream;

import com.alibaba.fastjson.JSONObject;
import com.ez.stream.InitParam;
import com.videogo.exception.BaseException;

import standin.cloud.devices.YsCameras;

public class EZStreamParamHelp {
    protected final String deviceSerial;
    protected final int cameraNo;

    public EZStreamParamHelp(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /** The camera is known. */
    public void readyParamInfo() throws BaseException {
        if (YsCameras.state(deviceSerial) == null) {
            throw new BaseException("device not found", 120002);
        }
    }

    /** The camera can be reached. */
    public void updateCameraInfoEx() throws BaseException {
        JSONObject ys = YsCameras.state(deviceSerial);
        if (ys == null || ys.getIntValue("status") != 1) {
            throw new BaseException("device offline", 120007);
        }
    }

    protected InitParam createInitParam(int streamType) throws BaseException {
        readyParamInfo();
        InitParam param = new InitParam();
        param.szDevSerial = deviceSerial;
        param.iChannelNumber = cameraNo;
        param.iStreamType = streamType;
        return param;
    }
}
