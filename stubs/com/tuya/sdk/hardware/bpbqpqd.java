// Stand-in for the cloud SDK's obfuscated com.tuya.sdk.hardware.bpbqpqd (not in the first commit; the name is the
// one the first commit calls): a listener for the LAN devices found and their online state.
package com.tuya.sdk.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface bpbqpqd extends HardwareUpdateListener {
    void onFind(List<HgwBean> list);
}
