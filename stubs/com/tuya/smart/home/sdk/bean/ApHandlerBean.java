// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.ApHandlerBean (not in the first commit): only named by the
// AP configuration interface com/tuya/smart/config (ITuyaAPConfig, ApResultWifiBean); no member is called.
package com.tuya.smart.home.sdk.bean;

public class ApHandlerBean {
}
