/*
 * Group counterpart of the device tool: it builds parse beans, keys and operate-and-status
 * managers from a GroupBean, looking up the product in the SDK data cache by the group's product
 * id, and passes itself to each group manager so dp and group info events flow back here and out
 * to every registered listener. It also converts a group into a DeviceBean for code that works
 * with devices.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTool implements IClientTool<GroupBean,OnGroupStatusListener>, OnGroupStatusListener {

    /**
     * Prefix for group keys, e.g. id 42 gives "group-42"; device keys from DeviceTool are the bare
     * device id.
     */
    public static final String ID_START_GROUP = "group-";
    public List<OnGroupStatusListener> mOnOnGroupStatusListenerList = new ArrayList<>();

    public static String generateKey(long groupId) {
        return ID_START_GROUP + groupId;
    }

    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        DeviceBean mDeviceBean;
        ProductBean productBean = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        // Without a cached product for the group's product id no DeviceBean is built and null is
        // returned.
        if (productBean == null) {
            return null;
        }
        mDeviceBean = new DeviceBean();
        // The device id is the bare group id as text, e.g. "42", not the prefixed key from
        // generateKey.
        mDeviceBean.setDevId(groupBean.getId() + "");
        mDeviceBean.setDps(groupBean.getDps());
        mDeviceBean.setIsShare(groupBean.isShare());
        mDeviceBean.setLocalKey(groupBean.getLocalKey());
        mDeviceBean.setProductId(groupBean.getProductId());
        mDeviceBean.setTime(groupBean.getTime());
        mDeviceBean.setPv(groupBean.getPv());
        mDeviceBean.setProductBean(productBean);
        // Groups are always marked online, and the panel config comes from the product rather than
        // the group.
        mDeviceBean.setIsOnline(true);
        mDeviceBean.setName(groupBean.getName());
        mDeviceBean.setIconUrl(groupBean.getIconUrl());
        mDeviceBean.setPanelConfig(productBean.getPanelConfig());
        return mDeviceBean;
    }

    @Override
    public void onDpUpdate(long l, String s) {
        for (OnGroupStatusListener onGroupStatusListener : mOnOnGroupStatusListenerList) {
            onGroupStatusListener.onDpUpdate(l, s);
        }
    }

    @Override
    public void onGroupInfoUpdate(long l) {
        for (OnGroupStatusListener onGroupStatusListener : mOnOnGroupStatusListenerList) {
            onGroupStatusListener.onGroupInfoUpdate(l);
        }
    }

    @Override
    public ClientParseBean generateDeviceParseBean(GroupBean groupBean) {
        return new ClientParseBean(TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId()),groupBean.getDps(),groupBean.getDpName());
    }

    @Override
    public String generateKey(GroupBean groupBean) {
        return GroupTool.generateKey(groupBean.getId());
    }

    @Override
    public OperateAndStatusManager generateManager(GroupBean groupBean) {
        // Every group, whatever its product, gets a group manager bound to its group id, with this
        // tool as its listener.
        return new OperateAndStatusGroupManager(groupBean,this);
    }

    @Override
    public void registerClientStatusListener(OnGroupStatusListener observer) {
        if (observer != null && !mOnOnGroupStatusListenerList.contains(observer)) {
            mOnOnGroupStatusListenerList.add(observer);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener observer) {
        if (observer!= null && mOnOnGroupStatusListenerList.contains(observer)) {
            mOnOnGroupStatusListenerList.remove(observer);
        }
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean,GroupBean groupBean){
        clientParseBean.update(TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId()), groupBean.getDps(), groupBean.getDpName());
    }
}
