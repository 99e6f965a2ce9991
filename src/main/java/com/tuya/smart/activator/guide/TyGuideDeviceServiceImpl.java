/*
 * Implements the guide service by forwarding each call to one of two singletons. The lead-tip
 * lookup goes to GuideInfoManager, and every category read or write goes to
 * DeviceLevelCacheManager. Reads come in three kinds: getDeviceLevel requests that answer through
 * an IResultResponse, and getCache and getMemoryCache getters that return a value directly. The
 * two gateway setters are the only methods that add a check of their own before forwarding.
 */
package com.tuya.smart.activator.guide;

import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.info.GuideInfoManager;
import com.tuya.smart.activator.guide.list.DeviceLevelCacheManager;

import java.util.List;

/**
 * TyGuideDeviceService on the category cache (DeviceLevelCacheManager) and the lead tips
 * (GuideInfoManager). The cache keeps a gateway once set: a null gateway leaves it as it was.
 */
public class TyGuideDeviceServiceImpl extends TyGuideDeviceService {

    /**
     * The cache singleton is captured once, so every instance of this service reads and writes the
     * same shared cache.
     */
    private final DeviceLevelCacheManager cache = DeviceLevelCacheManager.INSTANCE;

    @Override
    public void getGuideInfo(int type, IResultResponse<TyGuideInfoBean> callback) {
        // type is passed through unchanged; the tip, or the failure, arrives on callback rather
        // than as a return value.
        GuideInfoManager.INSTANCE.getGuideInfo(type, callback);
    }

    @Override
    public void cleanMemoryCache() {
        cache.cleanMemoryCache();
    }

    @Override
    public CategoryLevelThirdBean getCacheCableGatewayData() {
        return cache.getCacheCableGatewayData();
    }

    @Override
    public List<CategoryLevelOneBean> getCacheFirstData() {
        return cache.getCacheFirstData();
    }

    @Override
    public List<CategoryLevelTwoBean> getCacheSecondData(String levelCode, int type) {
        // levelCode and type together select one level-2 list, the same pair
        // getDeviceLevelSecondData and getMemoryCacheSecondData are keyed by.
        return cache.getCacheSecondData(levelCode, type);
    }

    @Override
    public CategoryLevelThirdBean getCacheThirdDetailData(int bizType, String bizValue) {
        // bizType with bizValue keys one product's detail, matching the keys of
        // getDeviceLevelThirdDetailData and getMemoryCacheThirdDetailData.
        return cache.getCacheThirdDetailData(bizType, bizValue);
    }

    @Override
    public CategoryLevelThirdBean getCacheWifiGatewayData() {
        return cache.getCacheWifiGatewayData();
    }

    @Override
    public void getDeviceLevelFirstData(IResultResponse<List<CategoryLevelOneBean>> callback) {
        // The level-1 list, or an error, reaches callback; nothing is returned here.
        cache.getDeviceLevelFirstData(callback);
    }

    @Override
    public void getDeviceLevelSecondData(String levelCode, int type, IResultResponse<List<CategoryLevelTwoBean>> callback) {
        cache.getDeviceLevelSecondData(levelCode, type, callback);
    }

    @Override
    public void getDeviceLevelThirdDetailData(int bizType, String bizValue, IResultResponse<CategoryLevelThirdBean> callback) {
        cache.getDeviceLevelThirdDetailData(bizType, bizValue, callback);
    }

    @Override
    public CategoryLevelThirdBean getMemoryCacheCableGatewayData() {
        return cache.getMemoryCacheCableGatewayData();
    }

    @Override
    public List<CategoryLevelOneBean> getMemoryCacheFirstData() {
        return cache.getMemoryCacheFirstData();
    }

    @Override
    public List<CategoryLevelTwoBean> getMemoryCacheSecondData(String levelCode, int type) {
        return cache.getMemoryCacheSecondData(levelCode, type);
    }

    @Override
    public CategoryLevelThirdBean getMemoryCacheThirdDetailData(int bizType, String bizValue) {
        return cache.getMemoryCacheThirdDetailData(bizType, bizValue);
    }

    @Override
    public CategoryLevelThirdBean getMemoryCacheWifiGatewayData() {
        return cache.getMemoryCacheWifiGatewayData();
    }

    @Override
    public void setCacheCableGatewayData(CategoryLevelThirdBean bean) {
        // Because null is dropped before it reaches the cache, this class offers no way to empty
        // the cable gateway slot. For example, setCacheCableGatewayData(null) after a set leaves
        // the earlier bean readable by getCacheCableGatewayData.
        if (bean != null) {
            cache.setCacheCableGatewayData(bean);
        }
    }

    @Override
    public void setCacheWifiGatewayData(CategoryLevelThirdBean bean) {
        // Applies the same null guard as the cable setter, to the Wi-Fi gateway slot.
        if (bean != null) {
            cache.setCacheWifiGatewayData(bean);
        }
    }
}
