// Stand-in for the cloud SDK type com.tuya.smart.android.common.utils.TuyaConcurrentList (not in the first commit); called members only.
package com.tuya.smart.android.common.utils;

public class TuyaConcurrentList {
}
