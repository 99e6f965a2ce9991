/*
 * Presents the scene list screen. The constructor builds a SceneListModel and a
 * SmartResporityImpl-backed interactor, both given the inherited mHandler, and handleMessage turns
 * incoming messages into view calls: error tips, the family count, or the guide banner versus the
 * new-scene mask. The constructor also registers family-shift and toolbar observers, subscribes
 * the presenter to the SDK event bus, and asks the model for the family count and the scene number
 * limit. onDestroy releases these registrations, so it has to run when the screen ends. Adding and
 * sorting scenes are allowed only for admins of the current home, while other pages are opened by
 * name through UrlRouter.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.custom.toolbar.TuyaHomeToolbar;
import com.tuya.smart.custom.toolbar.TuyaHomeToolbarConfig;
import com.tuya.smart.domain.api.callback.ITuyaSceneResultCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneEnableOrDisableEvent;
import com.tuya.smart.scene.base.event.SceneSaveTipsEvent;
import com.tuya.smart.scene.base.event.SceneTabSwitchEvent;
import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;
import com.tuya.smart.scene.base.event.model.EventSceneSaveTipsModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.syteno.stencil.event.PersonalInfoEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.ActivityLauncher;
import unnamed.IconUpdateEvent;

/**
 * Implements the event interfaces so the bus, once the constructor registers the presenter, can
 * deliver tab switches, enable or disable prompts and save tips.
 */
public class SceneListPresenter extends BasePresenter implements SceneTabSwitchEvent,
        SceneEnableOrDisableEvent, PersonalInfoEvent, SceneSaveTipsEvent {
    public static final String TAG = SceneListPresenter.class.getSimpleName();

    /**
     * Preferences key read by getHomeRecommendData: recommendations load while the stored value is
     * true, and a key that was never stored counts as true.
     */
    public final static String SCENE_NEVER_SHOW = "scene_never_show";
    public static final int WHAT_GET_DEFAULT_BG_SUC = 20005;
    public static final int WHAT_UPDATE_SCENE_SUC = 20002;
    public static final int WHAT_UPDATE_SCENE_FAIL = 20003;

    public static final String EXTRA_IS_RN_ZIGBEE = "isRNZigbee";
    public static final String EXTRA_DEFAULT_BG = "defaultBg";
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GATEWAY_ID = "gwId";
    public static final String EXTRA_GATEWAY_ID_LIST = "gwIdList";
    public static final String EXTRA_LIGHT_ICON_SHOW = "lightIconShow";
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public static final String EXTRA_IS_SPEECH = "isSpeech";
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";
    public static final int TYPE_SCENE_MANUAL = 0;
    public static final int TYPE_SCENE_SMART = 1;
    public static final int TYPE_SCENE_SMART_CONDITION = 2;
    public static final int EVENT_SCENE_DATA_MANUAL = 2002;
    public static final int EVENT_SCENE_DATA_SMART = 2003;

    /**
     * Scene list result codes carried in msg.what; of this group handleMessage here consumes only
     * MSG_SCENE_EXECUTE_FAIL, and the others go to the base handler.
     */
    public static final int MSG_GET_SCENE_LIST_FAIL = 1234;
    public static final int MSG_GET_SCENE_LIST_SUCC = 1235;
    public static final int MSG_SCENE_EXECUTE_FAIL = 1236;
    public static final int MSG_SCENE_EXECUTE_SUCC = 1237;
    public static final int MSG_SCENE_DELETE_FAIL = 1238;
    public static final int MSG_SCENE_DELETE_SUCC = 1239;
    public static final int MSG_GET_RECOMMEND_SCENE_LIST_FAIL = 12341;
    public static final int MSG_GET_RECOMMEND_SCENE_LIST_SUCC = 12351;

    /**
     * A successful banner response with a null or empty list is treated like a failure and shows
     * the new-scene mask.
     */
    public static final int WHAT_GET_GUIDE_BANNER_SUC = 3001;

    public static final int WHAT_GET_GUIDE_BANNER_FAIL = 3002;

    /**
     * The message's Result.obj holds the family count as an Integer, which handleMessage stores in
     * mCurrentFamilies.
     */
    public static final int WHAT_GET_FAMILIES_SUC = 2008;

    public static final int REQUEST_SCENE_EDIT = 909;
    public static final int REQUEST_SCENE_CREATE = 910;

    public static final int WHAT_GET_SCENE_COLLECTIONS_SUC = 2010;

    /**
     * Static, so it is shared by every instance; onDestroy clears it, which empties it for any
     * other live presenter too.
     */
    public static ArrayList<String> defualtBgs = new ArrayList<>();
    /**
     * Static guard used by the save-tips handler to drop repeat toasts for one second across all
     * instances.
     */
    public static boolean isShowToast=false;

    public final Activity mActivity;
    public ISceneListModel mModel;
    public ISceneListView mView;
    public StatService statService;

    /**
     * super(activity) runs first so that mHandler exists before it is passed to the model and the
     * repository, which can then reach handleMessage.
     */
    public SceneListPresenter(Activity activity, ISceneListView view) {
        super(activity);
        mActivity = activity;
        mModel = new SceneListModel(activity, mHandler);
        mView = view;
        MicroServiceManager serviceManager = MicroContext.getServiceManager();
        statService = (StatService) serviceManager.findServiceByInterface(StatService.class.getName());

        mAbsFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        mSceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        // Observers are registered only when the family service is found; onDestroy unregisters
        // them under the same null check.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(observer);
            mAbsFamilyService.registerFamilyUpdateToolBarObserver(updateToolBarObserver);
        }
        // The presenter stays subscribed until onDestroy unregisters it, so the bus holds a
        // reference to it and its activity until then.
        TuyaSmartSdk.getEventBus().register(this);
        mCommandTimer = new Timer();
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        mModel.requestFamilys();
        //初始化新数据
        SmartResporityImpl smartRespority = new SmartResporityImpl(mActivity, mHandler);
        mSmartCreatInteractor = new SmartCreatInteractorImpl(smartRespority);

        // Loads the scene count limit for the home id SceneUtil reports at construction time.
        loadSceneNumLimit(SceneUtil.getHomeId());
    }

    /**
     * 跳转创建场景
     *
     * @param type
     */
    public void addScene(int type) {
        // A home id of 0 means there is no current home, so the user sees the no-permission
        // dialog. Non-admin members get the same dialog, and a missing home bean does nothing.
        if (SceneUtil.getHomeId() != 0) {
            FusionHomeBean homeBean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    // All three types open the same SmartCreateActivity and differ only in the
                    // statistics event; any other type value does nothing.
                    if (type == TYPE_SCENE_MANUAL) {
                        if (null != statService) statService.event("4r9R9pVxNM9AkwTIIPvxV");
                        createSmart();
                    } else if (type == TYPE_SCENE_SMART) {
                        if (null != statService) statService.event("4sMshuPBw0LCqggndRDTo");
                        createSmart();
                    } else if (type == TYPE_SCENE_SMART_CONDITION) {
                        if (null != statService) statService.event("4sMshuPBw0LCqggndRDTo");
                        createSmart();
                    }
                } else {
                    mView.showNoPermissionDialog();
                }
            }
        } else {
            mView.showNoPermissionDialog();
        }
    }


    /**
     * 智能创建场景
     */
    public void createSmart() {
        Intent intent = new Intent(mActivity, SmartCreateActivity.class);
        ActivityLauncher.launch(mActivity, intent, 0, false);
    }

    /**
     * Built in the constructor over a SmartResporityImpl that shares mHandler with the model.
     */
    public final SmartCreatInteractor mSmartCreatInteractor;

    /**
     * Returns true for the codes it consumes and passes every other code to
     * BasePresenter.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCENE_EXECUTE_FAIL:
                // The failure message carries a Result whose error code and text select the
                // network error tip.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.getErrorCode(), result.getError());
                break;
            case WHAT_GET_FAMILIES_SUC:
                // Unboxing expects a non-null Integer; updateFamilyName later compares this count
                // against 1.
                mCurrentFamilies = (Integer) ((Result) msg.obj).obj;
                break;

            case WHAT_GET_GUIDE_BANNER_SUC:
                // A null or empty banner list falls back to the new-scene mask, the same as a
                // failed request.
                List list = (List) ((Result) msg.obj).getObj();
                if (list == null || list.isEmpty()) {
                    mView.showNewSceneMask();
                } else {
                    mView.showGuideBannerLayer(list);
                }
                break;
            case WHAT_GET_GUIDE_BANNER_FAIL:
                mView.showNewSceneMask();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void loadSceneNumLimit(long homeId) {
        mModel.loadSceneNumLimit(homeId);
    }

    /**
     * Releases what the constructor set up: the event bus subscription, the model, both family
     * observers and the timer. It then destroys the scene manager obtained from TuyaHomeSdk.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (defualtBgs != null) {
            defualtBgs.clear();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mModel != null) {
            mModel.onDestroy();
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(observer);
            mAbsFamilyService.unRegisterFamilyUpdateToolBarObserver(updateToolBarObserver);
        }
        if (mCommandTimer != null) {
            mCommandTimer.cancel();
        }
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
    }


    public void deleteRecommendScene(long homeId, String ruleId) {
        // The recommendation list is refreshed only when the call reports true; a false result
        // leaves the view as is, and an error is only logged.
        mModel.deleteRecommendScene(homeId, ruleId, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    mView.updateRecommend();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.e(TAG, errorMessage);
            }
        });
    }

    /**
     * Records a statistics event, then leaves the actual disable request to the model.
     */
    public void disableSmart(String sceneId) {
        if (null != statService) statService.event("234cd330202851f8115d740f5df0423b");
        mModel.disableSmart(sceneId);
    }

    public void enableSmart(String sceneId) {
        if (null != statService) statService.event("7459a8c7154929a2c2b94352b0720fc6");
        mModel.enableSmart(sceneId);
    }

    @Override
    public void onEvent(SceneTabSwitchModel sceneTabSwitchModel) {
        mView.switchTabByPos(sceneTabSwitchModel.type, false);
    }

    @Override
    public void onEventMainThread(EnabelDisableSamrtModel sceneBean) {
        mView.showEnableDialog(sceneBean.getSceneId(), sceneBean.isAutoType());
    }


    /**
     * Falls back to false when the shared toolbar has no config.
     */
    public boolean showFamilyManageOnly() {
        TuyaHomeToolbarConfig config = TuyaHomeToolbar.getDefault().getConfig();
        if (config != null) {
            return config.showFamilyManageOnly();
        }
        return false;
    }

    public AbsFamilyService mAbsFamilyService;

    /**
     * Stays 0 until the family count message arrives, and updateFamilyName treats any value of 1
     * or less as a single family.
     */
    public int mCurrentFamilies = 0;

    /**
     * On a family shift the title is updated and the view goes back to tab 0; removal and
     * available-family notifications leave the view unchanged.
     */
    public OnFamilyChangeExObserver2 observer = new OnFamilyChangeExObserver2() {

        @Override
        public void onFamilyShift(long oldFamilyId, String newFamilyName) {
            mView.updateFamilyName(newFamilyName);
            mView.switchTabByPos(0, true);
        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String homeName, boolean isMine) {


        }

        @Override
        public void onCurrentFamilyNameChanged(String newFamilyName) {
            mView.updateFamilyName(newFamilyName);
        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> homeBeans, FusionHomeBean currentFamily) {

        }

        @Override
        public void onNotifyNoneFamily(boolean isAdmin) {

        }

        @Override
        public void onNotifyNoneFamily() {

        }
    };

    /**
     * Shows or hides the family title whenever the family service asks the toolbar to update.
     */
    public OnFamilyUpdateToolBarObserver updateToolBarObserver = new OnFamilyUpdateToolBarObserver() {
        @Override
        public void onToolbarUpdate(boolean show) {
            mView.isShowFaimlyTitle(show);
        }
    };

    /**
     * 场景推荐
     */
    public void getHomeRecommendData(long homeId) {
        // Because the default is true, recommendations keep loading until the flag is stored as
        // false; a null result leaves the view untouched.
        if (PreferencesUtil.getBoolean(SCENE_NEVER_SHOW, true)) {
            mModel.getHomeRecommendData(homeId, new ITuyaSceneResultCallback<List<SmartSceneBean>>() {
                @Override
                public void onSuccess(List<SmartSceneBean> result) {
                    if (result != null) {
                        mView.updateRecommendData(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    LogUtil.e(TAG, errorMessage);
                }
            });
        }
    }

    public void onHeaderClicked() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "personal_info"));
    }

    /**
     * Routes to the speech page first, then records a statistics event only if a StatService is
     * found.
     */
    public void onSpeechClick() {
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "speech"));
        MicroServiceManager serviceManager = MicroContext.getServiceManager();
        StatService service = (StatService) serviceManager.findServiceByInterface(StatService.class.getName());
        if (null != service) service.event("44roGFQqs6YEKgldNr01u");
    }

    /**
     * Picks the first home whose id equals the family service's current id and takes the title and
     * community layout from it; if none matches, nothing changes. On error it falls back to
     * updateFamilyName, which reads the home through TuyaHomeSdk instead.
     */
    public void queryCurrentHome() {
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homes) {
                if (null != homes && homes.size() > 0) {

                    for (FusionHomeBean homeBean : homes) {
                        // 判断是否和存入的homeId一致
                        if (mAbsFamilyService.getCurrentHomeId() == homeBean.getHomeId()) {
                            mView.updateFamilyName(homeBean.getName());
                            mView.showHomeSceneView(homeBean.isCommunity());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                updateFamilyName();
            }
        });
    }


    /**
     * Does nothing without a family service, with a current home id of 0, or when the home bean is
     * missing. Example: mCurrentFamilies = 1, the home still carries the default name and has no
     * rooms, so the title is hidden. With one room, or with mCurrentFamilies = 2, the name is
     * shown instead.
     */
    public void updateFamilyName() {
        if (mAbsFamilyService != null && 0 != mAbsFamilyService.getCurrentHomeId()) {
            HomeBean mHomeBean = TuyaHomeSdk.newHomeInstance(mAbsFamilyService.getCurrentHomeId()).getHomeBean();
            if (mHomeBean == null) {
                return;
            }
            // In family-manage-only mode the name is always shown and the default-name check is
            // skipped.
            if (showFamilyManageOnly()) {
                mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
                return;
            }
            if (TextUtils.equals(mAbsFamilyService.getCurrentHomeName(), mActivity.getString(R.string.ty_home_default_home_name)) && mCurrentFamilies <= 1) {
                if (!mHomeBean.getRooms().isEmpty()) {
                    mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
                } else {
                    mView.isShowFaimlyTitle(false);
                }
            } else {
                mView.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
            }
        }
    }


    /**
     * handleMessage maps the banner result codes to either the banner layer or the new-scene mask.
     */
    public void getSceneGuideBanner() {
        mModel.getSceneGuideBanner();
    }

    /**
     * 进入排序场景
     */
    public void showSortScene(int type) {
        // The statistics event is sent before any check, so it is recorded even when the home id
        // is 0 or the bean is missing and nothing opens.
        if (null != statService) statService.event("4JCV9KIyRh5GDTnfazwPP");

        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        HomeBean bean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (bean == null) {
            return;
        }
        // Admins open the sort screen for manual or smart scenes, other type values do nothing,
        // and non-admins see the no-permission dialog.
        if (bean.isAdmin()) {
            if (type == TYPE_SCENE_MANUAL) {
                gotoSortActivity(TYPE_SCENE_MANUAL);
            } else if (type == TYPE_SCENE_SMART) {
                gotoSortActivity(TYPE_SCENE_SMART);
            }
        } else {
            mView.showNoPermissionDialog();
        }
    }

    /**
     * Any type other than TYPE_SCENE_MANUAL sends the smart-scene statistics event. The type goes
     * to the sort screen under the extra key type, using the same 0-for-manual convention as
     * SceneSortPresenter.getSceneList.
     */
    public void gotoSortActivity(int type) {
        if (type == TYPE_SCENE_MANUAL) {
            if (null != statService) statService.event("4CaLmZEldK93aOKPRq9YV");
        } else {
            if (null != statService) statService.event("4rq8QbbcR31aS27nxmkc3");
        }
        Intent intent = new Intent(mActivity, SceneSortActivity.class);
        intent.putExtra("type", type);
        ActivityLauncher.launch(mActivity, intent, 3, false);
    }

    public Timer mCommandTimer;

    /**
     * The home id is passed as read, even when it is 0, under the bundle key homeId for the scene
     * log page.
     */
    public void gotoSceneLogActivity() {
        long homeId = SceneUtil.getHomeId();

        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(new UrlBuilder(mActivity, "scene_log_list").putExtras(bundle));
    }

    public final SceneEditService mSceneEditService;

    /**
     * Handler for IconUpdateEvent that asks the view to refresh its icons.
     */
    public void onEvent(IconUpdateEvent event) {
        mView.updateIcon();
    }

    /**
     * The first tip shows a toast and sets the static flag. Tips arriving in the next 1000 ms are
     * dropped until the delayed task clears the flag, and the window spans every presenter
     * instance.
     */
    @Override
    public void onEvent(EventSceneSaveTipsModel sceneTabSwitchModel) {

        if(isShowToast){
            return;
        }else {
            isShowToast=true;
        }

        TYToast.showIcon(mActivity,sceneTabSwitchModel.getMsg(), ToastIcon.ATTENTION);
        ThreadEnv.global().executeDelay(new Runnable() {
            @Override
            public void run() {
                isShowToast = false;
            }
        }, 1000L);

    }
}
