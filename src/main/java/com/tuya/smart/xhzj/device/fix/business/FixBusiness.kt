/*
 * Wraps six maintenance requests, covering the in-maintenance check, creating an order, visit
 * times, paged history, detail and scoring. Every method follows the same path. It builds a
 * ZhApiParams from one of the companion API names with version "1.0", marks it as needing a
 * session, adds its post fields, and hands it to the inherited asyncRequest. The result class
 * passed there tells asyncRequest which bean to parse the response into before it reaches the
 * listener. The methods share no state, so they can be called in any order. FixOrderCreateParam is
 * a chainable holder whose fields must all be set before createFixOrder reads them.
 */
package com.tuya.smart.xhzj.device.fix.business

import com.tuya.smart.android.network.Business
import com.tuya.smart.xhzj.device.fix.bean.FixCommonPostResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixDetailResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixPagingResultBean
import com.tuya.smart.xhzj.device.fix.bean.FixVisitResultBean
import com.ralranor.zhcommon.bean.ZhApiParams

class FixBusiness: Business() {
    companion object{
        /**
         * 查询设备是否在报修中
         */
        const val MAINTAIN_ISINMAINTENANCE_URL = "coli.aiot.family.smart.maintain.isInMaintenance";
        /**
         * 报修
         */
        const val MAINTAIN_INSERT_URL = "coli.aiot.family.smart.maintain.insert";
        /**
         * 上门时间列表
         */
        const val VISITS_TIME_URL = "coli.aiot.family.smart.maintain.listVisitsTime";
        /**
         * 分页查询报修记录
         */
        const val MAINTAIN_PAGE_URL = "coli.aiot.family.smart.maintain.page.list";
        /**
         * 报修详情
         */
        const val MAINTAIN_DETAIL_URL = "coli.aiot.family.smart.maintain.detail";
        /**
         * 根据报修单号修改订单评分
         */
        const val MAINTAIN_SCORE_URL = "coli.aiot.family.smart.maintain.score";
    }


    /**
     * Sends only the device and home ids, and the reply arrives as FixCommonPostResultBean, the
     * same generic result type that createFixOrder and rate use.
     */
    fun checkDeviceIsInMaintenance(devId: String, homeId: String,
                                   listener: ResultListener<FixCommonPostResultBean>) {
        val tuyaBuilder = ZhApiParams(MAINTAIN_ISINMAINTENANCE_URL, "1.0")
        tuyaBuilder.setSessionRequire(true)
        tuyaBuilder.putPostData("devId", devId)
        tuyaBuilder.putPostData("homeId", homeId)
        asyncRequest(tuyaBuilder, FixCommonPostResultBean::class.java, listener)
    }

    /**
     * Reads all seven lateinit fields of params in order. If any was never set, an
     * UninitializedPropertyAccessException is thrown here and no request is sent. visitsTimes and
     * photos go out as single strings, so the caller must encode multiple values into them
     * beforehand.
     */
    fun createFixOrder(params: FixOrderCreateParam, listener: ResultListener<FixCommonPostResultBean>) {

        val tuyaBuilder = ZhApiParams(MAINTAIN_INSERT_URL, "1.0")
        tuyaBuilder.setSessionRequire(true)
        tuyaBuilder.putPostData("name", params.name)
        tuyaBuilder.putPostData("phone", params.phone)
        tuyaBuilder.putPostData("devId", params.devId)
        tuyaBuilder.putPostData("homeId", params.homeId)
        tuyaBuilder.putPostData("visitsTimes", params.visitsTimes)
        tuyaBuilder.putPostData("desc", params.desc)
        tuyaBuilder.putPostData("photos", params.photos)
        asyncRequest(tuyaBuilder, FixCommonPostResultBean::class.java, listener)
    }

    /**
     * Adds no post fields, so the visit-time list depends only on the session.
     */
    fun getVisitsTimeList(listener: ResultListener<FixVisitResultBean>) {
        val tuyaBuilder =
            ZhApiParams(VISITS_TIME_URL, "1.0")
        tuyaBuilder.setSessionRequire(true)
        asyncRequest(tuyaBuilder, FixVisitResultBean::class.java, listener)
    }

    /**
     * Unlike the other calls, homeId is taken as a Long here and passed as a number together with
     * the paging values. For example, pageNum 1 with pageSize 20 requests the first block of 20
     * records.
     */
    fun getFixList(pageNum: Int, homeId: Long, pageSize: Int, listener: ResultListener<FixPagingResultBean>) {
        val tuyaBuilder =
            ZhApiParams(MAINTAIN_PAGE_URL, "1.0")
        tuyaBuilder.setSessionRequire(true)
        tuyaBuilder.putPostData("pageNum", pageNum)
        tuyaBuilder.putPostData("pageSize", pageSize)
        tuyaBuilder.putPostData("homeId", homeId)
        asyncRequest(tuyaBuilder, FixPagingResultBean::class.java, listener)
    }

    /**
     * applyNo is sent as its decimal string, so 1024L is posted as "1024".
     */
    fun getFixDetail(applyNo:Long, listener: ResultListener<FixDetailResultBean>) {
        val tuyaBuilder = ZhApiParams(MAINTAIN_DETAIL_URL, "1.0")
        tuyaBuilder.setSessionRequire(true)
        tuyaBuilder.putPostData("applyNo", applyNo.toString())
        asyncRequest(tuyaBuilder, FixDetailResultBean::class.java, listener)
    }

    /**
     * applyNo is stringified as in getFixDetail, while score is passed as the raw Float, for
     * example 4.5f.
     */
    fun rate(applyNo: Long, score: Float, listener: ResultListener<FixCommonPostResultBean>) {
        val tuyaBuilder = ZhApiParams(MAINTAIN_SCORE_URL, "1.0")
        tuyaBuilder.setSessionRequire(true)
        tuyaBuilder.putPostData("applyNo", applyNo.toString())
        tuyaBuilder.putPostData("score", score)
        asyncRequest(tuyaBuilder, FixCommonPostResultBean::class.java, listener)
    }

    /**
     * Each with* setter assigns one field and returns the same instance, so a full order is built
     * in one chain before being passed to createFixOrder.
     */
    class FixOrderCreateParam{
        /**
         * Reading any of these fields before its setter has run throws, and createFixOrder reads
         * all of them.
         */
        lateinit var name:String
        lateinit var phone:String
        lateinit var devId :String
        lateinit var homeId:String
        lateinit var visitsTimes:String
        lateinit var desc: String
        lateinit var photos:String

        fun withName(name: String):FixOrderCreateParam{
            this.name = name
            return this
        }

        fun withPhone(phone: String):FixOrderCreateParam{
            this.phone = phone
            return this
        }

        fun withDevId(devId: String):FixOrderCreateParam{
            this.devId = devId
            return this
        }

        fun withHomeId(homeId: String):FixOrderCreateParam{
            this.homeId = homeId
            return this
        }

        fun withVisitsTimes(visitsTimes: String):FixOrderCreateParam{
            this.visitsTimes = visitsTimes
            return this
        }

        fun withDesc(desc: String):FixOrderCreateParam{
            this.desc = desc
            return this
        }

        fun withPhotos(photos: String):FixOrderCreateParam{
            this.photos = photos
            return this
        }
    }
}
