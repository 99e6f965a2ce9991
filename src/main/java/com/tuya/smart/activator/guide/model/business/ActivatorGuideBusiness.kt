/*
 * Defines the network requests behind the activation-guide screens as one singleton Business
 * subclass. Each method builds a ZhApiParams from an API name and a version string and marks it as
 * needing a session. It then adds its POST fields and passes the params, the expected bean class
 * and the caller's listener to asyncRequest, or to asyncArrayList when the reply is a list.
 * Results reach the listener asynchronously, and the object keeps no per-request state of its own.
 */
package com.tuya.smart.activator.guide.model.business

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean
import com.tuya.smart.android.network.Business
import com.ralranor.zhcommon.bean.ZhApiParams

object ActivatorGuideBusiness : Business() {

    /**
     * API name used by getGuideInfo.
     */
    const val API_GUIDE_TIP = "tuya.m.common.lead.tip"
    /**
     * 根据wifi/BLE search key pid
     */
    const val API_PID_SEARCH_KEYWORD = "tuya.m.product.info.app.search"

    /**
     * 获取根据第三方pid 查询 信息List
     */
    fun getDeviceByPidSearch(searchKey: String,pageNum:Int,pageSize:Int, listener: ResultListener<TyPageSearchBean>) {
        // The version string is sent with the API name, so each endpoint here pins its own
        // version.
        val apiParams = ZhApiParams(API_PID_SEARCH_KEYWORD,"1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        apiParams.putPostData("searchKey", searchKey)
        // pageNo and pageSize are posted without checks, so any limits on paging are left to the
        // server.
        apiParams.putPostData("pageNo",pageNum)
        apiParams.putPostData("pageSize",pageSize)
        asyncRequest(apiParams, TyPageSearchBean::class.java, listener)
    }


    /**
     * 获取配对大类目
     */
    const val API_LEVEL_FIRST = "coli.aiot.category.scheme.level.one.list"
    fun getDeviceLevelDefaultData(listener: ResultListener<CategoryResultBean>) {
        // Requests version 2.0 and sends no POST fields, so the reply depends only on the session.
        val apiParams = ZhApiParams(API_LEVEL_FIRST,"2.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        asyncRequest(apiParams, CategoryResultBean::class.java, listener)
    }

    /**
     * 获取配对类目
     */
    const val API_LEVEL_SECOND = "coli.aiot.category.scheme.sub.list"
    fun getDeviceLevelSecondData(levelCode:String,type:Int,listener: ResultListener<ArrayList<CategoryLevelTwoBean>>) {
        // Requests version 3.0 of this API.
        val apiParams = ZhApiParams(API_LEVEL_SECOND,"3.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        apiParams.putPostData("levelOneCode", levelCode)
        // asyncArrayList parses each element of the JSON array as a CategoryLevelTwoBean, which is
        // why the listener's type is an ArrayList.
        asyncArrayList(apiParams, CategoryLevelTwoBean::class.java, listener)
    }


    /**
     * 获取设备详情图文展示
     */
    const val API_LEVEL_THIRD_DETAIL = "coli.aiot.product.scheme.third.detail"
    fun getDeviceLevelThirdDetailData(bizType:Int,bizValue:String,listener: ResultListener<CategoryLevelThirdBean>) {
        val apiParams = ZhApiParams(API_LEVEL_THIRD_DETAIL,"1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        // Only the product id is posted, under the key pid.
        apiParams.putPostData("pid", bizValue)
        asyncRequest(apiParams, CategoryLevelThirdBean::class.java, listener)
    }

    /**
     * get guide info by type
     */
    fun getGuideInfo(type: Int, listener: ResultListener<TyGuideInfoBean>){
        val apiParams = ZhApiParams(API_GUIDE_TIP,"1.0")
        apiParams.setSessionRequire(true)
        apiParams.setThrowCache(true)
        // The type is posted as a number under the key type.
        apiParams.putPostData("type", type)
        asyncRequest(apiParams, TyGuideInfoBean::class.java, listener)
    }

    /**
     * 设备中心 pid搜索接口是否支持多语言
     */
    const val API_PID_SEARCH_MULTI_LANG_SUPPORT = "tuya.m.product.nerwork.search.lang.support"
    fun isPidSearchSupportMultiLang(listener: ResultListener<Boolean>) {
        val apiParams = ZhApiParams(API_PID_SEARCH_MULTI_LANG_SUPPORT,"1.0")
        apiParams.setSessionRequire(true)
        // This is the only request here that does not call setThrowCache, and its reply is parsed
        // as a Boolean rather than a bean.
        asyncRequest(apiParams, Boolean::class.java, listener)
    }
}
