/*
 * Requests device category data at levels one, two and three, and the guide info, through
 * TyGuideDeviceService. Each asynchronous callback is turned into a message through the inherited
 * resultSuccess or resultError. Every failure uses the one id MSG_QUERY_CATEGORY_FAIL, told apart
 * by its error code, while each kind of success has its own id. The cache getters return data
 * synchronously from the same service.
 */
package com.tuya.smart.activator.device.list.contract.model

import android.content.Context
import android.util.Pair

import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel
import com.tuya.smart.activator.guide.api.TyGuideDeviceService
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.ui.kit.bean.GrideData
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.service.MicroServiceManager
import com.zh.smart.statistic.constant.ConfigEntrance

import unnamed.DpStatisticsManager

class NDeviceTypeModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler),
    INDeviceTypeModel {

    /**
     * Looked up once on first access. If the lookup yields null, every request below does nothing
     * and posts no message, and every cache getter returns null.
     */
    private val tyGuideDeviceServiceImpl: TyGuideDeviceService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface(TyGuideDeviceService::class.java.name)
    }


    override fun requestCategoryLevel2Data(level1Code: String, type: Int) {
        tyGuideDeviceServiceImpl?.getDeviceLevelSecondData(
            level1Code,
            type,
            object : IResultResponse<List<CategoryLevelTwoBean>> {
                override fun onSuccess(result: List<CategoryLevelTwoBean>?) {
                    // A null list counts as a failure with WHAT_API_DATA_NULL, so each response
                    // yields exactly one message. A list goes out paired with its level-1 code.
                    if (result != null) {
                        resultSuccess(
                            MSG_QUERY_LEVEL_2_CATEGORY_SUCC,
                            Pair(level1Code, result)
                        )
                    } else {
                        resultError(
                            MSG_QUERY_CATEGORY_FAIL,
                            WHAT_API_DATA_NULL,
                            "data is null"
                        )
                    }
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    resultError(
                        MSG_QUERY_CATEGORY_FAIL,
                        errorCode,
                        errorMessage
                    )
                }
            })
    }

    /**
     * Fetches detail keyed by bizType and bizValue, then copies display, isEnableLead and
     * linkModes into the caller's levelThirdBean in place. tagCode is not sent to the service and
     * is only echoed back in the GrideData.
     */
    override fun requestCategoryLevel3DataDetail(
        levelThirdBean: CategoryLevelThirdBean,
        tagCode: String?,
        bizType: Int,
        bizValue: String
    ) {
        tyGuideDeviceServiceImpl?.getDeviceLevelThirdDetailData(bizType,
            bizValue,
            object : IResultResponse<CategoryLevelThirdBean> {
                // On success, the same levelThirdBean object the caller passed in is wrapped and
                // posted, so the caller's reference also sees the updated fields.
                override fun onSuccess(result: CategoryLevelThirdBean?) {
                    if (result != null) {
                        levelThirdBean.display = result.display
                        levelThirdBean.isEnableLead = result.isEnableLead
                        levelThirdBean.linkModes = result.linkModes
                        val data = GrideData()
                        data.categoryLevelThirdBean = levelThirdBean
                        data.tagCode = tagCode
                        resultSuccess(
                            MSG_QUERY_LEVEL_3_DETAIL_SUCC,
                            data
                        )
                    } else {
                        resultError(
                            MSG_QUERY_CATEGORY_FAIL,
                            WHAT_API_DATA_NULL,
                            "data is null"
                        )

                        // Failures in this request are also reported to statistics under
                        // CLICK_CATEGORY with the bean's channel, in addition to the failure
                        // message.
                        DpStatisticsManager.reportConfigEvent(
                            ConfigEntrance.CLICK_CATEGORY,
                            levelThirdBean.channel,
                            "",
                            0L,
                            false,
                            "query category detail failed, data is null"
                        )
                    }
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    resultError(
                        MSG_QUERY_CATEGORY_FAIL,
                        errorCode,
                        errorMessage
                    )

                    // The error code and message are joined into the statistics text, for example
                    // "query category detail failed, 500:timeout".
                    DpStatisticsManager.reportConfigEvent(
                        ConfigEntrance.CLICK_CATEGORY,
                        levelThirdBean.channel,
                        "",
                        0L,
                        false,
                        "query category detail failed, $errorCode:$errorMessage"
                    )
                }
            })
    }

    override fun onDestroy() {}

    /**
     * Message ids follow the pattern N*10000+1111, so failure is 1011111, level-1 success 1021111,
     * level-2 1041111, level-3 detail 1061111 and guide 1081111. WHAT_API_DATA_NULL is the error
     * code posted when a success callback carries null data.
     */
    companion object {
        const val MSG_QUERY_CATEGORY_FAIL = 101 * 10000 + 1111
        const val MSG_QUERY_LEVEL_1_CATEGORY_SUCC = 102 * 10000 + 1111
        const val MSG_QUERY_LEVEL_2_CATEGORY_SUCC = 104 * 10000 + 1111
        const val MSG_QUERY_LEVEL_3_DETAIL_SUCC = 106 * 10000 + 1111
        const val MSG_JUDEGE_SHOW_GUIDE_SUCC = 108 * 10000 + 1111
        const val WHAT_API_DATA_NULL = "data_empty"
    }

    override fun requestCategoryLevel1Data() {
        tyGuideDeviceServiceImpl?.getDeviceLevelFirstData(object :
            IResultResponse<List<CategoryLevelOneBean>> {
            // Unlike level 2, the list is posted alone without a key. A null list becomes a
            // failure with WHAT_API_DATA_NULL.
            override fun onSuccess(result: List<CategoryLevelOneBean>?) {
                if (result != null) {
                    resultSuccess(
                        MSG_QUERY_LEVEL_1_CATEGORY_SUCC,
                        result
                    )
                } else {
                    resultError(
                        MSG_QUERY_CATEGORY_FAIL,
                        WHAT_API_DATA_NULL,
                        "data is null"
                    )
                }
            }

            override fun onError(errorMessage: String, errorCode: String) {
                resultError(
                    MSG_QUERY_CATEGORY_FAIL,
                    errorCode,
                    errorMessage
                )
            }

        })
    }

    override fun judgeConfigGuideSecond() {
        tyGuideDeviceServiceImpl?.getGuideInfo(
            1,
            object : IResultResponse<TyGuideInfoBean> {

                override fun onSuccess(result: TyGuideInfoBean?) {
                    // A success message is posted only when activatorLeadList has at least one
                    // entry. A null or empty result posts nothing at all, unlike the category
                    // requests, which always answer with one message.
                    if (result != null && result.activatorLeadList.size > 0) {
                        resultSuccess(
                            MSG_JUDEGE_SHOW_GUIDE_SUCC,
                            result
                        )
                    }
                }

                override fun onError(errorMessage: String, errorCode: String) {
                    resultError(
                        MSG_QUERY_CATEGORY_FAIL,
                        errorCode,
                        errorMessage
                    )
                }
            }
        )
    }

    override fun cleanMemoryCache() {
        tyGuideDeviceServiceImpl?.cleanMemoryCache()
    }

    /**
     * Synchronous lookups use the same keys as the matching requests (level1Code and type, or
     * bizType and bizValue). Each returns null when the service is missing.
     */
    override fun getCacheCategoryLevel2Data(
        level1Code: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return tyGuideDeviceServiceImpl?.getCacheSecondData(level1Code, type)
    }

    override fun getCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?{
        return tyGuideDeviceServiceImpl?.getCacheThirdDetailData(bizType,bizValue)
    }

    /**
     * These read the service's memory cache through separate service methods from the getCache
     * variants above. cleanMemoryCache clears the memory cache through the same service.
     */
    override fun getMemoryCacheCategoryLevel2Data(
        level1Code: String,
        type: Int
    ): List<CategoryLevelTwoBean>?{
        return tyGuideDeviceServiceImpl?.getMemoryCacheSecondData(level1Code, type)
    }

    override fun getMemoryCacheThirdDetailData(bizType: Int, bizValue: String): CategoryLevelThirdBean?{
        return tyGuideDeviceServiceImpl?.getMemoryCacheThirdDetailData(bizType,bizValue)
    }

    /**
     * The gateway getters take no key and return whatever the service has stored for the Wi-Fi or
     * cable gateway, or null when the service is missing.
     */
    override fun getCacheWifiGatewayBean(): CategoryLevelThirdBean?{
        return tyGuideDeviceServiceImpl?.getCacheWifiGatewayData();
    }
    override fun getCacheCableGatewayBean(): CategoryLevelThirdBean?{
        return tyGuideDeviceServiceImpl?.getCacheCableGatewayData();
    }

    override fun getMemoryCacheWifiGatewayBean(): CategoryLevelThirdBean?{
        return tyGuideDeviceServiceImpl?.getMemoryCacheWifiGatewayData();
    }
    override fun getMemoryCacheCableGatewayBean(): CategoryLevelThirdBean?{
        return tyGuideDeviceServiceImpl?.getMemoryCacheCableGatewayData();
    }
}
