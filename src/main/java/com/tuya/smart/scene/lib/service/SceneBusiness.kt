/*
 * Wraps cloud calls for scenes, recommendations, conditions, actions, execution logs, locations
 * and add-on services, one method per endpoint. Each method builds an ApiParams from an endpoint
 * name and version, most often taken from a SceneAtopUrlConfig pair. It then attaches the home or
 * relation id, either as params.gid or as a "gid" post field, adds request fields with
 * putPostData, and passes everything to asyncRequest, asyncArrayList or asyncRequestBoolean with
 * the caller's ResultListener. Results come back only through that listener, since every method
 * returns Unit. The class declares no fields, and the only caller-visible side effect besides the
 * request is that modifyScene may write a flag into the scene it is given.
 */
package com.tuya.smart.scene.lib.service

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.RecommendScene
import com.tuya.smart.scene.model.action.LinkLightScene
import com.tuya.smart.scene.model.action.SMSServiceInfo
import com.tuya.smart.scene.model.action.ServiceInfo
import com.tuya.smart.scene.model.action.ServiceLeftTime
import com.tuya.smart.scene.model.action.VoiceServiceInfo
import com.tuya.smart.scene.model.condition.ConditionItemDetail
import com.tuya.smart.scene.model.condition.ConditionItemList
import com.tuya.smart.scene.model.condition.GeoPermissionProperty
import com.tuya.smart.scene.model.condition.LocationCity
import com.tuya.smart.scene.model.device.ActionDeviceDataPointList
import com.tuya.smart.scene.model.device.ActionDeviceGroupId
import com.tuya.smart.scene.model.device.FaceDeviceMember
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.scene.model.edit.SceneStyle
import com.tuya.smart.scene.model.ext.BannerList
import com.tuya.smart.scene.model.ext.CountLimit
import com.tuya.smart.scene.model.ext.ProductUrl
import com.tuya.smart.scene.model.ext.PublicProductUrl
import com.tuya.smart.scene.model.home.GeoFilterProperty
import com.tuya.smart.scene.model.log.ExecuteLogDetail
import com.tuya.smart.scene.model.log.ExecuteLogList
import com.tuya.smart.scene.model.recommend.RecommendPlainScene

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Methods choose the dispatch helper by result shape. Single objects go through asyncRequest with
 * their class, lists go through asyncArrayList with the element class, and yes/no results use
 * either asyncRequestBoolean or asyncRequest with Boolean::class.java. The listener's type
 * parameter must match the class passed.
 */
class SceneBusiness : Business() {

    fun sortSceneList(
        relationId: Long,
        sceneIds: List<String>,
        listener: ResultListener<Boolean?>
    ) {
        val params = ApiParams(SceneAtopUrlConfig.sortSceneList.first, SceneAtopUrlConfig.sortSceneList.second)
        params.gid = relationId
        // The ids go up in the order of the given list under the key sortedRuleIds, so the caller
        // sets the new order simply by ordering sceneIds.
        params.putPostData("sortedRuleIds", sceneIds)
        asyncRequest(params, Boolean::class.java, listener)
    }

    fun saveScene(relationId: Long, sceneData: NormalScene, listener: ResultListener<NormalScene?>) {
        val params = ApiParams(SceneAtopUrlConfig.saveScene.first, SceneAtopUrlConfig.saveScene.second)
        // The whole NormalScene object is posted as ruleExpr, and the reply is read back as a
        // NormalScene for the listener.
        params.putPostData("ruleExpr", sceneData)
        params.gid = relationId
        params.setSessionRequire(true)
        asyncRequest(params, NormalScene::class.java, listener)
    }

    fun unlikeRecommend(relationId: Long, recommendId: Long, listener: ResultListener<Boolean?>) {
        val params = ApiParams(SceneAtopUrlConfig.unlikeRecommend.first, SceneAtopUrlConfig.unlikeRecommend.second)
        params.gid = relationId
        params.setSessionRequire(true)
        params.putPostData("recommendId", recommendId)
        asyncRequestBoolean(params, listener)
    }

    /**
     * devIds is a single String rather than a list, so any joining of several device ids must be
     * done by the caller before this call.
     */
    fun requestRecommendSceneWithDeviceIds(
        relationId: Long,
        devIds: String,
        source: Int,
        listener: ResultListener<ArrayList<RecommendPlainScene?>?>
    ) {
        val params = ApiParams(
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.first,
            SceneAtopUrlConfig.requestRecommendSceneWithDeviceIds.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("devIds", devIds)
        params.putPostData("source", source)
        asyncArrayList(params, RecommendPlainScene::class.java, listener)
    }

    fun requestRecommendDetail(relationId: Long, sceneId: String, listener: ResultListener<RecommendScene?>?) {
        val params = ApiParams(
            SceneAtopUrlConfig.requestRecommendDetail.first,
            SceneAtopUrlConfig.requestRecommendDetail.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("id", sceneId)
        asyncRequest(params, RecommendScene::class.java, listener)
    }

    /**
     * Because the defaulted action comes before parameters without defaults, a caller who wants to
     * skip action must pass sceneData and listener as named arguments.
     */
    fun handleRecommend(
        relationId: Long,
        sceneId: String,
        action: String = "save",
        sceneData: NormalScene?,
        listener: ResultListener<Boolean?>
    ) {
        val params = ApiParams(SceneAtopUrlConfig.handleRecommend.first, SceneAtopUrlConfig.handleRecommend.second)
        params.gid = relationId
        params.setSessionRequire(true)
        params.putPostData("recomRuleId", sceneId)
        params.putPostData("action", action)
        // When sceneData is null the ruleExpr key is left out entirely, so only recomRuleId and
        // action are sent.
        if (sceneData != null) {
            params.putPostData("ruleExpr", sceneData)
        }
        asyncRequestBoolean(params, listener)
    }

    /**
     * Unlike most calls here, enableAutomation does not call setSessionRequire(true) and sends no
     * gid; only ruleId is posted.
     */
    fun enableAutomation(sceneId: String, listener: ResultListener<Boolean?>) {
        val params = ApiParams(SceneAtopUrlConfig.enableAutomation.first, SceneAtopUrlConfig.enableAutomation.second)
        params.putPostData("ruleId", sceneId)
        asyncRequest(params, Boolean::class.java, listener)
    }

    fun getSMSInfo(sceneId: String, listener: ResultListener<SMSServiceInfo?>) {
        val params = ApiParams(SceneAtopUrlConfig.getSMSInfo.first, SceneAtopUrlConfig.getSMSInfo.second)
        params.setSessionRequire(true)
        // Both SMS calls tag the request with notificationType "sms_notification". The
        // mobile-service calls further down send no such field.
        params.putPostData("notificationType", "sms_notification")
        params.putPostData("ruleId", sceneId)
        asyncRequest(params, SMSServiceInfo::class.java, listener)
    }

    fun getSMSLeftTimes(listener: ResultListener<ServiceLeftTime?>) {
        val params = ApiParams(SceneAtopUrlConfig.getSMSLeftTimes.first, SceneAtopUrlConfig.getSMSLeftTimes.second)
        params.putPostData("notificationType", "sms_notification")
        params.setSessionRequire(true)
        asyncRequest(params, ServiceLeftTime::class.java, listener)
    }

    fun requireRecommendMatch(relationId: Long, listener: ResultListener<Boolean?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.requireRecommendMatch.first,
            SceneAtopUrlConfig.requireRecommendMatch.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        asyncRequestBoolean(params, listener)
    }

    fun requireRecommendMatchTwo(relationId: Long, listener: ResultListener<Boolean?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.requireRecommendMatchTwo.first,
            SceneAtopUrlConfig.requireRecommendMatchTwo.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        // This variant differs from requireRecommendMatch only by posting useCache=false alongside
        // the same gid.
        params.putPostData("useCache", false)
        asyncRequestBoolean(params, listener)
    }

    fun getRecommendAll(relationId: Long, listener: ResultListener<ArrayList<RecommendScene?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getRecommendAll.first, SceneAtopUrlConfig.getRecommendAll.second)
        params.setSessionRequire(true)
        params.gid = relationId
        asyncArrayList(params, RecommendScene::class.java, listener)
    }

    fun getHomeRecommend(relationId: Long, listener: ResultListener<ArrayList<RecommendScene?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getHomeRecommend.first, SceneAtopUrlConfig.getHomeRecommend.second)
        params.setSessionRequire(true)
        params.gid = relationId
        asyncArrayList(params, RecommendScene::class.java, listener)
    }

    // Rounds to the given number of decimal places using the given BigDecimal rounding mode
    private fun preciseDecimalPoints(doubleNum: Double, precise: Int, mode: Int): Double {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 120.12345 is
        // scaled as exactly 120.12345 rather than as its longer binary expansion.
        val decimal = BigDecimal.valueOf(doubleNum)
        // The int mode uses BigDecimal's numeric rounding constants. The only caller passes 4
        // places and mode 4 (ROUND_HALF_UP), so 120.12345 becomes 120.1235 and -33.86785 becomes
        // -33.8679, with ties rounding away from zero.
        return decimal.setScale(precise, mode).toDouble()
    }

    fun getLocalByCoordinate(lon: String, lat: String, listener: ResultListener<LocationCity?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.getLocalByCoordinate.first,
            SceneAtopUrlConfig.getLocalByCoordinate.second
        )
        params.putPostData("lon", preciseDecimalPoints(lon.toDouble(), 4, 4).toString())
        params.putPostData("lat", preciseDecimalPoints(lat.toDouble(), 4, 4).toString())
        asyncRequest(params, LocationCity::class.java, listener)
    }

    /**
     * No session flag and no gid are set here; only cityId is posted.
     */
    fun getLocalByCityId(cityId: Long, listener: ResultListener<LocationCity?>?) {
        val params = ApiParams(SceneAtopUrlConfig.getLocalByCityId.first, SceneAtopUrlConfig.getLocalByCityId.second)
        params.putPostData("cityId", cityId)
        asyncRequest(params, LocationCity::class.java, listener)
    }

    /**
     * countryCode is posted unchanged, and the reply is read as a list of LocationCity entries.
     */
    fun getLocalCityAll(countryCode: String, listener: ResultListener<ArrayList<LocationCity?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getLocalCityAll.first, SceneAtopUrlConfig.getLocalCityAll.second)
        params.putPostData("countryCode", countryCode)
        params.setSessionRequire(true)
        asyncArrayList(params, LocationCity::class.java, listener)
    }

    fun getCountLimit(relationId: Long, listener: ResultListener<CountLimit?>) {
        val params = ApiParams(SceneAtopUrlConfig.getCountLimit.first, SceneAtopUrlConfig.getCountLimit.second)
        params.setSessionRequire(true)
        params.gid = relationId
        asyncRequest(params, CountLimit::class.java, listener)
    }

    /**
     * eventId may be null and is passed to putPostData unchanged, unlike lastId in the paging
     * calls below, which is replaced by an empty string.
     */
    fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        listener: ResultListener<ArrayList<ExecuteLogDetail?>?>
    ) {
        val params = ApiParams(
            SceneAtopUrlConfig.getExecuteLogDetail.first,
            SceneAtopUrlConfig.getExecuteLogDetail.second
        )
        // startTime, endTime and returnType are posted as Long values, exactly as the caller
        // supplies them.
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("eventId", eventId)
        params.putPostData("startTime", startTime)
        params.putPostData("endTime", endTime)
        params.putPostData("returnType", returnType)
        asyncArrayList(params, ExecuteLogDetail::class.java, listener)
    }

    fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList?>
    ) {
        val params = ApiParams(SceneAtopUrlConfig.getDeviceLogAll.first, SceneAtopUrlConfig.getDeviceLogAll.second)
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("devId", deviceId)
        params.putPostData("startTime", startTime)
        params.putPostData("endTime", endTime)
        params.putPostData("size", size)
        // The paging cursor is handled two ways. A null lastId is still sent, as an empty string,
        // while a null lastRecordTime drops that key from the request altogether.
        params.putPostData("lastId", lastId ?: "")
        // With both cursor values null, the request carries devId, the time window, size and
        // lastId="" only.
        if (lastRecordTime != null) {
            params.putPostData("lastRecordTime", lastRecordTime)
        }
        asyncRequest(params, ExecuteLogList::class.java, listener)
    }

    /**
     * This method builds the same paged request as getDeviceLogAll, but without devId, so it
     * covers the whole relation rather than one device.
     */
    fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        listener: ResultListener<ExecuteLogList?>
    ) {
        val params = ApiParams(SceneAtopUrlConfig.getExecuteLogAll.first, SceneAtopUrlConfig.getExecuteLogAll.second)
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("startTime", startTime)
        params.putPostData("endTime", endTime)
        params.putPostData("size", size)
        // A null lastId goes up as an empty string, and lastRecordTime is only added when
        // non-null, matching the device log call.
        params.putPostData("lastId", lastId ?: "")
        if (lastRecordTime != null) {
            params.putPostData("lastRecordTime", lastRecordTime)
        }
        asyncRequest(params, ExecuteLogList::class.java, listener)
    }

    fun getStandardInfo(meshIds: List<String>, listener: ResultListener<ArrayList<StandardSceneInfo?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getStandardInfo.first, SceneAtopUrlConfig.getStandardInfo.second)
        // The ids passed as meshIds are posted under the key gwIds.
        params.putPostData("gwIds", meshIds)
        asyncArrayList(params, StandardSceneInfo::class.java, listener)
    }

    /**
     * No gid or other fields are posted; only the session flag is set.
     */
    fun getAddServiceAll(listener: ResultListener<ArrayList<ServiceInfo?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getAddServiceAll.first, SceneAtopUrlConfig.getAddServiceAll.second)
        params.setSessionRequire(true)
        asyncArrayList(params, ServiceInfo::class.java, listener)
    }

    fun getOemProductUrl(relationId: Long, productId: String, countryCode: String, listener: ResultListener<ProductUrl?>) {
        val params = ApiParams(SceneAtopUrlConfig.getOemProductUrl.first, SceneAtopUrlConfig.getOemProductUrl.second)
        params.setSessionRequire(true)
        params.gid = relationId
        // Product id and site are nested in one map under the key input, not posted as separate
        // fields.
        params.putPostData(
                "input",
            mapOf(
                "pid" to productId,
                "site" to countryCode
            )
        )
        asyncRequest(params, ProductUrl::class.java, listener)
    }

    fun getProductUrl(
        relationId: Long,
        productId: String,
        countryCode: String,
        listener: ResultListener<PublicProductUrl?>
    ) {
        val params = ApiParams(SceneAtopUrlConfig.getProductUrl.first, SceneAtopUrlConfig.getProductUrl.second)
        params.setSessionRequire(true)
        params.gid = relationId
        // The input map always carries site and type=2, plus either pid or pidList. For example,
        // "p1,p2" is split into pidList ["p1","p2"].
        val input = mutableMapOf<String, Any?>("site" to countryCode, "type" to 2)
        // productId may hold several comma-separated product ids
        val strings: List<String> = productId.split(",")
        if (strings.isEmpty()) {
            input["pid"] = productId
        } else {
            input["pidList"] = strings
        }
        params.putPostData("input", input)
        asyncRequest(params, PublicProductUrl::class.java, listener)
    }

    /**
     * This call is keyed by devId alone; the group variant below posts groupId instead.
     */
    fun getActionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ActionDeviceDataPointList?>?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.getActionDeviceDpAll.first,
            SceneAtopUrlConfig.getActionDeviceDpAll.second
        )
        params.setSessionRequire(true)
        params.putPostData("devId", deviceId)
        asyncArrayList(params, ActionDeviceDataPointList::class.java, listener)
    }

    fun getActionGroupDeviceDpAll(
        groupDeviceId: String,
        listener: ResultListener<ArrayList<ActionDeviceDataPointList?>?>
    ) {
        val params = ApiParams(
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.first,
            SceneAtopUrlConfig.getActionGroupDeviceDpAll.second
        )
        params.setSessionRequire(true)
        params.putPostData("groupId", groupDeviceId)
        asyncArrayList(params, ActionDeviceDataPointList::class.java, listener)
    }

    fun getActionDeviceAll(
        relationId: Long,
        listener: ResultListener<ActionDeviceGroupId?>
    ) {
        val params = ApiParams(
            SceneAtopUrlConfig.getActionDeviceAll.first,
            SceneAtopUrlConfig.getActionDeviceAll.second
        )
        params.setSessionRequire(true)
        // Here the relation id is posted as a "gid" field instead of being set on params.gid, as
        // getConditionDeviceAll and getFaceMemberAll also do.
        params.putPostData("gid", relationId)
        asyncRequest(params, ActionDeviceGroupId::class.java, listener)
    }

    /**
     * The defaulted sourceType comes before the listener, so callers that keep "condition" must
     * name the listener argument.
     */
    fun getConditionDeviceAll(
        relationId: Long,
        sourceType: String = "condition",
        listener: ResultListener<ArrayList<String?>?>
    ) {
        val params = ApiParams(
            SceneAtopUrlConfig.getConditionDeviceAll.first,
            SceneAtopUrlConfig.getConditionDeviceAll.second
        )
        params.setSessionRequire(true)
        params.putPostData("gid", relationId)
        params.putPostData("sourceType", sourceType)
        // The reply is read as a list of plain Strings.
        asyncArrayList(params, String::class.java, listener)
    }

    fun getConditionDeviceDpAll(deviceId: String, listener: ResultListener<ArrayList<ConditionItemDetail?>?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.getConditionDeviceDpAll.first,
            SceneAtopUrlConfig.getConditionDeviceDpAll.second
        )
        params.putPostData("devId", deviceId)
        params.setSessionRequire(true)
        asyncArrayList(params, ConditionItemDetail::class.java, listener)
    }

    fun getConditionAll(
        relationId: Long,
        showFahrenheit: Boolean,
        windSpeedUnit: String?,
        listener: ResultListener<ConditionItemList?>
    ) {
        val params = ApiParams(SceneAtopUrlConfig.getConditionAll.first, SceneAtopUrlConfig.getConditionAll.second)
        params.setSessionRequire(true)
        params.gid = relationId
        // condAbility is always the fixed Long 6 and is not taken from any parameter. A null
        // windSpeedUnit is sent as an empty string.
        params.putPostData("condAbility", 6L)
        // showFahrenheit is posted as the Boolean the caller passes.
        params.putPostData("showFahrenheit", showFahrenheit)
        params.putPostData("windSpeedUnit", windSpeedUnit ?: "")
        asyncRequest(params, ConditionItemList::class.java, listener)
    }

    /**
     * Only the session flag is set; no gid or other fields are posted.
     */
    fun getSceneStyle(listener: ResultListener<SceneStyle?>) {
        val params = ApiParams(SceneAtopUrlConfig.getSceneStyle.first, SceneAtopUrlConfig.getSceneStyle.second)
        params.setSessionRequire(true)
        asyncRequest(params, SceneStyle::class.java, listener)
    }

    /**
     * This method differs from getRecommendAll only in its endpoint; it sends the same gid and
     * reads the same RecommendScene list.
     */
    fun getCollectAll(relationId: Long, listResultListener: ResultListener<ArrayList<RecommendScene?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getCollectAll.first, SceneAtopUrlConfig.getCollectAll.second)
        params.setSessionRequire(true)
        params.gid = relationId
        asyncArrayList(params, RecommendScene::class.java, listResultListener)
    }

    fun getLinkShowLightScene(relationId: Long, listener: ResultListener<ArrayList<LinkLightScene?>?>) {
        // This endpoint name and version are written inline instead of coming from
        // SceneAtopUrlConfig.
        val params = ApiParams("tuya.m.app.smart.scene.getBizEntryList", "1.0")
        params.gid = relationId
        // The relation id is sent twice, as params.gid and as the homeId post field in String
        // form.
        params.putPostData("homeId", relationId.toString())
        params.setSessionRequire(true)
        asyncArrayList(params, LinkLightScene::class.java, listener)
    }

    /**
     * The mobile-service calls post no notificationType, unlike getSMSInfo and getSMSLeftTimes.
     */
    fun getMobileInfo(sceneId: String, listener: ResultListener<VoiceServiceInfo?>) {
        val params = ApiParams(SceneAtopUrlConfig.getMobileInfo.first, SceneAtopUrlConfig.getMobileInfo.second)
        params.setSessionRequire(true)
        params.putPostData("ruleId", sceneId)
        asyncRequest(params, VoiceServiceInfo::class.java, listener)
    }

    fun getMobileLeftTimes(listener: ResultListener<ServiceLeftTime?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.getMobileLeftTimes.first,
            SceneAtopUrlConfig.getMobileLeftTimes.second
        )
        params.setSessionRequire(true)
        asyncRequest(params, ServiceLeftTime::class.java, listener)
    }

    /**
     * The reply is read as a list of NormalScene entries.
     */
    fun getSimpleSceneAll(relationId: Long, listener: ResultListener<ArrayList<NormalScene?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getSimpleSceneAll.first, SceneAtopUrlConfig.getSimpleSceneAll.second)
        // A fresh GeoFilterProperty with filterNewGeofence set to false is posted as ruleExpr on
        // every call.
        val cpy = GeoFilterProperty()
        cpy.setFilterNewGeofence(false)
        params.putPostData("ruleExpr", cpy)
        params.setSessionRequire(true)
        params.gid = relationId
        asyncArrayList(params, NormalScene::class.java, listener)
    }

    /**
     * The request body holds nothing but the session flag and gid.
     */
    fun getSceneALlMemberCache(relationId: Long, listener: ResultListener<ArrayList<NormalScene?>?>?) {
        val params = ApiParams(
            SceneAtopUrlConfig.getSceneAllMemberCache.first,
            SceneAtopUrlConfig.getSceneAllMemberCache.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        asyncArrayList(params, NormalScene::class.java, listener)
    }

    /**
     * The rule id goes under ruleId, while gid comes from relationId.
     */
    fun getSceneDetail(relationId: Long, sceneId: String, listener: ResultListener<NormalScene?>) {
        val params = ApiParams(SceneAtopUrlConfig.getSceneDetail.first, SceneAtopUrlConfig.getSceneDetail.second)
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("ruleId", sceneId)
        asyncRequest(params, NormalScene::class.java, listener)
    }

    /**
     * This call is like enableAutomation, with an added Int time field. Neither call sets the
     * session flag.
     */
    fun enableAutomationWithTime(sceneId: String, time: Int, listener: ResultListener<Boolean?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.enableAutomationWithTime.first,
            SceneAtopUrlConfig.enableAutomationWithTime.second
        )
        params.putPostData("ruleId", sceneId)
        params.putPostData("time", time)
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * homeId fills the same gid slot that relationId fills elsewhere.
     */
    fun deleteSceneWithHomeId(homeId: Long, sceneId: String, listener: ResultListener<Boolean?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.deleteSceneWithHomeId.first,
            SceneAtopUrlConfig.deleteSceneWithHomeId.second
        )
        params.setSessionRequire(true)
        params.gid = homeId
        params.putPostData("ruleId", sceneId)
        asyncRequestBoolean(params, listener)
    }

    /**
     * Only ruleId and the session flag are sent, and the reply is read as a Boolean.
     */
    fun executeScene(sceneId: String, listener: ResultListener<Boolean?>) {
        val params = ApiParams(SceneAtopUrlConfig.executeScene.first, SceneAtopUrlConfig.executeScene.second)
        params.setSessionRequire(true)
        params.putPostData("ruleId", sceneId)
        asyncRequestBoolean(params, listener)
    }

    /**
     * Like enableAutomation, this call posts only ruleId, with no session flag or gid.
     */
    fun disableAutomation(sceneId: String, listener: ResultListener<Boolean?>) {
        val params = ApiParams(SceneAtopUrlConfig.disableAutomation.first, SceneAtopUrlConfig.disableAutomation.second)
        params.putPostData("ruleId", sceneId)
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * The defaulted type comes before the listener, so callers that keep 11 must name the listener
     * argument. Any other type value is passed through unchanged.
     */
    fun getLockOrFaceDeviceAll(
        relationId: Long,
        type: Int = 11,
        listener: ResultListener<ArrayList<String?>?>
    ) {
        val params = ApiParams(
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.first,
            SceneAtopUrlConfig.getLockOrFaceDeviceAll.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("type", type)
        asyncArrayList(params, String::class.java, listener)
    }

    /**
     * The relation id goes in as a "gid" post field rather than through params.gid.
     */
    fun getFaceMemberAll(relationId: Long, listResultListener: ResultListener<ArrayList<FaceDeviceMember?>?>) {
        val params = ApiParams(SceneAtopUrlConfig.getFaceMemberAll.first, SceneAtopUrlConfig.getFaceMemberAll.second)
        params.setSessionRequire(true)
        params.putPostData("gid", relationId)
        asyncArrayList(params, FaceDeviceMember::class.java, listResultListener)
    }

    fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?) {
        val params = ApiParams(
            SceneAtopUrlConfig.reportPermissionAndLatLon.first,
            SceneAtopUrlConfig.reportPermissionAndLatLon.second
        )
        // lon and lat are posted as the caller gives them, possibly null. Unlike
        // getLocalByCoordinate, they are not parsed or rounded here.
        val geoFilterProperty = GeoPermissionProperty()
        geoFilterProperty.setHasPositionPermission(hasPositionPermission)
        geoFilterProperty.setLon(lon)
        geoFilterProperty.setLat(lat)
        params.putPostData("ruleExpr", geoFilterProperty)
        // No listener is passed, so the caller gets no result or error for this report.
        asyncRequest(params)
    }

    /**
     * size is posted unchanged, and the reply is read as a list of RecommendScene entries.
     */
    fun getRecommendsByDevice(relationId: Long, deviceId: String, size: Int, listener: ResultListener<ArrayList<RecommendScene?>?>) {
        val params = ApiParams(
            SceneAtopUrlConfig.getRecommendsByDevice.first,
            SceneAtopUrlConfig.getRecommendsByDevice.second
        )
        params.setSessionRequire(true)
        params.gid = relationId
        params.putPostData("devId", deviceId)
        params.putPostData("size", size)
        asyncArrayList(params, RecommendScene::class.java, listener)
    }

    fun modifyScene(sceneId: String, sceneData: NormalScene, needCleanGidSid: Boolean?, listener: ResultListener<NormalScene?>) {
        val params = ApiParams(SceneAtopUrlConfig.modifyScene.first, SceneAtopUrlConfig.modifyScene.second)
        params.setSessionRequire(true)
        params.putPostData("id", sceneId)
        // A non-null flag is written into the caller's sceneData before it is posted, so the
        // change stays on that object afterwards. A null flag leaves whatever value the object
        // already had.
        if (needCleanGidSid != null) {
            sceneData.setNeedCleanGidSid(needCleanGidSid)
        }
        // The scene id travels separately under id, while the full scene goes under ruleExpr.
        params.putPostData("ruleExpr", sceneData)
        asyncRequest(params, NormalScene::class.java, listener)
    }

    /**
     * The listener here takes a non-null Boolean, unlike the other delete calls.
     */
    fun deleteScene(sceneId: String, listener: ResultListener<Boolean>) {
        val params = ApiParams(SceneAtopUrlConfig.deleteScene.first, SceneAtopUrlConfig.deleteScene.second)
        params.setSessionRequire(true)
        params.putPostData("ruleId", sceneId)
        asyncRequestBoolean(params, listener)
    }

    /**
     * ruleIds is a single nullable String posted unchanged, so any joining of several ids is up to
     * the caller.
     */
    fun deleteBatchSceneData(homeId: Long, ruleIds: String?, listener: ResultListener<Boolean?>?) {
        val params = ApiParams(
            SceneAtopUrlConfig.deleteBatchSceneData.first,
            SceneAtopUrlConfig.deleteBatchSceneData.second
        )
        params.setSessionRequire(true)
        params.gid = homeId
        params.putPostData("ruleIds", ruleIds)
        asyncRequestBoolean(params, listener)
    }

    fun getGuideBannerAll(listener: ResultListener<BannerList?>) {
        val params = ApiParams(SceneAtopUrlConfig.getGuideBannerAll.first, SceneAtopUrlConfig.getGuideBannerAll.second)
        params.setSessionRequire(true)
        // type is always the fixed value 2, and no gid is sent.
        params.putPostData("type", 2)
        asyncRequest(params, BannerList::class.java, listener)
    }

}
