/*
 * Holds the account-binding logic around the current user, which is read through UserProxy. It
 * sends bind-email, change-username and notification requests through a fresh LoginBusiness on
 * each call, then turns the listener replies into ILoginSdkCallback or IResultCallback calls. It
 * also tracks how often the phone or email is changed: PreferencesUtil stores a window-start
 * timestamp per uid and type, plus a counter keyed by that timestamp. isOverMaxCount reads the
 * counter that upDateChangeNumber writes, and upDateUserInfo writes the new mobile or email back
 * into the saved user.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.sdk.R
import com.tuya.smart.login.sdk.api.callback.ILoginSdkCallback
import com.tuya.smart.login.sdk.api.exception.TYLoginSdkException
import com.tuya.smart.login.sdk.bean.NotifyInfoBean
import com.tuya.smart.login.sdk.business.LoginBusiness
import com.tuya.smart.login.sdk.proxy.UserProxy
import com.tuya.smart.sdk.api.IResultCallback

class BindRepository {
    companion object {
        /**
         * isOverMaxCount becomes true only once the count exceeds this value, so five recorded
         * changes still pass and the sixth does not.
         */
        const val MAX_REBIND_NUM = 5
        /**
         * These suffixes are appended to the uid to form the preference key that holds the start
         * timestamp of the window.
         */
        const val SP_CHANGE_PHONE_NUM = "mobile"
        const val SP_CHANGE_EMAIL_NUM = "email"
    }

    /**
     * Returns true only when regFrom is neither 0 nor 1 and extras hold passwordSet equal to 0; no
     * user, regFrom 0 or 1, or a missing passwordSet key all give false.
     */
    fun checkGotoPasswordSetting(): Boolean {
        val user = getUserInfo()
        if (user != null) {
            val regFrom = user.regFrom
            if (0 == regFrom || 1 == regFrom){
                return false
            } else {
                val map = user.extras
                if (map.containsKey("passwordSet")){
                    val isSetPassword = map?.get("passwordSet") as Int
                    return isSetPassword == 0
                }
            }
        }
        return false
    }


    fun checkPartyInfo(context: Context, callback: ILoginSdkCallback<Any>){
        LoginBusiness().getNotificationSubscribeInfo(object :Business.ResultListener<NotifyInfoBean>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bean: NotifyInfoBean?,
                apiName: String?
            ) {
                callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bean: NotifyInfoBean?,
                apiName: String?
            ) {
                if (bean != null) {
                    // A missing part is treated as failure, and the error code and message are
                    // taken from the response even though the request itself succeeded.
                    if (bean.phone_notify_serve == null || bean.sms_notification == null) {
                        callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
                    } else {
                        // The message depends on the two remaining counts: phone 2 and SMS 3 give
                        // ty_login_thirdparty, phone 2 and SMS 0 give ty_login_thirdparty_call,
                        // phone 0 and SMS 1 give the SMS text, and 0 and 0 give an empty string.
                        val showInfo = if (bean.phone_notify_serve!!.remainingTimes > 0
                            && bean.sms_notification!!.remainingTimes > 0) {
                            context.getString(R.string.ty_login_thirdparty)
                        } else if (bean.phone_notify_serve!!.remainingTimes > 0) {
                            context.getString(R.string.ty_login_thirdparty_call)

                        } else if (bean.sms_notification!!.remainingTimes > 0) {
                            context.getString(R.string.ty_login_thirdparty_sms)

                        } else {
                            ""
                        }

                        // An empty text means neither side has remaining times, and that is
                        // reported as failure.
                        if(showInfo.isNotEmpty()){
                            callback.onSuccess(showInfo as Any)
                        }else{
                            callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
                        }
                    }
                } else {
                    callback.onFailure(TYLoginSdkException(bizResponse?.errorCode, bizResponse?.errorMsg))
                }
            }

        })
    }


    fun bindEmail(countryCode:String?,
               email:String?,
               sid:String?,
               code:String?,
               callback: IResultCallback?) {
        // The Boolean result is not read, so any success reply maps to onSuccess, and a failure
        // forwards the response's code and message.
        LoginBusiness().bindEmail(countryCode,email,sid,code, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onSuccess()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

        })
    }

    fun changeUserName(userName:String?,
                       code:String?,
                       countryCode:String?,
                       sId:String?,
                      callback: IResultCallback?) {
        // Same mapping as bindEmail: the Boolean result is not read, and failures pass the
        // response's error code and message.
        LoginBusiness().changeUserName(userName,code,countryCode,sId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onSuccess()
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

        })
    }



    private fun getUserInfo(): User? {
        return UserProxy.getInstance().userProxy()?.user
    }
   /**
    * With five changes recorded, 5 < 5 is false; with six it is true; a missing or expired window
    * counts as 0.
    */
   fun isOverMaxCount(isPhoneType:Boolean): Boolean{
       return MAX_REBIND_NUM < getChangeNum(isPhoneType)


   }
    //存入当前修改手机/邮箱的次数
    fun upDateChangeNumber(isPhoneType:Boolean){

        val type = if (isPhoneType) {
            SP_CHANGE_PHONE_NUM
        } else {
            SP_CHANGE_EMAIL_NUM
        }
        // The current time becomes the window start only when no start is stored yet; otherwise
        // saveChangeNumber does not use it and increments the existing counter.
        saveChangeNumber(type,System.currentTimeMillis())
    }

    private fun getChangeNum(isPhoneType:Boolean):Int{
        var result  =0
        val currentTime = System.currentTimeMillis()
        val user = getUserInfo()
        if (user != null) {
            val uid = user.uid
            val type = if (isPhoneType) {
                SP_CHANGE_PHONE_NUM
            } else {
                SP_CHANGE_EMAIL_NUM
            }
            val key = uid + type
            // A stored 0 or a missing key means there is no window, so 0 is returned without
            // touching any other key.
            val changeTimeStamp = PreferencesUtil.getLong(key, 0L).takeIf {
                it != 0L
            } ?: return 0
            // 存在时间戳
            val time = changeTimeStamp + 86400000
            // The counter is stored under the decimal text of the start timestamp, not under a
            // uid-based key.
            val statisticsKey = changeTimeStamp.toString()
            if (time >= currentTime) {
                //仍旧在 24h 内，直接取次数
                return PreferencesUtil.getInt(statisticsKey, 0)
            } else {
                //超出了,清除原本的时间戳和次数统计
                PreferencesUtil.remove(key)
                // Removing both keys lets the next saveChangeNumber start a fresh window with a
                // count of 1.
                PreferencesUtil.remove(statisticsKey)
            }
        }
        return result
    }

    private fun saveChangeNumber(type:String,dateKey:Long){

        // The user is read from TuyaHomeSdk here rather than through UserProxy; with no user,
        // nothing is stored.
        TuyaHomeSdk.getUserInstance().user?.let {

            val key = it.uid + type
            val result = PreferencesUtil.getLong(key, 0L)
            val currentDatePosition = result.toString()
            val currentTimeStamp = dateKey.toString()
            // On the first change the start time is stored and its counter set to 1; on later
            // changes the stored start's counter goes up by 1, and a missing counter defaults to
            // 1, so it becomes 2.
            if (0L == result) {
                // 该日期不存在
                PreferencesUtil.set(key, dateKey)
                // 次数统计
                PreferencesUtil.set(currentTimeStamp, 1)
            } else {
                // 当前日期次数统计
                val currentChangeCount = PreferencesUtil.getInt(currentDatePosition, 1)
                PreferencesUtil.set(currentDatePosition, currentChangeCount+1)
            }
        }

    }

    fun upDateUserInfo(userName:String?,isPhoneType:Boolean){
        getUserInfo()?.let {
            if (isPhoneType){
                // The mobile is stored as phoneCode, a dash, then the new name, so phoneCode 86
                // and 123456 give 86-123456; the changed user is then saved back through the
                // proxy.
                it.mobile = it.phoneCode + "-" + userName
            }else{
                it.email = userName
            }
            UserProxy.getInstance().userProxy()?.saveUser(it)
        }
    }
}
