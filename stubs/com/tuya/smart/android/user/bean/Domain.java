// Stand-in for the cloud SDK type com.tuya.smart.android.user.bean.Domain (not in the first commit); called members only.
package com.tuya.smart.android.user.bean;

public class Domain {
}
