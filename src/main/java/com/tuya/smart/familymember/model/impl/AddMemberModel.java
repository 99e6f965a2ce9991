/*
 * Adds family members and does the lookups the add-member screen needs, reporting each outcome
 * through resultSuccess or resultError with one of the WHAT_ codes below. addMember first creates
 * the member through the home SDK. For a member whose role is -1 it then saves room rights and
 * scene rights side by side. A CountDownLatch of two, counted down once by each saver, lets an IO
 * thread wait for both before one success or failure is reported. Phone checks and member saves go
 * through AddMemberBusiness, family names come from the cached home or a detail fetch, and
 * onDestroy releases the business object.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.familymember.business.AddMemberBusiness;
import com.tuya.smart.familymember.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AddMemberModel extends BaseRightModel implements IAddMemberModel {

    /**
     * Result codes for this model's requests; they differ from BaseRightModel's 31 to 34, so one
     * handler can tell them apart.
     */
    public static final int WHAT_ADD_MEMBER_FAIL = 3;
    public static final int WHAT_ADD_MEMBER_SUC = 4;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 5;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 6;
    public static final int WHAT_REQUEST_MOBILE_CHECKED_FAILED = 7;
    public static final int WHAT_REQUEST_MOBILE_CHECKED_SUCCESS = 8;

    public static final int WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED = 9;
    public static final int WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS = 10;
    public static final String TAG = "AddMemberModel";
    public AddMemberBusiness addMemberBusiness;
    /**
     * Set by either saver's onError and read by the waiting IO thread; volatile so a write made in
     * a callback is seen by that thread.
     */
    private volatile boolean mRightSaveFailed;
    /**
     * If both saves fail, the later onError overwrites the code and message, so only one error is
     * reported.
     */
    private volatile String mRightSaveErrorCode;
    private volatile String mRightSaveErrorMsg;

    public AddMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
        addMemberBusiness = new AddMemberBusiness();
    }

    /**
     * Saves the room ids taken from roomAuthBeans as the member's allowed rooms, counting the
     * latch down once when skipped and once in either callback. An empty list is still sent, as an
     * empty id list.
     */
    private void saveUserAuthRooms(final CountDownLatch latch, long homeId, long userId, List<RoomAuthBean> roomAuthBeans) {
        // Null means no room choice: skip the request but still count down, or latch.await in
        // addMember would never return.
        if (roomAuthBeans == null) {
            latch.countDown();
            return;
        }
        List<Long> roomIdList = new ArrayList<>();
        for (RoomAuthBean roomAuthBean : roomAuthBeans) {
            roomIdList.add(roomAuthBean.getRoomId());
        }
        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, userId, roomIdList, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failed save still counts down; addMember then reports the failure.
                ProgressUtil.hideLoading();
                mRightSaveErrorCode = code;
                mRightSaveErrorMsg = error;
                // Written after the code and message: because all three fields are volatile, a
                // waiter that sees this flag true also sees the values written just before it.
                mRightSaveFailed = true;
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    /**
     * Same contract as saveUserAuthRooms, for scene rule ids passed on as given: one count down
     * whether skipped on null, failed or succeeded.
     */
    private void saveUserAuthScenes(final CountDownLatch latch, long homeId, long userId, List<String> roomAuthBeans) {
        if (roomAuthBeans == null) {
            latch.countDown();
            return;
        }
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, userId, roomAuthBeans, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                mRightSaveErrorCode = code;
                mRightSaveErrorMsg = error;
                mRightSaveFailed = true;
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    /**
     * Creates the member from memberBean's fields, then turns the SDK's returned member into this
     * module's MemberBean for the result. Creation failures are reported at once, while rights
     * failures are reported only after both saves finish.
     */
    @Override
    public void addMember(MemberBean memberBean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds) {
        ProgressUtil.showLoading(mContext, "");
        MemberWrapperBean memberWrapperBean = new MemberWrapperBean.Builder()
                .setHomeId(memberBean.getHomeId())
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setCountryCode(memberBean.getCountryCode())
                .setAccount(memberBean.getAccount())
                .setRole(memberBean.getRole())
                .setAdmin(memberBean.isAdmin())
                .build();

        TuyaHomeSdk.getMemberInstance().addMember(memberWrapperBean, new ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ADD_MEMBER_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean addedBean) {
                // Only home id, head picture, name, admin flag, member id and role are copied
                // back; country code and account are not. If the SDK returns null, an unfilled
                // bean is still used for the rights saves and the success result.
                final MemberBean retMemberBean = new MemberBean();
                if (addedBean != null) {
                    retMemberBean.setHomeId(addedBean.getHomeId());
                    retMemberBean.setHeadUrl(addedBean.getHeadPic());
                    retMemberBean.setMemberName(addedBean.getNickName());
                    retMemberBean.setAdmin(addedBean.isAdmin());
                    retMemberBean.setMemberId(addedBean.getMemberId());
                    retMemberBean.setRole(addedBean.getRole());
                }
                // role -1: custom member, room and scene rights have to be saved first
                if (memberBean.getRole() == -1) {
                    // One count per saver. Example: selectedRooms null and two rule ids that save
                    // fine: the room saver counts down at once (1 left), the scene callback counts
                    // down to 0, and the waiter reports WHAT_ADD_MEMBER_SUC.
                    final CountDownLatch latch = new CountDownLatch(2);
                    // Reset before either saver starts, so a failure flag left by an earlier
                    // addMember call on this model cannot fail this one.
                    mRightSaveFailed = false;
                    saveUserAuthRooms(latch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), selectedRooms);
                    saveUserAuthScenes(latch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), selectedRuleIds);
                    // The wait runs on an IO thread so the SDK callback that started it is not
                    // blocked.
                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                // On interruption the finally block still reports, using whatever
                                // the flag holds at that moment, even if a save has not called
                                // back yet.
                                e.printStackTrace();
                            } finally {
                                // The wait runs off the UI thread, so hiding the dialog is posted
                                // to the UI thread, while the result itself is reported from the
                                // IO thread.
                                ThreadEnv.ui().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.hideLoading();
                                    }
                                });
                                if (mRightSaveFailed) {
                                    resultError(WHAT_ADD_MEMBER_FAIL, mRightSaveErrorCode, mRightSaveErrorMsg);
                                } else {
                                    resultSuccess(WHAT_ADD_MEMBER_SUC, retMemberBean);
                                }
                            }
                        }
                    });
                } else {
                    ProgressUtil.hideLoading();
                    resultSuccess(WHAT_ADD_MEMBER_SUC, retMemberBean);
                }

            }
        });
    }

    @Override
    public void checkPhoneNumber(String phone) {
        // Nothing is requested or reported while the business object is null; on success the
        // string result is passed on as is.
        if (addMemberBusiness != null) {
            addMemberBusiness.checkPhoneNumber(phone, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                    resultError(WHAT_REQUEST_MOBILE_CHECKED_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                    resultSuccess(WHAT_REQUEST_MOBILE_CHECKED_SUCCESS, s);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (addMemberBusiness != null) {
            addMemberBusiness.onDestroy();
        }
    }

    @Override
    public void requestFamilyName(long homeId) {
        // A home id of 0 returns without any result message, so a caller waiting for a family-name
        // code gets none.
        if (homeId == 0) {
            return;
        }
        // The cached home bean is used when present; only when it is null is the home detail
        // fetched.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, bean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
                }
            });
        }
    }


    @Override
    public void saveMember(String homeId, String countryCode, int type, String tenantId, String accountName, int memberType, String extra){
        if (addMemberBusiness != null) {
            // Forwards all seven arguments to AddMemberBusiness and reports its Boolean result
            // under the tenant device bind codes.
            addMemberBusiness.saveMember(homeId, countryCode, type, tenantId, accountName, memberType, extra, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean s, String s1) {
                    resultError(WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean s, String s1) {
                    resultSuccess(WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS, s);
                }
            });
        }
    }

}
