// Stand-in for the cloud SDK type com.tuya.smart.interior.device.bean.DeviceRespBean (not in the first commit); called members only.
package com.tuya.smart.interior.device.bean;

public class DeviceRespBean {
}
