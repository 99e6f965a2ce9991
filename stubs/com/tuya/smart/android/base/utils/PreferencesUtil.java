// Stand-in for the cloud SDK type com.tuya.smart.android.base.utils.PreferencesUtil (not in the first commit); called members only.
package com.tuya.smart.android.base.utils;

public class PreferencesUtil {
}
