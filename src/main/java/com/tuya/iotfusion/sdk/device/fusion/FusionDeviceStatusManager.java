/*
 * Receives device messages from FusionMqttController, applies them to FusionDevCacheManager and
 * passes them on to registered IFusionDevListener objects. A lazily created singleton registers
 * itself for MQTT delivery in its constructor. onDeviceMsgArrived dispatches by model class to one
 * handler per message kind. Each handler loops over a copy of the listener list, so registering or
 * unregistering during a callback doesn't change the current round. onDestroy unregisters from
 * MQTT and clears the singleton, so the next getInstance builds and registers a fresh instance.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.mqtt.api.IMqttDeviceListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_37_GroupChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_4_DeviceDpModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_6_DeviceOnlineModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_7_DeviceUnbindModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_8_DeviceBindModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_9_DeviceInfoModel;
import com.tuya.iotfusion.mqtt.biz.FusionMqttController;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevListener;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevStatusManager;
import com.tuya.smart.android.common.utils.TuyaConcurrentList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FusionDeviceStatusManager implements IFusionDevStatusManager, IMqttDeviceListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile FusionDeviceStatusManager mReceiver;

    /**
     * Replaced with a new empty list in onDestroy rather than cleared.
     */
    public TuyaConcurrentList<IFusionDevListener> mListeners = new TuyaConcurrentList<>();

    public FusionDeviceStatusManager() {
        // Registration happens here, so the first getInstance call starts MQTT message delivery to
        // this object.
        FusionMqttController.getInstance().registerMqttDeviceListener(this);
    }

    public static FusionDeviceStatusManager getInstance() {
        if (mReceiver == null) {
            synchronized (FusionDeviceStatusManager.class) {
                if (mReceiver == null) {
                    mReceiver = new FusionDeviceStatusManager();
                }
            }
        }
        return mReceiver;
    }

    private void handleOnline(FMQ_6_DeviceOnlineModel bean) {
        // A known device has its cached online flag updated. An unknown one is still reported to
        // listeners, with thirdDevId left as "".
        FusionDevRespBean beanReturn = FusionDevCacheManager.getInstance().getFusionDevByFusionDevId(bean.getDevId());
        String thirdDevId = "";
        if (beanReturn != null) {
            beanReturn.setOnline(bean.isOnline());
            thirdDevId = beanReturn.getThirdDevId();
        }
        Iterator iterator = new ArrayList<>(mListeners.getList()).iterator();
        while ((iterator.hasNext())) {
            ((IFusionDevListener) iterator.next()).onOnlineChanged(bean.getDevId(), thirdDevId, bean.getChannel(), bean.isOnline());
        }
    }

    private void handleUnbind(FMQ_7_DeviceUnbindModel bean) {
        // Dropped from the cache before the relation cleanup.
        FusionDevCacheManager.getInstance().removeDevice(bean.getDevId());
        List<String> fusionDevIds = new ArrayList<>();
        fusionDevIds.add(bean.getDevId());
        // type 1: a gateway was unbound
        if (1 == bean.getType()) {
            //sub devices should also be removed.
            List<String> subList = FusionDevCacheManager.getInstance().removeSubDevices(bean.getDevId());
            // The removed sub-device ids join the gateway's, so gateway G with subs S1 and S2
            // leaves the relation as a single batch [G, S1, S2].
            fusionDevIds.addAll(subList);
        }
        //remove from relation model
        IFusionHomePlugin fusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
        // When no IFusionHomePlugin service is registered, relation cleanup is skipped but
        // listeners are still notified.
        if (fusionHomePlugin != null) {
            fusionHomePlugin.getRelationInstance().removeDevicesFromFusionRelation(fusionDevIds);
        }

        String thirdDevId = FusionDevCacheManager.getInstance().getThirdDevId(bean.getDevId());
        Iterator iterator = new ArrayList<>(mListeners.getList()).iterator();
        while ((iterator.hasNext())) {
            ((IFusionDevListener) iterator.next()).onDevRemoved(bean.getDevId(), thirdDevId, bean.getChannel());
        }
    }

    /**
     * Binding changes nothing in the cache; listeners get only the id and channel.
     */
    private void handleBind(FMQ_8_DeviceBindModel bean) {
        Iterator iterator = new ArrayList<>(mListeners.getList()).iterator();
        while ((iterator.hasNext())) {
            ((IFusionDevListener) iterator.next()).onDevAdded(bean.getDevId(), bean.getChannel());
        }
    }

    private void handleInfo(FMQ_9_DeviceInfoModel bean) {
        FusionDevRespBean beanReturn = FusionDevCacheManager.getInstance().getFusionDevByFusionDevId(bean.getDevId());
        // Messages for devices not in the cache are dropped without notifying anyone.
        if (beanReturn != null) {
            // An empty name or icon in the message leaves the cached value unchanged.
            if (!TextUtils.isEmpty(bean.getName())) {
                beanReturn.setName(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getIcon())) {
                beanReturn.setIconUrl(bean.getIcon());
            }
            Iterator iterator = new ArrayList<>(mListeners.getList()).iterator();
            while ((iterator.hasNext())) {
                ((IFusionDevListener) iterator.next()).onDevInfoUpdate(bean.getDevId(), beanReturn.getThirdDevId(), bean.getChannel());
            }
        }
    }

    private void handleDpData(FMQ_4_DeviceDpModel bean) {
        // Listeners are notified only when updateReceiveCommand returns a non-empty map, which is
        // sent to them as a JSON string.
        Map<String, Object> updateDps = FusionDpUtil.updateReceiveCommand(
                bean.getDevId(), bean.getTime(), bean.getDps());
        if (!updateDps.isEmpty()) {
            String thirdDevId = FusionDevCacheManager.getInstance().getThirdDevId(bean.getDevId());
            Iterator iterator = new ArrayList<>(mListeners.getList()).iterator();
            while ((iterator.hasNext())) {
                ((IFusionDevListener) iterator.next()).onDpUpdate(
                        bean.getDevId(),
                        thirdDevId, bean.getChannel(), JSON.toJSONString(updateDps));
            }
        }
    }

    @Override
    public void onDestroy() {
        FusionMqttController.getInstance().unregisterMqttDeviceListener(this);
        mListeners = new TuyaConcurrentList<>();
        // Clearing the singleton lets getInstance build and register a new instance afterwards.
        mReceiver = null;
    }

    @Override
    public void onDeviceMsgArrived(Object bean) {
        // Group-change and unknown message types fall through without any effect.
        if (bean instanceof FMQ_4_DeviceDpModel) {
            handleDpData((FMQ_4_DeviceDpModel) bean);
        } else if (bean instanceof FMQ_6_DeviceOnlineModel) {
            handleOnline((FMQ_6_DeviceOnlineModel) bean);
        } else if (bean instanceof FMQ_7_DeviceUnbindModel) {
            handleUnbind((FMQ_7_DeviceUnbindModel) bean);
        } else if (bean instanceof FMQ_8_DeviceBindModel) {
            handleBind((FMQ_8_DeviceBindModel) bean);
        } else if (bean instanceof FMQ_9_DeviceInfoModel) {
            handleInfo((FMQ_9_DeviceInfoModel) bean);
        } else if (bean instanceof FMQ_37_GroupChangedModel) {
            // group changes are not handled here
        }
    }

    @Override
    public void registerDeviceListener(IFusionDevListener iFusionDevListener) {
        // A listener added here takes part from the next message, since each handler copies the
        // list before looping.
        mListeners.add(iFusionDevListener);
    }

    @Override
    public void unregisterDeviceListener(IFusionDevListener iFusionDevListener) {
        if (iFusionDevListener != null) {
            mListeners.remove(iFusionDevListener);
        }
    }
}
