/*
 * Keeps device category data for three levels, plus one Wi‑Fi and one cable gateway entry, in
 * memory fields and mirrors each to CacheUtils storage under keys built from the companion
 * prefixes. Network loads go through a lazily created DeviceLevelUseCase. A success overwrites
 * memory and storage. A failure falls back to the stored copy before reporting the error. The
 * getCache* readers try memory and then storage, getMemoryCache* readers look only at memory, and
 * cleanMemoryCache empties memory while leaving storage untouched.
 */
package com.tuya.smart.activator.guide.list.usercase

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.list.contract.IDeviceLevelCacheUseCase
import com.tuya.smart.activator.guide.utils.CacheUtils

/**
 * 设备分类数据：内存缓存、本地缓存与网络请求
 */
internal class DeviceLevelCacheUseCase : IDeviceLevelCacheUseCase {
    companion object {
        const val CATEGORY_LEVEL_1 = "category_level_1"
        /**
         * Level-two and level-three keys append to these prefixes. For example, level code "A1" is
         * stored under "category_level_2_A1".
         */
        const val CATEGORY_LEVEL_2 = "category_level_2_"
        const val CATEGORY_LEVEL_3 = "category_level_3_"
        const val WIFI_GATEWAY_TYPE_DATA = "wifi_gateway_type"
        const val CABLE_GATEWAY_TYPE_DATA = "cable_gateway_type"
        /**
         * If a gateway's first link mode equals this value, it is taken as the cable gateway. Any
         * other first link mode, or an empty linkModes list, makes it the Wi‑Fi gateway.
         */
        const val CONFIG_LINK_MODE_WN = 8
    }
    /**
     * The storage fallback replaces this field rather than filling it. A list obtained earlier
     * through getMemoryCacheFirstData can therefore end up emptied and no longer tracked.
     */
    var level1List: java.util.ArrayList<CategoryLevelOneBean> = ArrayList()
    var level2Map: HashMap<String, List<CategoryLevelTwoBean>> = HashMap()
    /**
     * Keyed by bizValue followed by bizType with no separator, so "abc" and 3 give "abc3". The
     * stored copy lives under "category_level_3_abc3".
     */
    var categoryMap: HashMap<String, CategoryLevelThirdBean> = HashMap()
    var wifiGateway: CategoryLevelThirdBean? = null
    var cableGateway: CategoryLevelThirdBean? = null
    private val deviceLevelUseCase: DeviceLevelUseCase by lazy { DeviceLevelUseCase() }

    /**
     * 请求失败时回退到本地缓存
     */
    private fun getDeviceLevelFirstDatas(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        // Level one is loaded through the default-data request, so one response fills level one,
        // the first code's level two and both gateways.
        deviceLevelUseCase.getDeviceLevelDefaultData(object : IResultResponse<CategoryResultBean> {
            override fun onError(errorMessage: String, errorCode: String) {
                CacheUtils.parseCacheArrayData(CATEGORY_LEVEL_1, CategoryLevelOneBean::class.java)?.apply {
                    // Clearing first empties the old list object. If the stored data is not an
                    // ArrayList, the cast yields a new empty list, and that empty list is still
                    // passed to onSuccess.
                    level1List.clear()
                    level1List = this as? ArrayList<CategoryLevelOneBean> ?: ArrayList()
                    callback.onSuccess(level1List)
                } ?: run {
                    callback.onError(errorMessage, errorCode)
                }
            }

            override fun onSuccess(result: CategoryResultBean?) {
                // Both lists are required. A response carrying level one without the default level
                // two is reported as an error, and nothing is stored.
                if (result?.level1List != null && result.defaultLevel2List != null) {
                    level1List.clear()
                    level1List.addAll(result.level1List!!)
                    CacheUtils.setCacheData(level1List, CATEGORY_LEVEL_1)
                    if (level1List.size > 0) {
                        // Only the first level-one code receives its level-two list from this
                        // response. Other codes are loaded by getDeviceLevelSecondData.
                        level1List[0].level1Code.apply {
                            level2Map.put(this, result.defaultLevel2List!!)
                            CacheUtils.setCacheData(result.defaultLevel2List!!, CATEGORY_LEVEL_2 + this)
                        }
                    }
                    // The gateways are not reset before this loop. A kind missing from the list
                    // keeps its earlier value, and when several entries share a kind, the last one
                    // wins.
                    result.defaultWglist?.forEach {
                        if (it.linkModes.isNotEmpty() && it.linkModes[0].linkMode == CONFIG_LINK_MODE_WN) {
                            cableGateway = it
                        } else {
                            wifiGateway = it
                        }
                    }
                    // Writing after the loop stores only the final pick for each kind.
                    cableGateway?.let {
                       CacheUtils.setCacheData(it, CABLE_GATEWAY_TYPE_DATA)
                    }
                    wifiGateway?.let {
                       CacheUtils.setCacheData(it,WIFI_GATEWAY_TYPE_DATA)
                    }
                    callback.onSuccess(level1List)
                } else {
                    callback.onError("data is null", "")
                }
            }

        })

    }

    private fun getDeviceLevelSecondDatas(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        deviceLevelUseCase.getDeviceLevelSecondData(levelCode, type, object : IResultResponse<List<CategoryLevelTwoBean>> {
            override fun onError(errorMessage: String, errorCode: String) {
                // This reads the same key that the success path writes, so the fallback returns
                // the last successful result for this level code.
                CacheUtils.parseCacheArrayData("$CATEGORY_LEVEL_2$levelCode", CategoryLevelTwoBean::class.java)?.apply {
                    level2Map.put(levelCode, this)
                    callback.onSuccess(this)
                } ?: run {
                    callback.onError(errorMessage, errorCode)
                }
            }

            override fun onSuccess(result: List<CategoryLevelTwoBean>?) {
                // An empty or null list is reported as an error without trying storage, unlike a
                // network error.
                if (result != null && result.isNotEmpty()) {
                    level2Map.put(levelCode, result)
                    CacheUtils.setCacheData(result, "$CATEGORY_LEVEL_2$levelCode")
                    callback.onSuccess(result)
                } else {
                    callback.onError("data is null", "")
                }
            }

        })

    }

    private fun getDeviceLevelThirdDetailDatas(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>) {
        deviceLevelUseCase.getDeviceLevelThirdDetailData(bizType, bizValue, object : IResultResponse<CategoryLevelThirdBean> {
            override fun onError(errorMessage: String, errorCode: String) {
                CacheUtils.parseCacheData("$CATEGORY_LEVEL_3$bizValue$bizType", CategoryLevelThirdBean::class.java)?.apply {
                    categoryMap.put("$bizValue$bizType", this)
                    callback.onSuccess(this)
                } ?: run {
                    callback.onError(errorMessage, errorCode)
                }
            }

            override fun onSuccess(result: CategoryLevelThirdBean?) {
                if (result != null) {
                    categoryMap.put("$bizValue$bizType", result)
                    CacheUtils.setCacheData(result, "$CATEGORY_LEVEL_3$bizValue$bizType")
                    callback.onSuccess(result)
                } else {
                    callback.onError("data is null", "")
                }
            }
        })

    }

    override fun cleanMemoryCache() {
        level1List.clear()
        level2Map.clear()
        categoryMap.clear()
        cableGateway = null
        wifiGateway = null
    }
    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        // A null from storage leaves the field null, so storage is read again on the next call.
        if(cableGateway == null){
            cableGateway = CacheUtils.parseCacheData(CABLE_GATEWAY_TYPE_DATA, CategoryLevelThirdBean::class.java)
        }
        return cableGateway
    }

    override fun getCacheFirstData(): List<CategoryLevelOneBean>? {
        // An empty memory list counts as a miss and falls through to storage.
        if (level1List.isNotEmpty()) {
            return level1List
        }
        return CacheUtils.parseCacheArrayData(CATEGORY_LEVEL_1, CategoryLevelOneBean::class.java)
    }

    override fun getCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        // The type argument plays no part in either lookup. An empty cached list falls through to
        // storage.
        level2Map[levelCode]?.apply {
            if (isNotEmpty()) {
                return this
            }
        }
        return CacheUtils.parseCacheArrayData(CATEGORY_LEVEL_2 + levelCode, CategoryLevelTwoBean::class.java)
    }

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        categoryMap.get("$bizValue$bizType")?.apply {
            return this
        }
        return CacheUtils.parseCacheData("$CATEGORY_LEVEL_3$bizValue$bizType", CategoryLevelThirdBean::class.java)
    }

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        if(wifiGateway == null){
            wifiGateway = CacheUtils.parseCacheData(WIFI_GATEWAY_TYPE_DATA, CategoryLevelThirdBean::class.java)
        }
        return wifiGateway
    }

    override fun getDeviceLevelDefaultData(callback: IResultResponse<CategoryResultBean>) {
        deviceLevelUseCase.getDeviceLevelDefaultData(callback)
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse<List<CategoryLevelOneBean>>) {
        // A non-empty memory list answers at once with no network call. Level one is therefore
        // refetched only while the memory list is empty, for example after cleanMemoryCache.
        if (level1List.isNotEmpty()) {
            callback.onSuccess(level1List)
            return
        }

        getDeviceLevelFirstDatas(callback)

    }

    /**
     * 先返回内存缓存，再请求最新数据
     */
    override fun getDeviceLevelSecondData(levelCode: String, type: Int, callback: IResultResponse<List<CategoryLevelTwoBean>>) {
        // On a memory hit the callback can fire twice: once here and again with the network
        // result, the stored fallback or the error.
        level2Map[levelCode]?.apply {
            if (isNotEmpty()) {
                callback.onSuccess(this)
            }
        }
        getDeviceLevelSecondDatas(levelCode, type, callback)
    }

    override fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String, callback: IResultResponse<CategoryLevelThirdBean>) {
        // Memory is not consulted here. The network is always tried first, and the stored copy is
        // used only on failure.
        getDeviceLevelThirdDetailDatas(bizType, bizValue, callback)
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return cableGateway
    }

    /**
     * Returns the live list, which may be empty but is never null.
     */
    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>? {
        return level1List
    }

    override fun getMemoryCacheSecondData(levelCode: String, type: Int): List<CategoryLevelTwoBean>? {
        return level2Map[levelCode]
    }

    override fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean? {
        return categoryMap.get("$bizValue$bizType")
    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return wifiGateway
    }

    /**
     * Memory and storage are written together, so getCacheCableGatewayData and
     * getMemoryCacheCableGatewayData return the same bean afterwards.
     */
    override fun setCacheCableGatewayData(bean: CategoryLevelThirdBean) {
        cableGateway = bean
        CacheUtils.setCacheData(bean,CABLE_GATEWAY_TYPE_DATA)
    }

    override fun setCacheWifiGatewayData(bean: CategoryLevelThirdBean) {
        wifiGateway = bean
        CacheUtils.setCacheData(bean,WIFI_GATEWAY_TYPE_DATA)
    }
}
