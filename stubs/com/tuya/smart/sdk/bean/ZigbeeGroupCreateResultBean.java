// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean (not in the first commit); called members only.
package com.tuya.smart.sdk.bean;

public class ZigbeeGroupCreateResultBean {
}
