/*
 * Requests the community cost list for one home. It builds parameters for the cost-list API at
 * version "1.0", marks the call as needing a session and posts homeId. The request goes to
 * asyncArrayList with the bean class, and the result comes back through the given listener.
 */
package com.tuya.smart.community.costs.business

import com.tuya.smart.android.network.Business
import com.tuya.smart.community.costs.bean.CommunityCostBean
import com.ralranor.zhcommon.bean.ZhApiParams

import java.util.ArrayList

class CommunityBusiness : Business() {
    /**
     * 获取社区费用列表
     */
    fun getCommunityCostList(homeId: String, resultListener: ResultListener<ArrayList<CommunityCostBean>>) {
        val apiParams = ZhApiParams(COMMUNITY_COST_LIST_URL, "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("homeId", homeId)
        asyncArrayList(apiParams, CommunityCostBean::class.java, resultListener)
    }

    companion object {
        const val COMMUNITY_COST_LIST_URL: String = "coli.aiot.community.cost.list"
    }
}
