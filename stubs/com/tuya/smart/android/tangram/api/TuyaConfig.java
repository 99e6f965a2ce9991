// Stand-in for the cloud SDK type com.tuya.smart.android.tangram.api.TuyaConfig (not in the first commit); called members only.
package com.tuya.smart.android.tangram.api;

public class TuyaConfig {
}
