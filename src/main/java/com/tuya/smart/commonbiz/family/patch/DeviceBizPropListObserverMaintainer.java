/*
 * Keeps a list of observers for device business property lists and pushes each newly obtained list
 * to them. Registration ignores null and duplicates, and the copy-on-write list lets observers be
 * added or removed while a notification loop iterates over its own snapshot.
 */
package com.tuya.smart.commonbiz.family.patch;

import com.tuya.smart.commonbiz.api.family.patch.IDeviceBizPropListPatchObserverMaintainer;
import com.tuya.smart.commonbiz.api.family.patch.IDeviceBizPropListPatchObserverNotifier;
import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchObserver;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceBizPropListObserverMaintainer implements IDeviceBizPropListPatchObserverMaintainer, IDeviceBizPropListPatchObserverNotifier {
    public static final String TAG = "DeviceBizPropListObserverMaintainer";

    /**
     * Copy-on-write: each add or remove copies the backing array, while iteration needs no
     * locking.
     */
    public final List<OnFamilyDetailPatchObserver<List<DeviceBizPropBean>>> mOnDeviceBizPropListObservers
            = new CopyOnWriteArrayList<>();

    /**
     * Drops every observer; later notifications reach nobody until observers register again.
     */
    public void onDestroy() {
        mOnDeviceBizPropListObservers.clear();
    }

    @Override
    public void registerFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        if (observer != null && !mOnDeviceBizPropListObservers.contains(observer)) {
            mOnDeviceBizPropListObservers.add(observer);
        }
    }

    @Override
    public void unregisterFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        if (observer != null && mOnDeviceBizPropListObservers.contains(observer)) {
            mOnDeviceBizPropListObservers.remove(observer);
        }
    }


    @Override
    public void notifyFamilyDetailPatchObtained(List<DeviceBizPropBean> obj) {
        for (OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> listener : mOnDeviceBizPropListObservers) {
            // An exception from one observer is caught so the remaining observers are still
            // notified.
            try {
                if (listener != null) {
                    listener.onGetFamilyDetailPatch(obj);
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }
}
