/*
 * Links an existing home member to an account. When autoAdmin is -1, it also saves that member's
 * authorised rooms and scenes and waits for both saves before reporting success. The two private
 * save helpers share a CountDownLatch, and the wait runs on the IO executor instead of inside an
 * SDK callback. The class also finds the current user's own member record in a home, matching on a
 * uid read from the FusionSdk user. It reads a home's name from the cached HomeBean, or from a
 * detail request when no bean is cached.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;
import com.tuya.iotfusion.fusion.sdk.callback.IFusionGetMemberListCallback;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.familymember.model.ILinkAccountModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LinkAccountModel extends BaseRightModel implements ILinkAccountModel {
    public static final int WHAT_LINK_ACCOUNT_SUC = 1;
    public static final int WHAT_LINK_ACCOUNT_FAIL = 0;
    public final static int WHAT_REQUEST_EDITOR_INFO_SUC = 4;
    public final static int WHAT_REQUEST_FAMILY_NAME_SUC = 2;
    public final static int WHAT_REQUEST_FAMILY_NAME_FAIL = 3;
    public final static String TAG = "LinkAccountModel";

    public LinkAccountModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void linkAccount(final Long homeId, final long memberId, final String countryCode, final String account,
                            final int autoAdmin, final List<RoomAuthBean> selectList, final List<String> list) {
        ProgressUtil.showLoading(mContext, ""); // 会走一个耗时操作,所以添加ProgressUtil
        // The loading dialog shown above is hidden on every path: in onError, in the branch for
        // values other than -1, and in the finally block after the latch wait.
        TuyaHomeSdk.getMemberInstance().addMemberAccount(memberId, countryCode, account, autoAdmin, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_LINK_ACCOUNT_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // Only autoAdmin -1 triggers saving room and scene authorisations; any other value
                // reports success at once.
                if (autoAdmin == -1) {
                    // The count is 2, one for each save helper. Each helper counts down exactly
                    // once, whether it skips, fails or succeeds. For example, with selectList null
                    // and two scene ids, the room helper counts down at once, and the latch
                    // reaches zero when the scene save's callback fires.
                    CountDownLatch latch = new CountDownLatch(2);
                    saveUserAuthRooms(latch, homeId, memberId, selectList);
                    saveUserAuthScenes(latch, homeId, memberId, list);
                    // Waiting here keeps the SDK callback thread free. The dialog hide is posted
                    // back to the UI thread because Android views must be touched there.
                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                // 不影响结果返回
                                e.printStackTrace();
                            } finally {
                                // 无论如何都执行
                                ThreadEnv.ui().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.hideLoading();
                                    }
                                });
                                // Success is reported after both saves even if either failed,
                                // since the helpers only count down on error. Here resultSuccess
                                // is called from the IO thread.
                                resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
                                FamilyEventUtils.sendAssociateMemberEvent(memberId, countryCode, account, autoAdmin);
                            }
                        }
                    });
                } else {
                    ProgressUtil.hideLoading();
                    resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
                    FamilyEventUtils.sendAssociateMemberEvent(memberId, countryCode, account, autoAdmin);
                }
            }
        });
    }

    /**
     * Sends only the room ids taken from the selected beans. A null list or null homeId counts
     * down immediately and saves nothing, while an empty list still sends an empty id list.
     */
    private void saveUserAuthRooms(final CountDownLatch latch, Long homeId, long memberId, List<RoomAuthBean> selectList) {
        if (selectList == null || homeId == null) {
            latch.countDown();
            return;
        }
        List<Long> roomIds = new ArrayList<>();
        for (RoomAuthBean bean : selectList) {
            roomIds.add(bean.getRoomId());
        }
        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, roomIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                latch.countDown();  // 没有必要再通知页面了.(其实也做不了什么事情了)
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    /**
     * Same latch contract as saveUserAuthRooms, but the scene id strings are sent as given.
     */
    private void saveUserAuthScenes(final CountDownLatch latch, Long homeId, long memberId, List<String> list) {
        if (list == null || homeId == null) {
            latch.countDown();
            return;
        }
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                latch.countDown();  // 没有必要在通知页面了.(其实也做不了什么事情了)
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    @Override
    public void queryEditorInfo(Long homeId) {
        FusionSdk.getMemberInstance().queryMemberList(homeId, new IFusionGetMemberListCallback() {
            @Override
            public void onSuccess(List<FusionMemberBean> tuyaHomeMemberBeans) {
                FusionUser user = FusionSdk.getUserInstance().getUser();
                String uid = getIotUid(user);
                // Only the first member whose uid equals the current user's uid is posted; if none
                // matches, nothing is posted.
                for (FusionMemberBean tuyaHomeMemberBean : tuyaHomeMemberBeans) {
                    if (TextUtils.equals(uid, tuyaHomeMemberBean.getUid())) {
                        resultSuccess(WHAT_REQUEST_EDITOR_INFO_SUC, tuyaHomeMemberBean);
                        break;
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                // query errors are ignored
            }
        });
    }

    /**
     * Prefers getCopUid(); when that is empty, it falls back to the "copUid" entry of the extras
     * map if that entry is a String. Both lookups happen only when the user and its extras map are
     * non-null; otherwise, or when neither source yields a value, null is returned.
     */
    private  String getIotUid(FusionUser fusionUser) {
        String uid = null;
        if (fusionUser != null && fusionUser.getExtras() != null) {
            if (!TextUtils.isEmpty(fusionUser.getCopUid())) {
                uid = fusionUser.getCopUid();
            } else {
                Object iotUid = fusionUser.getExtras().get("copUid");
                if (iotUid instanceof String) {
                    return (String) iotUid;
                }
            }
        }
        return uid;
    }

    @Override
    public void requestFamilyName(long homeId) {
        // Home id 0 returns at once without reporting anything.
        if (homeId == 0) return;
        // A cached HomeBean answers at once without a request; only a missing bean triggers
        // getHomeDetail.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {

                @Override
                public void onError(String code, String errorMsg) {
                    resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, code, errorMsg);
                }

                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, bean.getName());
                }
            });
        }
    }
}
