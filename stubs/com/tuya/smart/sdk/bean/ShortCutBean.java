// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.ShortCutBean (not in the first commit); called members only.
package com.tuya.smart.sdk.bean;

public class ShortCutBean {
}
