/*
 * Fetches the data that scene push-notification actions need, namely call and SMS usage counts,
 * voice and SMS user lookups, the sending number and which paid call/SMS services exist. It works
 * through two business objects created in the constructor. Each public method starts one
 * independent asynchronous request and reports the reply through resultSuccess or resultError with
 * its own pair of codes. onDestroy destroys both business objects, so requests are expected to
 * stop after it.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.action.business.PushOperatorBusiness;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.ThirdPartInfoBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.business.SceneBusiness;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorModel extends BaseModel {
    public SceneBusiness business;
    public PushOperatorBusiness pushOperatorBusiness;

    /**
     * Notification type passed to both the SMS count query and the SMS user query.
     */
    public static final String SMS_NOTIFICATION_TYPE = "sms_notification";
    /**
     * Name keys compared with each third-party entry's getNameKey to detect the SMS and call
     * services.
     */
    public final static String NOTE_NAME_KEY = "personal_push_sms_service";
    public final static String PHONE_NAME_KEY = "personal_push_call_service";

    public PushOperatorModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        business = new SceneBusiness();
        pushOperatorBusiness = new PushOperatorBusiness();
    }

    public void getMobileTimesCount() {
        business.getMobileTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                // The error code and message come from the BusinessResponse, not from the
                // listener's errorMsg argument. The same holds for the other failure callbacks
                // here.
                resultError(5003, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultSuccess(5002, mobileTimesCountBean);

            }
        });
    }

    public void getVoiceUser(String key) {
        business.voiceUserQuery(key, new Business.ResultListener<VoiceUserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, VoiceUserBean voiceUserBean, String errorMsg) {
                resultError(5007, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, VoiceUserBean voiceUserBean, String errorMsg) {
                resultSuccess(5006, voiceUserBean);
            }
        });
    }

    /**
     * The success reply can post up to two URL results, 5005 for the call service and 5008 for the
     * SMS service, and then a 5004 availability bean. For example, a reply holding only the call
     * entry posts 5005 with its URL and then 5004 with phone=true and note=false.
     */
    public void getPhoneBuyServiceInfo() {
        business.getThirdPartyInfo(new Business.ResultListener<ArrayList<SceneThirdInfoBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SceneThirdInfoBean> result, String errMsg) {
                // A failed request is not reported as an error. It is reported as success 5004
                // with both services marked absent.
                ThirdPartInfoBean noActive = new ThirdPartInfoBean();
                noActive.setHasPhoneService(false);
                noActive.setHasNoteService(false);
                resultSuccess(5004, noActive);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneThirdInfoBean> result, String apiName) {

                // The reply is copied into a local list so that a null result is handled as an
                // empty one.
                List<SceneThirdInfoBean> list = new ArrayList<>();
                if (result != null) {
                    list.addAll(result);
                }
                boolean findCallService = false;
                boolean findNoteService = false;
                // An entry that repeats a key before both services are found posts that key's URL
                // result again.
                for (SceneThirdInfoBean item : list) {
                    if (TextUtils.equals(item.getNameKey(), PHONE_NAME_KEY)) {
                        resultSuccess(5005, item.getUrl());
                        findCallService = true;
                    }
                    if (TextUtils.equals(item.getNameKey(), NOTE_NAME_KEY)) {
                        resultSuccess(5008, item.getUrl());
                        findNoteService = true;
                    }
                    // Stops scanning once both keys have been seen, so later entries are never
                    // reported.
                    if (findCallService && findNoteService) {
                        break;
                    }

                }
                // Always posted last, after any URL results, with the flags set during the scan.
                ThirdPartInfoBean noActive = new ThirdPartInfoBean();
                noActive.setHasPhoneService(findCallService);
                noActive.setHasNoteService(findNoteService);
                resultSuccess(5004, noActive);
            }
        });
    }

    public void getSendMobilesNumber() {
        pushOperatorBusiness.getSendMobilesNumber(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String number, String apiName) {
                resultError(5014, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String number, String apiName) {
                // The number string is forwarded unchanged as result 5013.
                resultSuccess(5013, number);
            }
        });
    }

    public void getSmsTimesCount() {
        business.getSmsTimesCount(SMS_NOTIFICATION_TYPE, new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultError(5010, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MobileTimesCountBean mobileTimesCountBean, String errorMsg) {
                resultSuccess(5009, mobileTimesCountBean);
            }
        });
    }

    public void getSmsUser(String mobile) {
        // The mobile number is queried under the SMS notification type, and the outcome is
        // reported as 5011 or 5012.
        business.notificationTypeUserQuery(mobile, SMS_NOTIFICATION_TYPE, new Business.ResultListener<UserBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UserBean userBean, String errorMsg) {
                resultError(5012, businessResponse.getErrorCode(), businessResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UserBean userBean, String errorMsg) {

                resultSuccess(5011, userBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both business objects are destroyed, including the one used only by
        // getSendMobilesNumber.
        business.onDestroy();
        pushOperatorBusiness.onDestroy();
    }
}
