// Stand-in for the cloud SDK type com.tuya.smart.android.base.utils.UserPreferenceUtil (not in the first commit); called members only.
package com.tuya.smart.android.base.utils;

public class UserPreferenceUtil {
}
