// Stand-in for the cloud SDK type com.tuya.smart.android.common.utils.NotificationHelper (not in the first commit); called members only.
package com.tuya.smart.android.common.utils;

public class NotificationHelper {
}
