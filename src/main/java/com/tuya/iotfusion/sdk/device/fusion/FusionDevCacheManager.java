/*
 * Keeps an in-memory cache of fusion devices and products received as response beans, keyed by
 * fusion id, with side maps that turn third-party device and product ids into fusion ids and
 * record a channel per fusion product. saveDevList and addDev fill the device maps and subscribe
 * the MQTT topic "smart/iot/device/in/<fusionDevId>" for each device that has a local key, and
 * removeDevice unsubscribes it. Readers look up the cached response bean and turn it into a
 * FusionDeviceBean. For the "tuya" channel that bean is rebuilt from the DeviceBean cached by
 * TuyaHomeSdk and then overlaid with fusion fields; otherwise it is built from the response bean
 * alone. Product beans come from mProductBeanMap, merged with the SDK product where one exists,
 * and one shared instance is reached through getInstance.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import android.text.TextUtils;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevCacheManager;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared cache behind IFusionDevCacheManager. In this class the public map fields are written only
 * by saveDevList, addDev, addProduct, saveProductList and the remove methods, and every lookup
 * reads them without locking, relying on ConcurrentHashMap for per-call safety.
 */
public class FusionDevCacheManager implements IFusionDevCacheManager {
    /**
     * Channel values are compared against FusionDevRespBean.getChannel(); wherever a channel is
     * tested, CHANNEL_TY selects the path that reads device and product data from TuyaHomeSdk
     * instead of the cached response bean.
     */
    public static final String CHANNEL_JD = "jd";
    public static final String CHANNEL_TY = "tuya";
    public static final String TAG = "FusionDevCacheManager";
    /**
     * Volatile so the instance built inside getInstance's lock is seen fully built by other
     * threads; onDestroy sets it back to null so the next getInstance creates a manager with empty
     * maps.
     */
    public static volatile FusionDevCacheManager mManager;
    /**
     * Primary store: fusion device id to the response bean. Every other device lookup ends here.
     */
    public Map<String, FusionDevRespBean> mFusionDevRespBeanMap = new ConcurrentHashMap<>();
    /**
     * Third-party device id to fusion device id. Filled only for beans whose third id is
     * non-empty, so devices without one can be found by fusion id only.
     */
    public Map<String, String> mThirdToFusionIdMap = new ConcurrentHashMap<>();
    /**
     * SDK product id to fusion product id. Filled only by saveDevList, and only for tuya-channel
     * devices whose DeviceBean the SDK already had cached at save time.
     */
    public Map<String, String> mThirdToFusionProductIdMap = new ConcurrentHashMap<>();
    /**
     * Fusion product id to product response bean, filled by addProduct and saveProductList.
     */
    public Map<String, FusionProductResBean> mProductBeanMap = new ConcurrentHashMap<>();
    /**
     * Fusion product id to channel, taken from the last saved device bean carrying that product
     * id.
     */
    public Map<String, String> mFusionChannelMap = new ConcurrentHashMap<>();

    /**
     * Overlays the fusion record's name, icon, display orders, channel and fusion id onto a bean
     * built from SDK data, so these fusion values replace the SDK ones copied earlier. The icon is
     * blanked first, so a device with no fusion record ends with an empty icon URL rather than the
     * SDK icon, while its other fields keep the SDK values.
     */
    private void coverDeviceAttr(FusionDeviceBean fusionDeviceBean) {
        FusionDevRespBean fusionDevRespBean = FusionDevCacheManager.getInstance().getFusionDevByThirdDevId(fusionDeviceBean.getDevId());
        fusionDeviceBean.setIconUrl("");
        if (fusionDevRespBean != null) {
            fusionDeviceBean.setName(fusionDevRespBean.getName());
            fusionDeviceBean.setIconUrl(fusionDevRespBean.getIconUrl());
            fusionDeviceBean.setDisplayOrder(fusionDevRespBean.getDisplayOrder());
            fusionDeviceBean.setHomeDisplayOrder(fusionDevRespBean.getHomeDisplayOrder());
            fusionDeviceBean.setChannel(fusionDevRespBean.getChannel());
            fusionDeviceBean.setFusionDevId(fusionDevRespBean.getDevId());
        }
    }

    /**
     * Fills the four scratch maps passed in by saveDevList, then subscribes the collected topics.
     * Null beans and beans with an empty fusion id are skipped. With duplicate fusion ids in the
     * list the later bean wins, because HashMap.put replaces.
     */
    private void dealData(Map<String, FusionDevRespBean> fusionDevMap, Map<String, String> fusionId, Map<String, String> fusionPid,
                          Map<String, String> fusionChannelMap, List<FusionDevRespBean> list) {
        List<String> devList = new ArrayList<>();
        for (FusionDevRespBean bean : list) {
            if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
                continue;
            }
            fusionDevMap.put(bean.getDevId(), bean);
            // Keyed by product id, so when two devices share a product id but carry different
            // channels, the one later in the list decides the stored channel.
            fusionChannelMap.put(bean.getProductId(), bean.getChannel());
            // Beans without a third id stop here: they stay readable by fusion id but get no
            // third-id mapping, no product mapping and no MQTT subscription.
            if (TextUtils.isEmpty(bean.getThirdDevId())) {
                continue;
            }
            fusionId.put(bean.getThirdDevId(), bean.getDevId());
            // Only devices with a local key get a topic, the same rule addDev and removeDevice
            // use.
            if (!TextUtils.isEmpty(bean.getLocalKey())) {
                devList.add(bean.getDevId());
            }
            // For this channel the third id is passed to the SDK as its device id; the product-id
            // mapping is recorded only if the SDK returns a DeviceBean for it.
            if (bean.getChannel().equals(CHANNEL_TY)) {
                DeviceBean tyDev = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getThirdDevId());
                if (tyDev != null) {
                    fusionPid.put(tyDev.getProductId(), bean.getProductId());
                }
            }
        }
        // Topics are batched into one subscribe call. For example devList ["a","b"] gives
        // ["smart/iot/device/in/a","smart/iot/device/in/b"]; an empty list makes no call at all.
        if (!devList.isEmpty()) {
            int size = devList.size();
            String[] topic = new String[size];
            for (int i = 0; i < size; i++) {
                topic[i] = "smart/iot/device/in/" + devList.get(i);
            }
            FusionMqttPlugin.getMqttServer().subscribe(topic, null);
        }
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from each building an instance.
     */
    public static IFusionDevCacheManager getInstance() {
        if (mManager == null) {
            synchronized (FusionDevCacheManager.class) {
                if (mManager == null) {
                    mManager = new FusionDevCacheManager();
                }
            }
        }
        return mManager;
    }

    @Override
    public void addDev(FusionDevRespBean fusionDevRespBean) {
        if (fusionDevRespBean != null) {
            String fusionDevId = fusionDevRespBean.getDevId();
            String thirdDev = fusionDevRespBean.getThirdDevId();
            if (!TextUtils.isEmpty(fusionDevId) && !TextUtils.isEmpty(thirdDev)) {
                mFusionDevRespBeanMap.put(fusionDevId, fusionDevRespBean);
                mThirdToFusionIdMap.put(thirdDev, fusionDevId);
                String localKey = fusionDevRespBean.getLocalKey();
                if (!TextUtils.isEmpty(localKey)) {
                    FusionMqttPlugin.getMqttServer().subscribe("smart/iot/device/in/" + fusionDevId, null);
                }
            }
        }
    }

    @Override
    public void addProduct(FusionProductResBean fusionProductResBean) {
        if (fusionProductResBean != null) {
            String fusionProductId = fusionProductResBean.getId();
            if (!TextUtils.isEmpty(fusionProductId)) {
                mProductBeanMap.put(fusionProductId, fusionProductResBean);
            }
        }
    }

    @Override
    public FusionDeviceBean getDeviceBeanByFusionDevId(String fusionDevId) {
        if (TextUtils.isEmpty(fusionDevId)) {
            return null;
        }
        FusionDevRespBean fusionDevRespBean = mFusionDevRespBeanMap.get(fusionDevId);
        if (fusionDevRespBean != null) {
            if (CHANNEL_TY.equals(fusionDevRespBean.getChannel())
                    && !TextUtils.isEmpty(fusionDevRespBean.getThirdDevId())) {
                DeviceBean tyDev = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDevRespBean.getThirdDevId());
                return transTyDevToFuDev(tyDev);
            } else {
                return transFuResDevToFuDev(fusionDevRespBean);
            }
        }
        return null;
    }

    @Override
    public FusionDeviceBean getDeviceBeanByThirdDevId(String thirdDevId) {
        if (TextUtils.isEmpty(thirdDevId)) {
            return null;
        }
        String fusionId = mThirdToFusionIdMap.get(thirdDevId);
        if (TextUtils.isEmpty(fusionId)) {
            return null;
        }
        FusionDevRespBean fusionDevRespBean = mFusionDevRespBeanMap.get(fusionId);
        if (fusionDevRespBean != null) {
            if (CHANNEL_TY.equals(fusionDevRespBean.getChannel())) {
                DeviceBean tuyaDev = TuyaHomeSdk.getDataInstance().getDeviceBean(thirdDevId);
                return transTyDevToFuDev(tuyaDev);
            } else {
                return transFuResDevToFuDev(fusionDevRespBean);
            }
        }
        return null;
    }

    @Override
    public FusionDeviceBean getDeviceBeanOnlyInFusionCache(String fusionDevId) {
        if (TextUtils.isEmpty(fusionDevId)) {
            return null;
        }
        FusionDevRespBean fusionDevRespBean = mFusionDevRespBeanMap.get(fusionDevId);
        if (fusionDevRespBean != null) {
            return transFuResDevToFuDev(fusionDevRespBean);
        }
        return null;
    }

    @Override
    public FusionDevRespBean getFusionDevByFusionDevId(String fusionDevId) {
        if (TextUtils.isEmpty(fusionDevId)) {
            return null;
        }
        return mFusionDevRespBeanMap.get(fusionDevId);
    }

    @Override
    public FusionDevRespBean getFusionDevByThirdDevId(String thirdDevId) {
        if (TextUtils.isEmpty(thirdDevId)) {
            return null;
        }
        String fusionId = mThirdToFusionIdMap.get(thirdDevId);
        if (TextUtils.isEmpty(fusionId)) {
            return null;
        }
        return mFusionDevRespBeanMap.get(fusionId);
    }

    @Override
    public String getFusionDevId(String thirdDevId) {
        if (TextUtils.isEmpty(thirdDevId)) {
            return "";
        }
        return mThirdToFusionIdMap.get(thirdDevId);
    }

    @Override
    public String getFusionPid(String thirdProductId) {
        if (TextUtils.isEmpty(thirdProductId)) {
            return null;
        }
        return mThirdToFusionProductIdMap.get(thirdProductId);
    }

    @Override
    public FusionProductBean getProductBean(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        FusionProductResBean fusionProductResBean = mProductBeanMap.get(productId);
        return FusionDeviceUtils.getInstance().transferFusionProducToFusion(fusionProductResBean, null);
    }

    @Override
    public FusionProductBean getProductBeanByFusionDevId(String fusionDevId) {
        FusionDevRespBean fusionDevRespBean = getFusionDevByFusionDevId(fusionDevId);
        FusionProductBean fusionProductBean = null;
        if (fusionDevRespBean != null && !TextUtils.isEmpty(fusionDevRespBean.getProductId())) {
            FusionDevRespBean fusionDev = mFusionDevRespBeanMap.get(fusionDevId);
            FusionProductResBean fusionProductResBean = mProductBeanMap.get(fusionDev.getProductId());
            if (fusionDev != null) {
                if (CHANNEL_TY.equals(fusionDev.getChannel())) {
                    DeviceBean tuyaDev = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDev.getThirdDevId());
                    if (tuyaDev != null && tuyaDev.getProductBean() != null) {
                        fusionProductBean = FusionDeviceUtils.getInstance().transferFusionAndTuyaProducToFusion(tuyaDev.getProductBean(),fusionProductResBean,fusionDev.getChannel());
                    }
                } else {
                    fusionProductBean = FusionDeviceUtils.getInstance().transferFusionProducToFusion(fusionProductResBean, fusionDev.getChannel());
                }
            }
        }
        return fusionProductBean;
    }

    @Override
    public FusionProductBean getProductBeanByThirdDevId(String thirdDevId) {
        FusionDevRespBean fusionDevRespBean = getFusionDevByThirdDevId(thirdDevId);
        FusionProductBean fusionProductBean = null;
        if (fusionDevRespBean != null && !TextUtils.isEmpty(fusionDevRespBean.getProductId())) {
            String fusionDevId = mThirdToFusionIdMap.get(thirdDevId);
            FusionDevRespBean fusionDev = mFusionDevRespBeanMap.get(fusionDevId);
            FusionProductResBean fusionProductResBean = mProductBeanMap.get(fusionDev.getProductId());
            if (fusionDev != null) {
                if (fusionDev.getChannel().equals(CHANNEL_TY)) {
                    DeviceBean tuyaDev = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDev.getThirdDevId());
                    if (tuyaDev != null && tuyaDev.getProductBean() != null) {
                        fusionProductBean = FusionDeviceUtils.getInstance().transferFusionAndTuyaProducToFusion(tuyaDev.getProductBean(),fusionProductResBean,fusionDev.getChannel());
                    }
                } else {
                    fusionProductBean = FusionDeviceUtils.getInstance().transferFusionProducToFusion(fusionProductResBean, fusionDev.getChannel());
                }
            }
        }
        return fusionProductBean;
    }

    @Override
    public FusionProductBean getProductBeanByThirdPId(String thirdProductId) {
        String fusionPId = getFusionPid(thirdProductId);
        if (TextUtils.isEmpty(fusionPId)) {
            fusionPId = thirdProductId;
        }
        FusionProductResBean fusionProduct = mProductBeanMap.get(fusionPId);
        ProductBean tuyaProduct = TuyaHomeSdk.getDataInstance().getProductBean(thirdProductId);
        String channel = mFusionChannelMap.get(fusionPId);

        // Both products found gives a merge; only the fusion product gives a fusion-only bean;
        // with no fusion product the result is null even when the SDK has the product.
        FusionProductBean fusionProductBean = null;
        if (fusionProduct != null && tuyaProduct != null){
            fusionProductBean = FusionDeviceUtils.getInstance().transferFusionAndTuyaProducToFusion(tuyaProduct,
                    fusionProduct, channel);
        }
        if (fusionProduct != null && tuyaProduct == null) {
            fusionProductBean = FusionDeviceUtils.getInstance().transferFusionProducToFusion(fusionProduct,channel);
        }
        return fusionProductBean;
    }

    @Override
    public List<FusionDeviceBean> getSubDevices(String fusionParentDevId) {
        List<FusionDeviceBean> list = new ArrayList<>();
        for (Map.Entry<String, FusionDevRespBean> entry : mFusionDevRespBeanMap.entrySet()) {
            if (fusionParentDevId.equals(entry.getValue().getParentId())) {
                FusionDeviceBean fusionDeviceBean = transFuResDevToFuDev(entry.getValue());
                list.add(fusionDeviceBean);
            }
        }
        return list;
    }

    @Override
    public String getThirdDevId(String fusionDevId) {
        if (TextUtils.isEmpty(fusionDevId)) {
            return "";
        }
        FusionDevRespBean respBean = mFusionDevRespBeanMap.get(fusionDevId);
        if (respBean != null) {
            return respBean.getThirdDevId();
        }
        return "";
    }

    @Override
    public FusionUiInfo getUiInfoByDevId(String devId) {
        FusionUiInfo fusionUiInfo = null;
        if (TextUtils.isEmpty(devId)) {
            return fusionUiInfo;
        }
        String fusionDevId = getFusionDevId(devId);
        if (TextUtils.isEmpty(fusionDevId)) {
            return fusionUiInfo;
        }
        FusionDevRespBean fusionDevRespBean = mFusionDevRespBeanMap.get(fusionDevId);
        if (fusionDevRespBean != null && !TextUtils.isEmpty(fusionDevRespBean.getProductId())) {
            FusionProductResBean fusionProductResBean = mProductBeanMap.get(fusionDevRespBean.getProductId());
            if (fusionProductResBean != null) {
                fusionUiInfo = fusionProductResBean.getUiInfo();
            }
        }
        return fusionUiInfo;
    }

    @Override
    public void onDestroy() {
        mFusionDevRespBeanMap.clear();
        mProductBeanMap.clear();
        mThirdToFusionProductIdMap.clear();
        mThirdToFusionIdMap.clear();
        mManager = null;
    }

    @Override
    public void removeDevice(String fusionDevId) {
        if (TextUtils.isEmpty(fusionDevId)) {
            return;
        }
        FusionDevRespBean fusionDevRespBean = mFusionDevRespBeanMap.remove(fusionDevId);
        if (fusionDevRespBean != null && !TextUtils.isEmpty(fusionDevRespBean.getLocalKey())) {
            FusionMqttPlugin.getMqttServer().unSubscribe("smart/iot/device/in/" + fusionDevId, null);
        }
    }

    @Override
    public synchronized List<String> removeSubDevices(String fusionParentDevId) {
        Iterator<Map.Entry<String, FusionDevRespBean>> iterator = mFusionDevRespBeanMap.entrySet().iterator();
        List<String> list = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, FusionDevRespBean> entry = iterator.next();
            if (fusionParentDevId.equals(entry.getValue().getParentId())) {
                iterator.remove();
                list.add(entry.getValue().getDevId());
            }
        }
        return list;
    }

    /**
     * Removes by third id: drops the mapping first, then the bean it pointed to, with no MQTT
     * unsubscribe. getInstance returns the interface type, which does not declare this method, so
     * callers need the concrete type.
     */
    public void removeTuyaDevice(String thirdDevId) {
        if (TextUtils.isEmpty(thirdDevId)) {
            return;
        }
        String fusionDevId = mThirdToFusionIdMap.remove(thirdDevId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            mFusionDevRespBeanMap.remove(fusionDevId);
        }
    }

    @Override
    public synchronized void saveDevList(List<FusionDevRespBean> list) {
        if (list != null && !list.isEmpty()) {
            Map<String, FusionDevRespBean> fusionDevMap = new HashMap<>();
            Map<String, String> fusionId = new HashMap<>();
            Map<String, String> fusionPid = new HashMap<>();
            Map<String, String> fusionChannelMap = new HashMap<>();
            dealData(fusionDevMap, fusionId, fusionPid, fusionChannelMap, list);
            mFusionDevRespBeanMap.putAll(fusionDevMap);
            mThirdToFusionIdMap.putAll(fusionId);
            mThirdToFusionProductIdMap.putAll(fusionPid);
            mFusionChannelMap.putAll(fusionChannelMap);
        }
    }

    @Override
    public void saveProductList(List<FusionProductResBean> list) {
        if (list != null && !list.isEmpty()) {
            for (FusionProductResBean bean : list) {
                if (bean == null || TextUtils.isEmpty(bean.getId())) {
                    continue;
                }
                mProductBeanMap.put(bean.getId(), bean);
            }

        }
    }

    @Override
    public FusionDeviceBean transFuResDevToFuDev(FusionDevRespBean fusionDevRespBean) {
        FusionDeviceBean fusionDeviceBean = new FusionDeviceBean();
        fusionDeviceBean.setDevId(fusionDevRespBean.getThirdDevId());
        fusionDeviceBean.setChannel(fusionDevRespBean.getChannel());
        fusionDeviceBean.setFusionDevId(fusionDevRespBean.getDevId());
        fusionDeviceBean.setSub(fusionDevRespBean.isSub());
        fusionDeviceBean.setIsOnline(fusionDevRespBean.isOnline());
        fusionDeviceBean.setFusionOnline(fusionDevRespBean.isOnline());
        fusionDeviceBean.setName(fusionDevRespBean.getName());
        fusionDeviceBean.setProductId(fusionDevRespBean.getProductId());
        fusionDeviceBean.setIconUrl(fusionDevRespBean.getIconUrl());
        fusionDeviceBean.setCategory(fusionDevRespBean.getCategory());
        fusionDeviceBean.setRuntimeEnv(fusionDevRespBean.getRuntimeEnv());
        fusionDeviceBean.setTime(fusionDevRespBean.getActiveTime());
        fusionDeviceBean.setLat(fusionDevRespBean.getLat());
        fusionDeviceBean.setLon(fusionDevRespBean.getLon());
        fusionDeviceBean.setLocalKey(fusionDevRespBean.getLocalKey());
        fusionDeviceBean.setSecretKey(fusionDevRespBean.getSecretKey());
        fusionDeviceBean.setUuid(fusionDevRespBean.getUuid());
        fusionDeviceBean.setVirtual(fusionDevRespBean.isVirtual());
        fusionDeviceBean.setDpMaxTime(fusionDevRespBean.getDpMaxTime());
        fusionDeviceBean.setDpName(fusionDevRespBean.getDpName());
        fusionDeviceBean.setDpsTime(fusionDevRespBean.getDpsTime());
        fusionDeviceBean.setFusionDps(fusionDevRespBean.getDps());
        fusionDeviceBean.setParentDevId(fusionDevRespBean.getParentId());
        fusionDeviceBean.setUid(fusionDevRespBean.getUid());
        fusionDeviceBean.setHomeDisplayOrder(fusionDevRespBean.getHomeDisplayOrder());
        fusionDeviceBean.setDisplayOrder(fusionDevRespBean.getDisplayOrder());
        // ConcurrentHashMap rejects null keys, so a bean with a null product id makes this get
        // throw NullPointerException.
        FusionProductResBean fusionProduct = mProductBeanMap.get(fusionDevRespBean.getProductId());

        if (fusionProduct != null) {
            FusionProductBean p = null;
            // A tuya-channel device needs both the SDK device and its product; otherwise p stays
            // null and setProductBean stores null. The device category is set only from a non-null
            // product category.
            if (CHANNEL_TY.equals(fusionDevRespBean.getChannel())) {
                DeviceBean tuyaDev = TuyaHomeSdk.getDataInstance().getDeviceBean(fusionDevRespBean.getThirdDevId());
                if (tuyaDev != null && tuyaDev.getProductBean() != null) {
                    p = FusionDeviceUtils.getInstance().transferFusionAndTuyaProducToFusion(tuyaDev.getProductBean(),fusionProduct,fusionDevRespBean.getChannel());
                }
            } else {
                p = FusionDeviceUtils.getInstance().transferFusionProducToFusion(fusionProduct,fusionDevRespBean.getChannel());
            }
            if (p != null && p.getCategory() != null) {
                fusionDeviceBean.setDeviceCategory(p.getCategory());
            }
            fusionDeviceBean.setProductBean(p);
        }
        return fusionDeviceBean;
    }

    @Override
    public FusionDeviceBean transTyDevToFuDev(DeviceBean tyDev) {
        FusionDeviceBean fusionDeviceBean = new FusionDeviceBean();
        if (tyDev == null) {
            return null;
        }
        FusionDevRespBean fusionDevRespBean = getFusionDevByThirdDevId(tyDev.getDevId());
        if (fusionDevRespBean != null) {
            fusionDeviceBean.setFusionOnline(fusionDevRespBean.isOnline());
            fusionDeviceBean.setTime(fusionDevRespBean.getActiveTime());
            fusionDeviceBean.setFusionDevId(fusionDevRespBean.getDevId());
            fusionDeviceBean.setChannel(fusionDevRespBean.getChannel());
            fusionDeviceBean.setName(fusionDevRespBean.getName());
            fusionDeviceBean.setIconUrl(fusionDevRespBean.getIconUrl());
            fusionDeviceBean.setCategory(fusionDevRespBean.getCategory());
            fusionDeviceBean.setSub(fusionDevRespBean.isSub());
            fusionDeviceBean.setSecretKey(fusionDevRespBean.getSecretKey());
            fusionDeviceBean.setUid(fusionDevRespBean.getUid());
        } else {
            fusionDeviceBean.setFusionData(false);
        }
        fusionDeviceBean.setDevId(tyDev.getDevId());
        fusionDeviceBean.setVerSw(tyDev.getVerSw());
        fusionDeviceBean.setMeshId(tyDev.getMeshId());
        fusionDeviceBean.setProductId(tyDev.getProductId());
        fusionDeviceBean.setRuntimeEnv(tyDev.getRuntimeEnv());
        fusionDeviceBean.setLat(tyDev.getLat());
        fusionDeviceBean.setLon(tyDev.getLon());
        fusionDeviceBean.setLocalKey(tyDev.getLocalKey());
        fusionDeviceBean.setUuid(tyDev.getUuid());
        fusionDeviceBean.setVirtual(tyDev.isVirtual());
        fusionDeviceBean.setDpMaxTime(tyDev.getDpMaxTime());
        fusionDeviceBean.setDpName(tyDev.getDpName());
        fusionDeviceBean.setDpsTime(tyDev.getDpsTime());
        fusionDeviceBean.setFusionDps(tyDev.getDps());
        fusionDeviceBean.setParentDevId(tyDev.getParentId());
        fusionDeviceBean.setHomeDisplayOrder(tyDev.getHomeDisplayOrder());
        fusionDeviceBean.setDisplayOrder(tyDev.getDisplayOrder());
        fusionDeviceBean.setLocalKey(tyDev.getLocalKey());
        fusionDeviceBean.setIsShare(tyDev.getIsShare());
        fusionDeviceBean.setParentDevId(tyDev.getParentDevId());
        fusionDeviceBean.setParentId(tyDev.getParentDevId());
        if (tyDev.getProductBean() != null) {
            fusionDeviceBean.setCategoryCode(tyDev.getProductBean().getCategoryCode());
            fusionDeviceBean.setDeviceCategory(tyDev.getProductBean().getCategory());
        }
        fusionDeviceBean.setCategory(tyDev.getCategory());
        fusionDeviceBean.setNodeId(tyDev.getNodeId());
        fusionDeviceBean.setDps(tyDev.getDps());
        fusionDeviceBean.setProductId(tyDev.getProductId());
        fusionDeviceBean.setTimezoneId(tyDev.getTimezoneId());
        fusionDeviceBean.setDisplayOrder(tyDev.getDisplayOrder());
        fusionDeviceBean.setHomeDisplayOrder(tyDev.getHomeDisplayOrder());
        fusionDeviceBean.setErrorCode(tyDev.getErrorCode());
        fusionDeviceBean.setDpMaxTime(tyDev.getDpMaxTime());
        fusionDeviceBean.setDpsTime(tyDev.getDpsTime());
        fusionDeviceBean.setSkills(tyDev.getSkills());
        fusionDeviceBean.setLon(tyDev.getLon());
        fusionDeviceBean.setLat(tyDev.getLat());
        fusionDeviceBean.setIp(tyDev.getIp());
        fusionDeviceBean.setCommunicationId(tyDev.getCommunicationId());
        fusionDeviceBean.setSharedTime(tyDev.getSharedTime());
        fusionDeviceBean.setDpName(tyDev.getDpName());
        fusionDeviceBean.setDevKey(tyDev.getDevKey());
        fusionDeviceBean.setMac(tyDev.getMac());
        fusionDeviceBean.setProtocolAttribute(tyDev.getProtocolAttribute());
        fusionDeviceBean.setBaseAttribute(tyDev.getBaseAttribute());
        fusionDeviceBean.setMeshId(tyDev.getMeshId());
        fusionDeviceBean.setHasMqttCommunication(tyDev.isHasMqttCommunication());
        fusionDeviceBean.setHasBleCommunication(tyDev.isHasBleCommunication());
        fusionDeviceBean.setHasLanCommunication(tyDev.isHasLanCommunication());
        fusionDeviceBean.setHasSigmeshCommunication(tyDev.isHasSigmeshCommunication());
        fusionDeviceBean.setHasTuyaMeshCommunication(tyDev.getHasTuyaMeshCommunication());
        // If either getter throws, the exception is dropped and cadv and the online flag keep
        // their defaults, while the rest of the bean is still built.
        try {
            fusionDeviceBean.setCadv(tyDev.getCadv());
            fusionDeviceBean.setIsOnline(tyDev.getIsOnline());
        } catch (Exception e) {
            String s = "tyDev.getDevId() == " + tyDev.getDevId();
            String s2 = "tyDev.getName() == " + tyDev.getName();
        }
        fusionDeviceBean.setPv(tyDev.getPv());
        fusionDeviceBean.setHgwBean(tyDev.getHgwBean());
        if (tyDev.getProductBean() != null) {
            fusionDeviceBean.setPanelConfig(tyDev.getProductBean().getPanelConfig());
        }
        fusionDeviceBean.setRuntimeEnv(tyDev.getRuntimeEnv());
        fusionDeviceBean.setVirtual(tyDev.isVirtual());
        fusionDeviceBean.setUuid(tyDev.getUuid());
        fusionDeviceBean.setIconUrl(tyDev.getIconUrl());

        // Gateway type is "v" for virtual devices and "s" otherwise.
        fusionDeviceBean.setGwType(tyDev.isVirtual() ? "v" : "s");

        fusionDeviceBean.setDevAttribute(tyDev.getDevAttribute());
        fusionDeviceBean.setOtaUpgradeModes(tyDev.getOtaUpgradeModes());
        // Must run after the SDK copy, because it overwrites name, icon, display orders, channel
        // and fusion id with fusion values; called earlier, the SDK values would win.
        coverDeviceAttr(fusionDeviceBean);
        // Stays null when the device has no fusion record.
        String fusionProduId = null;
        if (getFusionDevByThirdDevId(tyDev.getDevId()) != null) {
            fusionProduId = getFusionDevByThirdDevId(tyDev.getDevId()).getProductId();
        }
        // With a null product id the map get throws, and the empty catch absorbs it, as it does
        // any failure while merging. The bean is then returned without fusion product data. On
        // success the merged product's category replaces the SDK category set earlier.
        try {
            if (mProductBeanMap != null) {
                FusionProductResBean fusionProduct = mProductBeanMap.get(fusionProduId);
                if (fusionProduct != null) {
                    ProductBean tuyaProduct = tyDev.getProductBean();
                    FusionProductBean fusionProductBean = FusionDeviceUtils.getInstance().transferFusionAndTuyaProducToFusion(
                            tuyaProduct,fusionProduct,fusionDevRespBean.getChannel());
                    fusionDeviceBean.setDeviceCategory(fusionProductBean.getCategory());
                    fusionDeviceBean.setProductBean(fusionProductBean);
                    fusionDeviceBean.setAttribute(fusionProductBean.getAttribute());
                }
            }
        } catch (Exception e) {
        }
        return fusionDeviceBean;
    }
}
