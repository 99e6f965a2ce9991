// Stand-in for the cloud SDK type com.tuya.smart.interior.device.bean.CommunicationEnum (not in the first commit); called members only.
package com.tuya.smart.interior.device.bean;

public enum CommunicationEnum {
}
