/*
 * Singleton facade for three levels of device category data; every method delegates to one lazily
 * created DeviceLevelCacheUseCase, which holds any cached state. The callback methods load first-,
 * second- or third-level data. The getters read cached entries keyed by levelCode and type or by
 * bizType and bizValue, plus separate cable and Wi-Fi gateway entries. The setters store gateway
 * entries, and cleanMemoryCache clears the use case's memory cache.
 */
package com.tuya.smart.activator.guide.list

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.usercase.DeviceLevelCacheUseCase

object DeviceLevelCacheManager: IDeviceLevelCache {

    /**
     * The instance is created on first use, and because the object is a singleton, all callers
     * share it and whatever it caches.
     */
    private val deviceLevelCacheUseCase by lazy { DeviceLevelCacheUseCase() }

    override fun cleanMemoryCache() {
        deviceLevelCacheUseCase.cleanMemoryCache()
    }

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getCacheCableGatewayData()
    }

    override fun getCacheFirstData(): MutableList<CategoryLevelOneBean>? {
        // toMutableList returns a new list, so callers can add or remove items without changing
        // the list held by the use case; the beans inside are still shared.
        return deviceLevelCacheUseCase.getCacheFirstData()?.toMutableList()
    }

    override fun getCacheSecondData(levelCode: String, type: Int): MutableList<CategoryLevelTwoBean>? {
        // The second level is copied the same way, and a null result from the use case stays null.
        return deviceLevelCacheUseCase.getCacheSecondData(levelCode, type)?.toMutableList()
    }

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getCacheThirdDetailData(bizType, bizValue)

    }

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getCacheWifiGatewayData()
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        deviceLevelCacheUseCase.getDeviceLevelFirstData(callback)
    }

    override fun getDeviceLevelSecondData(levelCode:String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        deviceLevelCacheUseCase.getDeviceLevelSecondData(levelCode, type, callback)
    }

    override fun getDeviceLevelThirdDetailData(
        bizType: Int,
        bizValue: String,
        callback: IResultResponse<CategoryLevelThirdBean>
    ) {
        deviceLevelCacheUseCase.getDeviceLevelThirdDetailData(bizType, bizValue, callback)
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getMemoryCacheCableGatewayData()
    }

    /**
     * Unlike getCacheFirstData, this returns the use case's list without copying it, as a
     * read-only List.
     */
    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>? {
        return deviceLevelCacheUseCase.getMemoryCacheFirstData()
    }

    override fun getMemoryCacheSecondData(
        levelCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return deviceLevelCacheUseCase.getMemoryCacheSecondData(levelCode, type)
    }

    override fun getMemoryCacheThirdDetailData(
        bizType: Int,
        bizValue: String
    ): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getMemoryCacheThirdDetailData(bizType, bizValue)

    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return deviceLevelCacheUseCase.getMemoryCacheWifiGatewayData()
    }

    /**
     * The bean goes to the same shared use-case instance that the gateway getters read from.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        deviceLevelCacheUseCase.setCacheCableGatewayData(bean)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        deviceLevelCacheUseCase.setCacheWifiGatewayData(bean)
    }
}
