/*
 * Three levels of category data can be reached: a first-level list, second-level lists keyed by a
 * level code and an int type, and a third-level detail keyed by an int business type and a string
 * value. Two single gateway entries, one wired and one Wi-Fi, can be read and replaced directly.
 * Each level has a callback loader that reports through IResultResponse, and synchronous readers
 * that return at once.
 */
package com.tuya.smart.activator.guide.list;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;

import java.util.List;

/**
 * The category lists of the add-device page: loaded from the cloud, kept in memory and on disk.
 */
public interface IDeviceLevelCache {
    void cleanMemoryCache();

    CategoryLevelThirdBean getCacheCableGatewayData();

    List<CategoryLevelOneBean> getCacheFirstData();

    List<CategoryLevelTwoBean> getCacheSecondData(String levelCode, int type);

    CategoryLevelThirdBean getCacheThirdDetailData(int bizType, String bizValue);

    CategoryLevelThirdBean getCacheWifiGatewayData();

    /**
     * The three callback loaders match IDeviceLevelUseCase's signatures exactly, so one
     * implementation of IDeviceLevelCacheUseCase serves both interfaces.
     */
    void getDeviceLevelFirstData(IResultResponse<List<CategoryLevelOneBean>> callback);

    void getDeviceLevelSecondData(String levelCode, int type, IResultResponse<List<CategoryLevelTwoBean>> callback);

    void getDeviceLevelThirdDetailData(int bizType, String bizValue, IResultResponse<CategoryLevelThirdBean> callback);

    CategoryLevelThirdBean getMemoryCacheCableGatewayData();

    List<CategoryLevelOneBean> getMemoryCacheFirstData();

    List<CategoryLevelTwoBean> getMemoryCacheSecondData(String levelCode, int type);

    CategoryLevelThirdBean getMemoryCacheThirdDetailData(int bizType, String bizValue);

    CategoryLevelThirdBean getMemoryCacheWifiGatewayData();

    void setCacheCableGatewayData(CategoryLevelThirdBean bean);

    void setCacheWifiGatewayData(CategoryLevelThirdBean bean);
}
