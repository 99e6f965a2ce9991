// Stand-in for the cloud SDK type com.tuya.sdk.user.bean.TokenBean (not in the first commit); called members only.
package com.tuya.sdk.user.bean;

public class TokenBean {
}
