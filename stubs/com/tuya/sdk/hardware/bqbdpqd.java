// Stand-in for the cloud SDK's obfuscated com.tuya.sdk.hardware.bqbdpqd (not in the first commit; the names are the
// ones the first commit calls): the LAN device layer as the AP direct configuration reaches it. bdpdqbp() is its
// instance; it works on the one HardwareManager. The listener overloads: bdpdqbp(bpbqpqd) and
// pdqppqb(qdbpqqq) add, pdqppqb(bpbqpqd) and bdpdqbp(qdbpqqq) remove (the caller's stop swaps them).
package com.tuya.sdk.hardware;

import android.content.Context;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class bqbdpqd {
    private static final bqbdpqd INSTANCE = new bqbdpqd();

    private final HardwareManager manager = HardwareManager.getInstance();
    private final Map<qdbpqqq, HardwareResponseListener> responders = new ConcurrentHashMap<>();

    public static bqbdpqd bdpdqbp() {
        return INSTANCE;
    }

    public void startService(Context context) {
        manager.startService(context);
    }

    public void bdpdqbp(bpbqpqd listener) {
        manager.addUpdateListener(listener);
    }

    public void pdqppqb(bpbqpqd listener) {
        manager.removeUpdateListener(listener);
    }

    public void pdqppqb(final qdbpqqq listener) {
        HardwareResponseListener l = new HardwareResponseListener() {
            @Override
            public void onDevResponse(HResponse response) {
                listener.onDevResponse(response);
            }

            @Override
            public void onDevUpdate(HgwBean hgwBean, boolean isOnline) {
            }
        };
        responders.put(listener, l);
        manager.addResponseListener(l);
    }

    public void bdpdqbp(qdbpqqq listener) {
        HardwareResponseListener l = responders.remove(listener);
        if (l != null) {
            manager.removeResponseListener(l);
        }
    }

    public void addHgw(HgwBean hgwBean, String localKey) {
        manager.addHgw(hgwBean);
        if (hgwBean != null && hgwBean.getGwId() != null && localKey != null) {
            manager.localKeys.put(hgwBean.getGwId(), localKey);
        }
    }

    public void bdpdqbp(String devId, int frameType, byte[] data, ddbdpqb callback) {
        if (callback != null) {
            callback.onError(HardwareManager.NOT_REACHABLE, "device " + devId + " is not reachable on the LAN");
        }
    }
}
