// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.bean.RoomAuthBean (not in the first commit); called members only.
package com.tuya.smart.home.sdk.bean;

public class RoomAuthBean {
}
