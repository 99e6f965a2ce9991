// Stand-in for the cloud SDK type com.tuya.smart.android.device.event.ForeGroundStatusModel (not in the first commit); called members only.
package com.tuya.smart.android.device.event;

public class ForeGroundStatusModel {
}
