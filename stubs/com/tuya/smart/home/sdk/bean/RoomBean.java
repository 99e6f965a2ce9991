// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.bean.RoomBean (not in the first commit); called members only.
package com.tuya.smart.home.sdk.bean;

public class RoomBean {
}
