/*
 * Controls one device group through an SDK group instance built from the group id. The group
 * listener forwards dp and group info updates to the status listener passed in, and publishDps
 * sends commands through the same instance. When new data arrives, the instance is torn down and
 * rebuilt only if the number of member devices changed.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

public class OperateAndStatusGroupManager extends OperateAndStatusManager<GroupBean> {

    public ITuyaGroup mTuyaGroup;
    public OnGroupStatusListener mOnGroupStatusListener;
    /**
     * Created with the object, before the constructor body runs, so it exists when init registers
     * it; dp code and removal events are not forwarded.
     */
    public IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dpStr) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onDpUpdate(groupId, dpStr);
            }
        }

        @Override
        public void onDpCodeUpdate(long l, Map<String, Object> map) {

        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnGroupStatusListener != null) {
                mOnGroupStatusListener.onGroupInfoUpdate(groupId);
            }
        }

        @Override
        public void onGroupRemoved(long l) {

        }
    };

    public OperateAndStatusGroupManager(GroupBean dataCache, OnGroupStatusListener onGroupStatusListener) {
        super(dataCache);
        // Set before init, so the forwarding listener has a target as soon as it is registered.
        mOnGroupStatusListener = onGroupStatusListener;
        init(dataCache);
    }

    private void init(GroupBean dataCache) {
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(dataCache.getId());
        register(dataCache);
    }

    @Override
    public void onDestroy() {
        mTuyaGroup.unRegisterGroupListener();
        mTuyaGroup.onDestroy();
    }

    @Override
    public void publishDps(String dpStr, IResultCallback publishCallback) {
        mTuyaGroup.publishDps(dpStr,publishCallback);
    }

    @Override
    public void updateData(GroupBean dataCache) {
        // Compares member counts only: a group going from 3 devices to 3 different devices is not
        // rebuilt, while going from 3 to 4 is.
        if (isGroupContainDeviceCountChange(dataCache)) {
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
            init(dataCache);
        }
    }

    @Override
    public void register(GroupBean dataCache) {
        mTuyaGroup.registerGroupListener(mIGroupListener);
    }

    /**
     * 判断组设备数量有没有变化
     */
    private boolean isGroupContainDeviceCountChange(GroupBean groupBean){
        int oldCount = mDataCache.getDeviceBeans() != null ? mDataCache.getDeviceBeans().size() : 0;
        int newCount = groupBean.getDeviceBeans() != null ? groupBean.getDeviceBeans().size() : 0;
        return oldCount != newCount;
    }
}
