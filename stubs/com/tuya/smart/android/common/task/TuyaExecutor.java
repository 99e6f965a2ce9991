// Stand-in for the cloud SDK type com.tuya.smart.android.common.task.TuyaExecutor (not in the first commit); called members only.
package com.tuya.smart.android.common.task;

public class TuyaExecutor {
}
