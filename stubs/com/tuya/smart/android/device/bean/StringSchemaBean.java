// Stand-in for the cloud SDK type com.tuya.smart.android.device.bean.StringSchemaBean (not in the first commit); called members only.
package com.tuya.smart.android.device.bean;

public class StringSchemaBean {
}
