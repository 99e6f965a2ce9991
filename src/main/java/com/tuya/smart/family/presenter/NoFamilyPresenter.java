/*
 * Backs the screen shown when the user has no family: it loads pending family invitations on
 * creation and shows them one at a time, creates a default family, and polls the server until an
 * applied-for family space exists. It also listens for MQTT member-changed and home-changed
 * messages and, when the affected home has status 2, 4 or 5, routes to the home tab and switches
 * the current family. Page-finish events, family join events and family shifts close the activity.
 * Model results reach handleMessage through a handler built on this presenter, and onDestroy
 * unregisters the event bus, the family observer and both MQTT listeners.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_39_HomeChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_40_MemberChangedModel;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.family.base.utils.FamilyProgressUtils;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.FamilyJoinEvent;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.model.impl.NoFamilyModel;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.syteno.stencil.event.PageCloseEvent;

import java.util.Collections;
import java.util.List;

import unnamed.PageFinishEvent;

public class NoFamilyPresenter extends BasePresenter implements PageCloseEvent, OnFamilyChangeObserver, FamilyJoinEvent, Handler.Callback {

    public static final String TAG = "NoFamilyPresenter";
    public INoFamilyModel mNoFamilyModel;
    public Activity mContext;
    public INoFamilyView mNoFamilyView;
    public AbsFamilyService absFamilyService;
    /**
     * Filled by the waiting-family result; currentInvitation indexes into it and index counts
     * failed space checks during polling.
     */
    public List<FamilyBean> waitingFamilyList;
    public int currentInvitation;
    public int index = 0;

    /**
     * The model gets a handler wrapping this presenter as its callback, so its results arrive in
     * handleMessage. The waiting-family request sent here ends in showInvitationDialog(false),
     * which shows the first invitation.
     */
    public NoFamilyPresenter(Activity context, INoFamilyView noFamilyView) {
        mContext = context;
        mNoFamilyView = noFamilyView;
        TuyaSdk.getEventBus().register(this);
        mNoFamilyModel = new NoFamilyModel(mContext, new SafeHandler(this));
        mNoFamilyModel.getWaitingFamily();
        absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        absFamilyService.registerFamilyShiftObserver(this);
        initMqtt();
    }

    /**
     * Both MQTT listeners hand the home id and event type to goToHomePage.
     */
    public IMqttModelMsgListener<FMQ_40_MemberChangedModel> memberChangedModel = new IMqttModelMsgListener<FMQ_40_MemberChangedModel>() {
        @Override
        public void onModelResult(FMQ_40_MemberChangedModel fmqModel) {
            goToHomePage(fmqModel.getHomeId(), fmqModel.getEventType());
        }
    };

    public IMqttModelMsgListener<FMQ_39_HomeChangedModel> homeChangedModel = new IMqttModelMsgListener<FMQ_39_HomeChangedModel>() {
        @Override
        public void onModelResult(FMQ_39_HomeChangedModel fmqModel) {
            goToHomePage(fmqModel.getHomeId(), fmqModel.getEventType());
        }
    };

    /**
     * Uses the locally held home bean when present; otherwise queries the home list and checks the
     * entry whose fusion home id matches. In both paths only statuses 2, 4 and 5 lead to a shift,
     * and the loop stops at the first match.
     */
    private void goToHomePage(final long homeId, String eventType) {
        final FusionHomeBean fusionHomeBean = FusionSdk.getDataInstance().getHomeBean(homeId);

        if (fusionHomeBean == null) {
            FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    // A failed query only shows a network error toast; no shift happens.
                    TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                }

                @Override
                public void onSuccess(List<FusionHomeBean> homeBeanList) {
                    if (homeBeanList != null) {
                        for (FusionHomeBean bean : homeBeanList) {
                            if (bean.getFusionHomeId() == homeId) {
                                if (bean.getHomeStatus() == 2 ||
                                        bean.getHomeStatus() == 4 ||
                                        bean.getHomeStatus() == 5) {
                                    shiftCurrentFamily(bean);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } else {
            if (fusionHomeBean.getHomeStatus() == 2 ||
                    fusionHomeBean.getHomeStatus() == 4 ||
                    fusionHomeBean.getHomeStatus() == 5) {
                shiftCurrentFamily(fusionHomeBean);
            }
        }
    }

    private void initMqtt() {
        FusionMqttPlugin.getMqttController().registerMqttModelMsgListener(FMQ_40_MemberChangedModel.class, memberChangedModel);
        FusionMqttPlugin.getMqttController().registerMqttModelMsgListener(FMQ_39_HomeChangedModel.class, homeChangedModel);
    }

    /**
     * Routes to the home tab first, then asks the family service, looked up again here, to switch
     * to the home's id and name, skipping the switch when the service is not found.
     */
    private void shiftCurrentFamily(FusionHomeBean fusionHomeBean) {
        String shiftInfo = "shiftCurrentFamily() called with: fusionHomeBean = [" + fusionHomeBean.getName() + "]";
        UrlRouter.execute(mContext, "syteno://home?tab=home");
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            absFamilyService.shiftCurrentFamily(fusionHomeBean.getHomeId(), fusionHomeBean.getName());
        }
    }

    public void checkFamilySpace() {
        mNoFamilyModel.checkFamilySpace();
    }

    public void checkRegisterSpace() {
        mNoFamilyModel.checkRegisterSpace();
    }

    /**
     * Creates a family with the localized default name, coordinates 0.0, 0.0, a null value and an
     * empty list; the result arrives as the create success or fail message.
     */
    public void createDefaultFamily() {
        mNoFamilyModel.createFamily(mContext.getString(com.tuya.smart.family.host.R.string.ty_home_default_home_name), 0.0, 0.0,
                null, Collections.emptyList());
    }

    /**
     * Handles both model results and the presenter's own polling messages, and returns false after
     * each.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_SUC:
                Result res1001 = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) res1001.obj;
                mNoFamilyView.createSuc(familyBean);
                break;
            case NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_FAIL:
                Result res = (Result) msg.obj;
                String error = res.error;
                String errorCode = res.errorCode;
                mNoFamilyView.createFail(error, errorCode);
                break;
            case NoFamilyModel.WHAT_GET_WAITING_FAMILY_DATA:
                Result res1000 = (Result) msg.obj;
                waitingFamilyList = (List<FamilyBean>) res1000.obj;
                this.showInvitationDialog(false);
                break;
            // When the register-space check succeeds, the retry counter is reset, a full-page
            // loading view is shown and the first space check is queued.
            case NoFamilyModel.WHAT_CHECK_REGISTER_SAPCE_SUC:
                Result res1003 = (Result) msg.obj;
                boolean isChecked = (boolean) res1003.obj;
                if (isChecked) {
                    index = 0;
                    FamilyProgressUtils.showLoadingViewFullPage(mContext, mContext.getString(R.string.xhzj_family_application_loading_tip));
                    mHandler.sendEmptyMessage(NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_START);
                }
                break;
            case NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_SUC:
                Result res1005 = (Result) msg.obj;
                FusionHomeBean familyRoom = (FusionHomeBean) res1005.obj;
                shiftCurrentFamily(familyRoom);
                // Pending start messages are removed so a queued retry does not run after the
                // space was found.
                mHandler.removeMessages(NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_START);
                break;
            case NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_FAIL:
                // Each failure increments index; failures at index 0 to 59 queue a retry after
                // 1000 ms, so up to 60 retries (about one minute) follow the first check, and the
                // failure at index 60 hides the loading view and stops.
                if (index >= 60) {
                    FamilyProgressUtils.hideLoadingViewFullPage();
                    mHandler.removeMessages(NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_START);
                } else {
                    mHandler.sendEmptyMessageDelayed(NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_START, 1000);
                }
                index++;
                break;
            // Each queued start message runs one space check, whose result comes back as the
            // success or fail message.
            case NoFamilyModel.WHAT_CHECK_FAMILY_SAPCE_START:
                checkFamilySpace();
                break;

        }
        return false;
    }

    /**
     * Unregisters the same listener instances that initMqtt registered, and the family observer
     * only when the service was found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (absFamilyService != null) {
            absFamilyService.unRegisterFamilyShiftObserver(this);
        }
        FusionMqttPlugin.getMqttController().unregisterMqttModelMsgListener(FMQ_40_MemberChangedModel.class, memberChangedModel);
        FusionMqttPlugin.getMqttController().unregisterMqttModelMsgListener(FMQ_39_HomeChangedModel.class, homeChangedModel);
    }

    /**
     * A page-finish event on the event bus closes this activity.
     */
    public void onEvent(PageFinishEvent event) {
        mContext.finish();
    }

    /**
     * Any family switch reported by the family service closes this screen.
     */
    @Override
    public void onFamilyShift(long homeId, String name) {
        mContext.finish();
    }

    /**
     * Passing true advances to the next invitation before showing it; nothing is shown past the
     * end, so with two waiting families the calls show index 0, then 1, then stop at 2.
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            currentInvitation++;
        }
        if (waitingFamilyList == null || waitingFamilyList.isEmpty()
                || currentInvitation >=waitingFamilyList.size()) {
            return;
        }
        FamilyBean fusionHomeBean = waitingFamilyList.get(currentInvitation);
        if (mNoFamilyView != null) {
            mNoFamilyView.showInvitationDialog(fusionHomeBean);
        }
    }

    /**
     * Joining a family closes the screen, guarded against a null activity.
     */
    @Override
    public void onEvent(FamilyJoinEventModel event) {
        if (mContext != null) {
            mContext.finish();
        }
    }
}
