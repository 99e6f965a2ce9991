/*
 * Wraps the device-share calls of the Tuya home SDK and one ShareBusiness request, and reports
 * each outcome to the presenter's handler as a Message whose what code is one of the constants
 * below. Each operation starts one asynchronous request. Its callback either hands a success code
 * and result to resultSuccess, or hands WHAT_ERROR with the error code and message to resultError.
 * A different-country error is posted directly as WHAT_USER_DIFFIENT_COUNTRY with an "account&id"
 * string in the Result, so the handler can build a help link. Multi-device sharing is split into
 * batches kept in devIdListsBak, and each batch after the first is started from the previous one's
 * success callback.
 */
package com.tuya.smart.sharedevice.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;
import com.tuya.smart.sharedevice.business.ShareBusiness;
import com.tuya.smart.sharedevice.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SharedModel extends BaseModel implements ISharedModel {
    public SharedModel(Context context, SafeHandler handler) {
        super(context, handler);
    }
    /**
     * Message what codes sent to mHandler. AddNewPersonSharePresenter matches -31, 41 and 53 with
     * its own private copies and matches -30 as a literal, so a changed value here must be changed
     * there too.
     */
    public static final int WHAT_ERROR = -30;
    public static final int WHAT_USER_DIFFIENT_COUNTRY = -31;
    public static final int WHAT_ADD_USER_SHARE_SUCCESS = 41;
    public static final int WHAT_ADD_SENT_SUCCESS = 48;
    public static final int WHAT_REMOVE_SENT_SUCCESS = 49;
    public static final int WHAT_GET_SENT_LIST_SUCCESS = 50;
    public static final int WHAT_GET_RECEIVED_LIST_SUCCESS = 51;
    public static final int WHAT_UPDATE_NICKNAME_SUCCESS = 52;
    public static final int WHAT_SHARE_DEV_TO_USER_SUCCESS = 53;

    /**
     * Queue of pending batches for addDevsToMember. The head is the batch in flight, a batch
     * leaves when its request succeeds, and a failed request empties the queue.
     */
    public List<List<String>> devIdListsBak = new ArrayList<>();
    /**
     * Gateway id from the latest addDevsToMember call. When non-empty it is appended to every
     * batch, or shared alone when there are no device ids.
     */
    public String mGwid;

    /**
     * Error code that marks the target account as registered in another country. It is compared
     * with equals, so a null code takes the generic WHAT_ERROR path.
     */
    public static final String ERROR_USER_DIFFIENT_COUNTRY="USER_DIFFIENT_COUNTRY_URL";
    @Override
    public void addMember(String countryCode, String mobile, String devsIdList, String gwid) {}
    /**
     * Shares devices with an account in batches of at most 23 device ids, each batch also carrying
     * the gateway id when one is given. For 50 ids and a gateway, three batches of 24, 24 and 5
     * ids are queued, and only the first is sent here.
     */
    public void addDevsToMember(long homeId, String countryCode, final String userAccount, final List<String> devsIdList, String gwid) {
        mGwid = gwid;
        // With no device ids only the gateway id is shared, as a one-element list that is not
        // queued. With neither, nothing is sent and no message reaches the handler.
        if (devsIdList==null||devsIdList.isEmpty()) {
            if (!TextUtils.isEmpty(mGwid)) {
                List<String> devIds = new ArrayList<>();
                devIds.add(mGwid);
                startAddShareToMember(homeId, countryCode, userAccount, devIds);
            }
            return;
        }
        List<List<String>> devIdLists = averageAssign(devsIdList, 23);
        if (!devIdLists.isEmpty()) {
            for (int i = 0; i < devIdLists.size(); i++) {
                List<String> strIdList = devIdLists.get(i);
                // Copies each chunk because averageAssign returns subList views of the caller's
                // list. The copy can then take the gateway id without altering that list.
                List<String> devIds = new ArrayList<>();
                for (String strId: strIdList) {
                    devIds.add(strId);
                }
                if (!TextUtils.isEmpty(mGwid)) {
                    devIds.add(mGwid);
                }
                devIdListsBak.add(devIds);
            }
            startAddShareToMember(homeId, countryCode, userAccount, devIdListsBak.get(0));
        }
    }

    /**
     * Sends one batch and chains the rest. Success drops this batch and sends the new head of the
     * queue, and once the queue is empty it reports WHAT_SHARE_DEV_TO_USER_SUCCESS with the last
     * result.
     */
    private void startAddShareToMember(final long homeId, final String countryCode, final String userAccount, final List<String> devsIdList) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, userAccount, devsIdList, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                // contains and remove compare lists by content, so this removes the first queued
                // batch equal to the one just sent. The gateway-only list is never queued, so it
                // skips straight to the empty check.
                if (devIdListsBak.contains(devsIdList)) {
                    devIdListsBak.remove(devsIdList);
                }
                if (!devIdListsBak.isEmpty()) {
                    startAddShareToMember(homeId, countryCode, userAccount, devIdListsBak.get(0));
                } else {
                    resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, result);
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure drops every remaining batch. Batches that already succeeded stay
                // shared, and later ones are never sent.
                devIdListsBak.clear();
                if (ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)){
                    Message message=mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result messageResult=new Result(errorCode,errorMessage);
                    // The payload is the account and the first id of the failed batch, joined with
                    // "&". The presenter splits it and passes the second part to the help page as
                    // hdId.
                    messageResult.obj=userAccount+"&"+devsIdList.get(0);
                    message.obj=messageResult;
                    mHandler.sendMessage(message);
                } else {
                    resultError(WHAT_ERROR, errorCode, errorMessage);
                }
            }

        });
    }

    /**
     * Shares a whole group through ShareBusiness instead of the SDK. On a different-country error
     * the payload's second part is the group id, not a device id.
     */
    public void addGroupToMember(long gId, String countryCode, final String userAccount, final long groupId) {
        new ShareBusiness().addShareUserForGroup(gId, countryCode, userAccount, groupId, new Business.ResultListener<DevShareUserBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevShareUserBean devShareUserBean, String errorMessage) {
                if (ERROR_USER_DIFFIENT_COUNTRY.equals(bizResponse.getErrorCode())) {
                    Message message=mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result messageResult=new Result(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                    messageResult.obj=userAccount +"&"+groupId;
                    message.obj=messageResult;
                    mHandler.sendMessage(message);
                } else {
                    resultError(WHAT_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevShareUserBean devShareUserBean, String tipInfo) {
                resultSuccess(WHAT_SHARE_DEV_TO_USER_SUCCESS, devShareUserBean);
            }
        });
    }

    // Splits the list into chunks of n; the last chunk takes the rest.
    public static <K> List<List<K>> averageAssign(List<K> source, int n) {
        // Ceiling of size / n. For 50 items and n = 23, 50 / 23 = 2, and the remainder 4 adds a
        // third chunk, giving ranges 0-23, 23-46 and 46-50. An empty source gives no chunks.
        int number = source.size() / n;
        if (source.size() % n > 0) {
            number++;
        }
        List<List<K>> result = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            List<K> value;
            if (i == number - 1) {
                // Only the last chunk can be shorter. When size is an exact multiple of n, the
                // last chunk is a full n long.
                value = source.subList(i * n, source.size());
            } else {
                value = source.subList(i * n, (i + 1) * n);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * Shares all given devices in one request, with no batching and no gateway id, and reports
     * WHAT_ADD_USER_SHARE_SUCCESS on success.
     */
    @Override
    public void addUserShare(long gid, String countryCode, final String mobile, final List<String> devsIdList, boolean providePassword){
        ShareIdBean bean=new ShareIdBean();
        bean.setDevIds(devsIdList);
        TuyaHomeSdk.getDeviceShareInstance().addShare(gid, countryCode, mobile, bean, providePassword, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onError(String errorCode, String error) {
                if (ERROR_USER_DIFFIENT_COUNTRY.equals(errorCode)){
                    Message message=mHandler.obtainMessage(WHAT_USER_DIFFIENT_COUNTRY);
                    Result result=new Result(errorCode,error);
                    // Builds the same "account&id" payload as startAddShareToMember, from the
                    // mobile and the first device id.
                    result.obj=mobile+"&"+devsIdList.get(0);
                    message.obj=result;
                    mHandler.sendMessage(message);
                }else{
                    resultError(WHAT_ERROR, errorCode, error);
                }
            }

            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                resultSuccess(WHAT_ADD_USER_SHARE_SUCCESS, sharedUserInfoBean);
            }
        });
    }

    @Override
    public void getSentList() {
        // The home id comes from the DeviceInfoUtil singleton, not from a parameter, so sent
        // shares are listed for the current home.
        final long homeId = DeviceInfoUtil.getInstance().getHomeId();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBean) {
                resultSuccess(WHAT_GET_SENT_LIST_SUCCESS, sharedUserInfoBean);
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getReceivedList() {
        // Unlike getSentList, received shares are queried without a home id.
        TuyaHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBean) {
                resultSuccess(WHAT_GET_RECEIVED_LIST_SUCCESS, sharedUserInfoBean);
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateName(long shareId, String remarkName) {
        // Renames a share received by this user. Success carries no payload, so the result-less
        // resultSuccess below is used.
        TuyaHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(shareId, remarkName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_ERROR, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_NICKNAME_SUCCESS);
            }
        });
    }

    @Override
    public void removeMember(String userId) {
        // An empty id returns without posting any message. A non-numeric id makes Long.parseLong
        // throw NumberFormatException before any request is made.
        if (userId.isEmpty()) return;
        final long sharedId = Long.parseLong(userId);
        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(sharedId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_ERROR, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_REMOVE_SENT_SUCCESS);
            }
        });
    }

    /**
     * Removes a share received from another user. It reports WHAT_REMOVE_SENT_SUCCESS, the same
     * code as removeMember, so the handler cannot tell the two apart.
     */
    public void removeReceiveMember(String userId) {
        if (userId.isEmpty()) return;
        final long sharedId = Long.parseLong(userId);

        TuyaHomeSdk.getDeviceShareInstance().removeReceivedUserShare(sharedId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(WHAT_ERROR, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_REMOVE_SENT_SUCCESS);
            }
        });
    }

    /**
     * Posts a message carrying only a what code, for calls whose success has no result. Nothing is
     * sent when the handler is null.
     */
    public void resultSuccess(int type) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(type);
            mHandler.sendMessage(msg);
        }
    }
    @Override
    public void onDestroy(){

    }
}
