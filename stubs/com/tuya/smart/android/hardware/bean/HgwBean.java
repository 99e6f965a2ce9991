// Stand-in for the cloud SDK type com.tuya.smart.android.hardware.bean.HgwBean (not in the first commit); called members only.
package com.tuya.smart.android.hardware.bean;

public class HgwBean {
}
