// Stand-in for the cloud SDK type com.tuya.smart.android.common.utils.RSAUtil (not in the first commit); called members only.
package com.tuya.smart.android.common.utils;

public class RSAUtil {
}
