/*
 * Listens to MQTT traffic for the user's current home and turns it into modal notices, doorbell
 * hang-up events and family join-approval dialogs, all hosted on whichever activity is in front.
 * The constructor subscribes to the current home's topics and watches home switches and activity
 * resumes. register() and unRegister() attach and detach the message listeners, and they run on
 * process-level foreground and background. A home-topic message is shown only if it is not the
 * last acknowledged task and is newer than the last acknowledged time. That record comes from the
 * server, or from SharedPreferences when the server call fails. Closing a dialog writes the record
 * back through msgModalBack, and the companion flag isShowDialog keeps dialogs from stacking.
 */
package com.tuya.smart.hometab.service

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.facebook.react.bridge.UiThreadUtil
import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.iotfusion.mqtt.api.IMqttRawMsgListener
import com.tuya.iotfusion.mqtt.api.MqttMessageRespListener
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver
import com.tuya.smart.family.widget.ApprovalDialog
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.hometab.R
import com.tuya.smart.hometab.bean.DoorBellMqttBean
import com.tuya.smart.hometab.bean.MessageFusionMqttBean
import com.tuya.smart.hometab.business.MessageFusionBusiness
import com.tuya.smart.hometab.callback.HomeListResultListener
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ActivityStackUtil
import com.ralranor.activator.sdk.ys.bean.PreviewCloseEventModel
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * The Activity passed in serves as the fallback dialog host and as the source of the
 * SharedPreferences. Constructing the class subscribes to topics at once, but MQTT message
 * listeners are attached only by register().
 */
class MessageFusionMqttService constructor(context: Activity) : LifecycleObserver {
    companion object{
        var isReturnBack = false;
        /**
         * Shared by every instance. It is set after a dialog is shown and cleared on confirm,
         * cancel and dismiss, and again whenever any activity resumes, so navigating also
         * re-enables dialogs.
         */
        var isShowDialog = false;
    }
    val TAG = "MessageFusionMqttService"
    /**
     * TaskKey and TimeKey are appended to uid plus current home id to form preference keys. For
     * example, uid "u1" and home 42 give "u142MSGTASKID" and "u142MSGTIME".
     */
    val TaskKey = "MSGTASKID"
    val TimeKey = "MSGTIME"
    var mDialog : Dialog? = null

    /**
     * These class names are compared in activityNow to classify the foreground activity.
     */
    val homePageClass = "com.tuya.smart.hometab.activity.FamilyHomeActivity"
    val messageClass = "com.tuya.smart.message.base.activity.message.MessageContainerActivity"

    /**
     * Prefix for per-home modal topics; subscribeFamilyTopic appends the fusion home id converted
     * from the Tuya home id.
     */
    val HomeTopic = "smart/iot/modal/message/app/in/"

    /**
     * homeTopicText has no wildcard and is used for substring routing in mqttCallback. The three
     * *SubscripText values are the exact filters subscribed, kept so they can be unsubscribed
     * later.
     */
    var homeTopicText = ""
    var homeTopicSubscripText = ""
    var doorBellTopicSubscripText = ""
    var haixinTopicSubscripText = ""

    var messageFB = MessageFusionBusiness()

    /**
     * Topics embed the home id, so a home switch drops the old home's topics before subscribing to
     * the new one's.
     */
    var mOnFamilyChangeExObserver: OnFamilyChangeExObserver = object : OnFamilyChangeExObserver {
        override fun onFamilyShift(homeId: Long, familyName: String?) {
            unSubscribeFamilyTopic()
            subscribeFamilyTopic(homeId)
        }
        override fun onNotifyNoneFamily() {
        }
        override fun onCurrentFamilyNameChanged(familyName: String?) {
        }
        override fun onCurrentFamilyRemoved(familyId: Long, familyName: String?, isCurrent: Boolean) {
        }
    }

    var mContext: Activity
    /**
     * The most recently resumed activity in the whole app, preferred over mContext as the dialog
     * host.
     */
    var mAllContext : Context? = null

    var mAbsFamilyService: AbsFamilyService? = null
    var sharedPreferences: SharedPreferences? = null

    init {
        mContext = context
        mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        if(mAbsFamilyService != null) {
            mAbsFamilyService!!.registerFamilyShiftObserver(mOnFamilyChangeExObserver)
        }
        if(mAbsFamilyService != null) {
            // The !! throws NullPointerException if the family service reports no current home id.
            subscribeFamilyTopic(mAbsFamilyService!!.getCurrentHomeId()!!)
        }
        // The preferences file is named after TAG and holds the task id and time keys for every
        // user and home pair.
        sharedPreferences = mContext.getSharedPreferences(TAG, Activity.MODE_PRIVATE)

        // Registered on the Application so it sees every activity, not just the host.
        MicroContext.getApplication().registerActivityLifecycleCallbacks(object: Application.ActivityLifecycleCallbacks{
            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
            }

            override fun onActivityDestroyed(p0: Activity) {
                // Removes these callbacks once the host activity is destroyed, so mAllContext
                // stops being updated after that.
                if (p0 == mContext) {
                    MicroContext.getApplication().unregisterActivityLifecycleCallbacks(this)
                }
            }

            override fun onActivityPaused(p0: Activity) {
            }

            // Any resume clears isShowDialog, which allows a fresh dialog on the newly visible
            // screen.
            override fun onActivityResumed(p0: Activity) {
                mAllContext = p0
                isShowDialog = false
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
            }

            override fun onActivityStarted(p0: Activity) {
            }

            override fun onActivityStopped(p0: Activity) {
            }
        })
    }

    /**
     * Returns 1 for the family home page and 3 for the message container. Any other activity
     * yields 2. Callers use 2 and 3 to decide whether mAllContext should host the dialog.
     */
    private fun activityNow(activity: Activity): Int {
        var tasksInfo = activity.javaClass.name
        if ((tasksInfo).equals(homePageClass)) {
            return 1
        } else if ((tasksInfo).equals(messageClass)) {
            return 3
        } else {
            if (mContext.packageName.equals(mContext.packageName)) {
                return 2
            }
        }
        return 0
    }

    /**
     * Returns the text after "link=" up to the first "&" in the string, or to the end if there is
     * none. For example, "x?link=abc&y=1" gives "abc". Without "link=" it returns "".
     */
    private fun analysisLink(urlAny: String): String {
        var url = "";
        if (urlAny.indexOf("link=") != -1) {
            if (urlAny.indexOf("&") != -1) {
                url = urlAny.substring(urlAny.indexOf("link=") + 5, urlAny.indexOf("&"))
            } else {
                url = urlAny.substring(urlAny.indexOf("link=") + 5, urlAny.length)
            }
        }
        return url
    }

    /**
     * Parses both strings as Long and is true only when d1 is strictly later. For example, "1700"
     * against "1600" is true, and equal values give false. A null argument gives false. A
     * non-numeric string throws NumberFormatException.
     */
    fun compareDate(d1: String?, d2: String?): Boolean {
        if ((d1 != null) && (d2 != null)) {
            var d1Long = d1.toLong()
            var d2Long = d2.toLong()
            if (d1Long > d2Long) {
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Every parameter has a default, so the haixin path can pass only a title. time, homeId and
     * taskId are not shown; they are only passed to msgModalBack when the dialog closes.
     */
    fun dialogTitleAndTipShow(title : String = "", text : String = "", url: String = "", time : Long = 0L, homeId : String = "", taskId : String = ""){
        var context: Context = mContext
        // frontActivity is read once and captured by the button listeners, so the cancel behaviour
        // follows the screen at the time of showing.
        val frontActivity: Activity = (mAllContext as? Activity) ?: mContext
        if(activityNow(frontActivity) == 3 || activityNow(frontActivity) == 2){
            if(mAllContext != null){
                context = mAllContext!!
            }
        }
        // With a URL the confirm button offers to open it; without one it only acknowledges.
        var confirmString = context?.resources?.getString(R.string.go_to_look_it);
        if(TextUtils.isEmpty(url)){
            confirmString = context?.resources?.getString(R.string.know_it);
        }
        // This guard comes after the labels are resolved but before any dialog is built, so at
        // most one notice is visible through this flag.
        if(isShowDialog){
            return
        }
        var cancleString = context?.resources?.getString(R.string.go_to_message_center);
        // Inside the message center the cancel button just acknowledges, because opening the
        // message center again would be redundant. With no URL the cancel label is blank, leaving
        // confirm as the only action.
        if(activityNow(frontActivity) == 3){
            cancleString = context?.resources?.getString(R.string.know_it);
            if(TextUtils.isEmpty(url)){
                confirmString = context?.resources?.getString(R.string.know_it);
                cancleString = ""
            }
        }
        // Both buttons clear the flag and report the task back. Confirm routes to the web page
        // titled as a community notification; cancel routes to the message center with category
        // "2".
        mDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context, title, text,
            confirmString, cancleString,object : BooleanConfirmAndCancelListener{
                override fun onConfirm(inputValue: Any): Boolean {
                    isShowDialog = false;
                    if (!TextUtils.isEmpty(url)) {
                        // The route is built with the host context chosen above, not necessarily
                        // mContext.
                        UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyanotitleweb").putString("Uri", url).putString("Title", context.resources.getString(R.string.xhzj_community_notification)))
                    }
                    msgModalBack(time, homeId, taskId);
                return true;
                }

                override fun onCancel(inputValue: Any): Boolean {
                    isShowDialog = false;
                    // Compares against the classification captured at show time, not the current
                    // screen.
                    if(activityNow(frontActivity) != 3){
                        val bundle = Bundle()
                        bundle.putString("category", "2")
                        UrlRouter.execute(context, RouterConstants.getUri("messageCenter"), bundle);
                    }
                    msgModalBack(time, homeId, taskId);
                    return true;
                }
            })
        // Set only after the dialog call returns, and reset by the listeners below.
        isShowDialog = true;
        // Back presses and outside taps also report the task back, so a notice closed without a
        // button still counts as seen.
        mDialog?.setOnCancelListener {
            isShowDialog = false
            msgModalBack(time, homeId, taskId);
        }
        mDialog?.setOnDismissListener {
            isShowDialog = false
            msgModalBack(time, homeId, taskId);
        }
    }

    //判断当前用户身份
    private fun getCurrentFamilyRole(): Int {
        // Yields -999 when there is no family service, the current home id is 0, or no cached home
        // bean exists. Otherwise it yields the bean's role.
        val homeId = if (mAbsFamilyService == null) 0L else mAbsFamilyService!!.currentHomeId
        if (homeId == 0L) {
            return -999
        }
        val familyBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId)
        return familyBean?.role ?: -999
    }

    /**
     * Queries the fusion home list and reports the first home whose id, as text, equals homeId. No
     * match, an empty list or a request failure all end in onError("").
     */
    private fun getHomeList(homeId: String, resultListener: HomeListResultListener) {
        FusionSdk.getHomeManagerInstance().queryHomeList(object : IFusionGetHomeListCallback {
            override fun onSuccess(p0: List<FusionHomeBean>) {
                if(p0.isNotEmpty()) {
                    for (item in p0) {
                        if (homeId == item.homeId.toString()) {
                            resultListener.onSuccess(item)
                            return
                        }
                    }
                }
                resultListener.onError("")
            }

            override fun onError(p0: String, p1: String) {
                resultListener.onError("")
            }
        })
    }

    /**
     * Reads the stored task id for the current user and home. It returns "" when there is no
     * family service or nothing has been stored.
     */
    fun getMsgTaskId() : String{
        if(mAbsFamilyService == null){
            return ""
        }
        if(mAbsFamilyService != null){
            var currentHomeId = mAbsFamilyService?.getCurrentHomeId()!!
            var key = TuyaHomeSdk.getUserInstance().user?.uid + currentHomeId + TaskKey
            return sharedPreferences?.getString(key, "").toString()
        }
        return ""
    }

    fun getMsgTime() : String{
        if(mAbsFamilyService == null){
            return ""
        }
        if(mAbsFamilyService != null){
            var currentHomeId = mAbsFamilyService?.getCurrentHomeId()!!
            var key = TuyaHomeSdk.getUserInstance().getUser()?.uid + currentHomeId + TimeKey
            return sharedPreferences?.getString(key, "").toString()
        }
        return ""
    }

    /**
     * Stores the task id and time locally before calling the server. This way the onFailure branch
     * of mqttCallback can still compare against them if the server query fails later. The server
     * result is ignored.
     */
    private fun msgModalBack(time : Long = 0L, homeId : String = "", taskId : String = ""){
        setMsgTaskId(taskId);
        setMsgTime(time.toString())
        messageFB.msgModalBack(taskId, time.toString(), homeId, object : Business.ResultListener<Boolean>{
            override fun onSuccess(
                bizResult: BusinessResponse?,
                result: Boolean?,
                errorMessage: String?
            ) {
            }

            override fun onFailure(
                bizResult: BusinessResponse?,
                result: Boolean?,
                errorMessage: String?
            ) {
            }

        }
        );
    }

    /**
     * commit() writes synchronously. The key matches getMsgTaskId only while the user and current
     * home are unchanged.
     */
    private fun setMsgTaskId(taskId : String){
        if(mAbsFamilyService == null){
            return
        }
        if(mAbsFamilyService != null){
            var currentHomeId = mAbsFamilyService?.getCurrentHomeId()!!
            var key = TuyaHomeSdk.getUserInstance().getUser()?.uid + currentHomeId + TaskKey
            var editor = sharedPreferences!!.edit()
            editor?.putString(key, taskId);
            editor.commit()
        }
    }

    private fun setMsgTime(time : String){
        if(mAbsFamilyService == null){
            return
        }
        if(mAbsFamilyService != null){
            var currentHomeId = mAbsFamilyService?.getCurrentHomeId()!!
            var key = TuyaHomeSdk.getUserInstance().getUser()?.uid + currentHomeId + TimeKey
            var editor = sharedPreferences!!.edit()
            editor?.putString(key, time);
            editor.commit()
        }
    }

    /**
     * These fire for the whole process, because register() adds this object to
     * ProcessLifecycleOwner. Sending the app to the background detaches the listeners and topics,
     * and returning re-attaches them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        unRegister();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        register()
    }

    // 注册
    fun register() {
        // Retries the family-service lookup in case it failed at construction. It then
        // re-subscribes, re-observes home switches and attaches both MQTT listeners. The
        // LifecycleRegistry ignores adding an observer that is already present.
        if(mAbsFamilyService == null) {
            mAbsFamilyService = MicroServiceManager.getInstance().findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        }
        if(mAbsFamilyService != null) {
            subscribeFamilyTopic(mAbsFamilyService!!.getCurrentHomeId()!!)
        }
        if(mAbsFamilyService != null) {
            mAbsFamilyService!!.registerFamilyShiftObserver(mOnFamilyChangeExObserver)
        }
        FusionMqttPlugin.getMqttServer().registerMqttMessageListener(mqttCallback)
        FusionMqttPlugin.getMqttController().registerMqttRawMsgListener(mqttRawListener);
        ProcessLifecycleOwner.get().lifecycle.addObserver(this);
    }

    /**
     * Converts the Tuya home id to the fusion id and subscribes to three topics. For an id of 9,
     * the home topic filter is ".../in/9/#", a multi-level MQTT wildcard, and the doorbell topic
     * is ".../in/doorbell/9". Subscription results are ignored.
     */
    fun subscribeFamilyTopic(homeId : Long) {
        var iotHomeIdByTuyaId = FusionSdk.getHomeManagerInstance().getIotHomeIdByTuyaId(homeId)
        homeTopicText = HomeTopic + iotHomeIdByTuyaId
        homeTopicSubscripText =
            HomeTopic + iotHomeIdByTuyaId + "/#"
        FusionMqttPlugin.getMqttServer().subscribe(homeTopicSubscripText, object : IMqttResultCallback {
                override fun onSuccess() {
                }

                override fun onError(p0: String?, p1: String?) {
                }
            })

        doorBellTopicSubscripText = "smart/iot/modal/message/app/in/doorbell/${iotHomeIdByTuyaId}"
        FusionMqttPlugin.getMqttServer().subscribe(doorBellTopicSubscripText, object :
            IMqttResultCallback {
            override fun onSuccess() {
            }

            override fun onError(p0: String?, p1: String?) {
            }

        })

        // The haixin account topic is subscribed only when the fusion user has a copUid.
        var copUid = FusionSdk.getUserInstance().getUser()?.copUid
        if (copUid != null) {
            haixinTopicSubscripText = "smart/haixin/account/out/" + copUid
            FusionMqttPlugin.getMqttServer().subscribe(
                haixinTopicSubscripText,
                object : IMqttResultCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(p0: String?, p1: String?) {
                    }
                })
        }
    }

    // 反注册
    fun unRegister() {
        // Drops the home and doorbell topics and all listeners. The ProcessLifecycleOwner observer
        // stays attached so that the next ON_START can call register() again.
        unSubscribeFamilyTopic()
        if(mAbsFamilyService != null) {
            mAbsFamilyService!!.unRegisterFamilyShiftObserver(mOnFamilyChangeExObserver)
        }
        FusionMqttPlugin.getMqttServer().unRegisterMqttMessageListener(mqttCallback)
        FusionMqttPlugin.getMqttController().unregisterMqttRawMsgListener(mqttRawListener);
    }

    /**
     * Unsubscribes with a null callback, so the outcome is not observed.
     */
    fun unSubscribeFamilyTopic() {
        if (homeTopicSubscripText != null || homeTopicSubscripText != "") {
            FusionMqttPlugin.getMqttServer().unSubscribe(homeTopicSubscripText, null)
        }
        if (!TextUtils.isEmpty(doorBellTopicSubscripText)) {
            FusionMqttPlugin.getMqttServer().unSubscribe(doorBellTopicSubscripText, null)
        }
    }

    /**
     * Routing uses substring matching. The doorbell topic ".../in/doorbell/9" does not contain
     * homeTopicText ".../in/9", so it falls through to the else branch. A null topic is always
     * treated as a home modal.
     */
    var mqttCallback: MqttMessageRespListener = object : MqttMessageRespListener {
        override fun onMqttReceivedSuccess(topic: String?, mqttMessage: MqttMessage?) {
            if(topic == null || topic.indexOf(homeTopicText) != -1) {
                // The payload bytes are parsed with fastjson, and only messages whose result
                // carries a title go on to the acknowledgement check.
                var messageBean: MessageFusionMqttBean = JSON.parseObject(mqttMessage?.payload, MessageFusionMqttBean::class.java)
                if (messageBean.result?.title != null){
                    var url = ""
                    if(!TextUtils.isEmpty(messageBean?.result?.url)){
                        url = messageBean?.result?.url!!
                    }
                    if(mAbsFamilyService != null) {
                        var currentHomeId = mAbsFamilyService?.getCurrentHomeId()!!
                        // Asks the server for the last acknowledged taskId-time pair of the
                        // current home before deciding whether to show the message.
                        messageFB.msgModalGet(
                            currentHomeId!!,
                            object : Business.ResultListener<String> {
                                override fun onSuccess(
                                    bizResult: BusinessResponse?,
                                    result: String?,
                                    errorMessage: String?
                                ) {
                                    // An empty server result means nothing has been acknowledged
                                    // yet, so the message is shown unconditionally.
                                    if (TextUtils.isEmpty(bizResult?.result)){
                                        dialogTitleAndTipShow(
                                            messageBean.result?.title!!,
                                            messageBean.result?.content!!,
                                            url,
                                            messageBean.result?.time!!,
                                            currentHomeId.toString(),
                                            messageBean.result?.taskId!!
                                        )
                                        return;
                                    }

                                    // the result holds "taskId-time"
                                    var timeAndTaskIdData : String = bizResult?.result!!;
                                    // For example, "t1-1700" gives ["t1", "1700"]. A message with
                                    // task "t2" and time 1800 is shown; time 1600 or task "t1" is
                                    // not.
                                    var array : List<String> = timeAndTaskIdData.split("-")

                                    if(array[0] != messageBean.result?.taskId) {
                                        if (compareDate("${messageBean.result?.time}", array[1])) {
                                            dialogTitleAndTipShow(
                                                messageBean.result?.title!!,
                                                messageBean.result?.content!!,
                                                url,
                                                messageBean.result?.time!!,
                                                currentHomeId.toString(),
                                                messageBean.result?.taskId!!
                                            )
                                        }
                                    }
                                }

                                override fun onFailure(
                                    bizResult: BusinessResponse?,
                                    result: String?,
                                    errorMessage: String?
                                ) {
                                    // Falls back to the values msgModalBack stored locally. With
                                    // no stored task id the message is shown; otherwise it needs a
                                    // different task id and a strictly later time.
                                    if(getMsgTaskId() == "") {
                                        dialogTitleAndTipShow(
                                            messageBean.result?.title!!,
                                            messageBean.result?.content!!,
                                            url,
                                            messageBean.result?.time!!,
                                            currentHomeId.toString(),
                                            messageBean.result?.taskId!!
                                        )
                                    }else{
                                        if(getMsgTaskId() != messageBean.result?.taskId) {
                                            if (compareDate("${messageBean.result?.time}", getMsgTime())) {
                                                dialogTitleAndTipShow(
                                                    messageBean.result?.title!!,
                                                    messageBean.result?.content!!,
                                                    url,
                                                    messageBean.result?.time!!,
                                                    currentHomeId.toString(),
                                                    messageBean.result?.taskId!!
                                                )
                                            }
                                        }
                                    }
                                }
                            })
                    }
                }
            } else {
                val payload = mqttMessage?.payload
                if (topic == null || topic.indexOf(doorBellTopicSubscripText) != -1){
                    // Doorbell payloads are dispatched on the msyType field.
                    val jsonBean: DoorBellMqttBean = JSON.parseObject(payload, DoorBellMqttBean::class.java)
                    when (jsonBean.msyType) {
                        "callingDoorbell_1" -> {
                            val device = FusionSdk.getDataInstance().getDeviceBean(jsonBean.thirdDevId)
                            if (device == null) {
                            }
                        }
                        "callingDoorbell_2" -> {
                            // 挂断
                            if (ActivityStackUtil.getForeActivity()?.javaClass?.name == "com.ralranor.activator.sdk.ys.activity.YSPreviewActivity") {
                                // A hang-up closes the preview only when the YSPreviewActivity is
                                // in front, by posting a close event on the SDK event bus.
                                TuyaSmartSdk.getEventBus().post(PreviewCloseEventModel(0, ""));
                            }
                        }
                        else -> {
                        }
                    }
                } else if (!TextUtils.isEmpty(haixinTopicSubscripText) && (topic == null || topic.indexOf(haixinTopicSubscripText) != -1)) {
                    // The haixin payload is decoded as UTF-8 and becomes the dialog title. No URL
                    // is passed, so the confirm button only acknowledges.
                    dialogTitleAndTipShow(String(mqttMessage!!.payload, charset = Charsets.UTF_8))
                }
            }
        }
    }

    /**
     * Handles raw messages whose nested data has eventType "APPLY", a join request. The first
     * element of its member array supplies gid, uid and name for an ApprovalDialog on the current
     * foreground activity.
     */
    val mqttRawListener = IMqttRawMsgListener {
            it?.data?.let { eventType ->
                val data: JSONObject? = eventType.getJSONObject("data")
                data?.let {
                    val eventType:String? = it.getString("eventType")
                    if(eventType != null && TextUtils.equals("APPLY", eventType)){
                        val memberArray:JSONArray? = it.getJSONArray("member")
                        memberArray?.let { array ->
                            val familyJsonObject = array.getJSONObject(0)
                            familyJsonObject?.let { json ->
                                val foreActivity:Activity? = ActivityStackUtil.getForeActivity()
                                foreActivity?.let { context ->
                                    val tuyaHomeId = FusionSdk.getHomeManagerInstance().getTuyaHomeIdByIotId(json.getString("gid").toLong())
                                    val currentFamilyBean = TuyaHomeSdk.newHomeInstance(tuyaHomeId).homeBean
                                    // A cached home bean gives the name directly. Otherwise the
                                    // name is fetched from the fusion home list.
                                    if(currentFamilyBean != null){
                                        ApprovalDialog.newBuilder().with(context)
                                                .homeId(json.getString("gid").toLong())
                                                .homeName(currentFamilyBean.name)
                                                .uid(json.getString("uid"))
                                                .username(json.getString("name"))
                                                .listener(null).show()

                                    }else{
                                        // This path has no cached bean, so the name comes from the
                                        // matching fusion home. If no home matches, nothing is
                                        // shown.
                                        getHomeList(tuyaHomeId.toString(), object : HomeListResultListener{
                                            override fun onSuccess(homeBean: FusionHomeBean) {
                                                // The dialog is built inside a Runnable posted with
                                                // UiThreadUtil so that it is created on the UI
                                                // thread.
                                                object : Runnable{
                                                    override fun run() {
                                                        ApprovalDialog.newBuilder().with(context)
                                                            .homeId(json.getString("gid").toLong())
                                                            .homeName(homeBean.name)
                                                            .uid(json.getString("uid"))
                                                            .username(json.getString("name"))
                                                            .listener(null).show()
                                                    }
                                                }.let(UiThreadUtil::runOnUiThread)
                                            }

                                            override fun onError(message: String) {
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }
}
