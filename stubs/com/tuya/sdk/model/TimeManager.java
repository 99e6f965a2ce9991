// Stand-in for the cloud SDK type com.tuya.sdk.model.TimeManager (not in the first commit); called members only.
package com.tuya.sdk.model;

public class TimeManager {
}
