/*
 * Declares the category page's model contract. Three request methods fetch the level-1 list, a
 * level-1 entry's level-2 groups and one product's detail, and judgeConfigGuideSecond decides on a
 * second guide step. The rest read cached data at once. Each cached value has two getters, one
 * named for the cache and one for the memory cache, keyed like its request: level-2 groups by
 * level1Code and type, a product by bizType and bizValue.
 */
package com.tuya.smart.activator.device.list.contract.model.interfaces;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;

import java.util.List;

/**
 * The category page's model: requests post their results to the presenter's handler, the cache
 * getters answer at once (null when nothing is cached).
 */
public interface INDeviceTypeModel {
    void requestCategoryLevel1Data();

    void requestCategoryLevel2Data(String level1Code, int type);

    /**
     * bizType and bizValue are the same pair that getCacheThirdDetailData and
     * getMemoryCacheThirdDetailData take, so a fetched product can be read back with them.
     */
    void requestCategoryLevel3DataDetail(CategoryLevelThirdBean levelThirdBean, String tagCode, int bizType, String bizValue);

    void judgeConfigGuideSecond();

    void cleanMemoryCache();

    List<CategoryLevelTwoBean> getCacheCategoryLevel2Data(String level1Code, int type);

    CategoryLevelThirdBean getCacheThirdDetailData(int bizType, String bizValue);

    List<CategoryLevelTwoBean> getMemoryCacheCategoryLevel2Data(String level1Code, int type);

    CategoryLevelThirdBean getMemoryCacheThirdDetailData(int bizType, String bizValue);

    CategoryLevelThirdBean getCacheWifiGatewayBean();

    CategoryLevelThirdBean getCacheCableGatewayBean();

    CategoryLevelThirdBean getMemoryCacheWifiGatewayBean();

    CategoryLevelThirdBean getMemoryCacheCableGatewayBean();
}
