/*
 * Drives a device-category picker. It asks the model for level-1 categories, turns each level-2
 * list into grid rows for the view, and routes a chosen third-level product to the right pairing
 * screen. Model results come back as messages to the presenter's handler, where handleMessage
 * switches on the message code and updates the view. Once a level-1 code's level-2 list is
 * fetched, it is saved to disk, and the shared isRead set lets later tab switches read it from
 * disk first. The static gotoTipActivity methods do the routing: per-channel flows first, then a
 * generic path keyed on the product's first link mode and on whether the home already has a
 * matching gateway.
 */
package com.tuya.smart.activator.device.list.contract.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.activator.fusion.sdk.bean.DeviceResetInfoBean;
import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean;
import com.tuya.activator.fusion.sdk.jd.TuyaFusionJdManager;
import com.tuya.activator.fusion.sdk.ym.YMSdk;
import com.tuya.activator.fusion.sdk.ym.jsinterface.YMJSInterface;
import com.tuya.activator.fusion.sdk.ym.model.TuyaFusionYMModel;
import com.tuya.activator.fusion.ui.api.ActivatorFusionUi;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.device.list.R;
import com.tuya.smart.activator.device.list.constant.ConfigModeEnum;
import com.tuya.smart.activator.device.list.contract.model.NDeviceTypeModel;
import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel;
import com.tuya.smart.activator.device.list.contract.view.IDeviceTypeView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody;
import com.tuya.smart.activator.ui.kit.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.activator.ui.kit.bean.GrideData;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity;
import com.ralranor.activator.sdk.ys.business.YSActivatorModel;
import com.ralranor.activator.sdk.ys.utils.YSUtil;
import com.ralranor.zhcommon.bean.AccessTokenResponse;
import com.zh.smart.statistic.constant.ConfigEntrance;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BizEvent;
import unnamed.KeyValueCache;
import unnamed.YmJsBridge;
import unnamed.ActivityLauncher;
import unnamed.DpStatisticsManager;

public class DeviceTypePresenter extends BasePresenter {

    public static final String TAG = DeviceTypePresenter.class.getSimpleName();

    public Context mContext;
    public IDeviceTypeView mView;
    /**
     * Built in the constructor with this presenter's handler. Every request method here goes
     * through it, and its replies land in handleMessage.
     */
    public INDeviceTypeModel inDeviceTypeModel;

    /**
     * Static, so every presenter instance shares it for the life of the process. It holds the
     * level-1 codes whose level-2 list has been written to disk, and queryCategoryLevel2Data uses
     * it to choose between a disk read and a fresh request.
     */
    public static Set<String> isRead = new HashSet<>();

    /**
     * Parallel lists filled together by getDefaultShowData. Index i in each list belongs to the
     * same level-1 bean, and a tab position from the view is used as that index.
     */
    public List<String> level1Names = new ArrayList<>();
    public List<String> level1Codes = new ArrayList<>();
    public List<Integer> level1Types = new ArrayList<>();
    /**
     * Index of the level-1 tab whose level-2 list is shown. queryDefaultShowData resets it to 0
     * because the first tab's list is loaded along with the level-1 data.
     */
    public int currentLevel1Index;

    /**
     * Static copy of the latest presenter's view, so the static routing methods can show tips and
     * loading. Each constructor overwrites it, and onDestroy clears it only when it still holds
     * this presenter's view, so a newer screen's view is not dropped.
     */
    public static IDeviceTypeView mFinalView;


    /**
     * mContext is handed to static routing paths, some of which cast it to Activity, for example
     * the single-gateway dialog. The presenter registers on the SDK event bus here and unregisters
     * in onDestroy; onEvent receives BizEvent posts while it is registered.
     */
    public DeviceTypePresenter(Context context, IDeviceTypeView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
        mFinalView = view;
        this.inDeviceTypeModel = new NDeviceTypeModel(mContext, mHandler);

        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Shows the loading indicator and requests level-1 categories. On error the 1011111 handler
     * hides the indicator; on success it is hidden once the first tab's level-2 grid is shown.
     */
    public void queryDefaultShowData() {
        ProgressUtil.showLoading(mContext, R.string.loading);
        inDeviceTypeModel.requestCategoryLevel1Data();
        // Setting this to 0 makes a later queryCategoryLevel2Data(0) return early, since tab 0's
        // list is filled from the model's cache when 1021111 arrives.
        currentLevel1Index = 0;
    }

    /**
     * A null bean returns quietly, so no loading indicator appears. The three getMemoryCache calls
     * run before the detail request. When the detail comes back as 1061111, the handler reads the
     * cable and wifi gateway beans back from the model and passes them to gotoTipActivity.
     */
    public void gotoConfigTipsView(CategoryLevelThirdBean bean, String codeUUID, int tagType, String tagCode) {
        if (bean == null) {
            return;
        }
        inDeviceTypeModel.getMemoryCacheThirdDetailData(tagType, tagCode);
        inDeviceTypeModel.getMemoryCacheCableGatewayBean();
        inDeviceTypeModel.getMemoryCacheWifiGatewayBean();

        ProgressUtil.showLoading(mContext, R.string.loading);
        inDeviceTypeModel.requestCategoryLevel3DataDetail(bean, codeUUID, tagType, tagCode);
    }


    /**
     * Each result the model posts to mHandler lands here. msg.obj is cast to Result before the
     * switch, so every code handled here must carry one. Returning true marks the message handled;
     * unknown codes go to the base presenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        final Result result = (Result) msg.obj;
        switch (msg.what) {
            // Level-1 list: fills the tab names, then shows the first tab's level-2 grid from the
            // model's cached level-2 data for that code instead of issuing a request.
            case 1021111: {
                List<CategoryLevelOneBean> levelOneBeans = (List<CategoryLevelOneBean>) result.obj;
                getDefaultShowData(levelOneBeans);
                if (levelOneBeans.size() > 0) {
                    CategoryLevelOneBean levelOneBean = levelOneBeans.get(0);
                    List<CategoryLevelTwoBean> levelTwoBeans = inDeviceTypeModel.getCacheCategoryLevel2Data(levelOneBean.getLevel1Code(), 1);
                    getCategoryLevel2ShowData(levelTwoBeans);
                }
                break;
            }
            // Error path: passes the code and text to the view and hides the indicator if a
            // request left it showing.
            case 1011111: {
                mView.getErrMsg(result.getErrorCode(), result.getError());
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                break;
            }
            // A level-2 list paired with its level-1 code, coming either from the network or from
            // the disk callback in queryCategoryLevel2Data.
            case 1041111:
                Pair<String, List<CategoryLevelTwoBean>> level2 = (Pair<String, List<CategoryLevelTwoBean>>) result.obj;
                List<CategoryLevelTwoBean> listObj = level2.second;
                getCategoryLevel2ShowData(listObj);

                // The list is stored under the level-1 code it was requested for, which comes
                // paired with it. A disk-loaded list posted back as 1041111 is saved again under
                // the same code.
                isRead.add(level2.first);
                ZhCacheManager.getInstance().saveToDisk(level2.first, listObj);
                break;

            // Detail for a tapped grid item. The item's tag code goes into the chargeUrl slot so
            // gotoTipActivity can compare it with the scan tag. gatewayUuid is null and needFinish
            // is false, so this screen stays open on the generic paths.
            case 1061111:
                GrideData gridData = (GrideData) result.obj;
                gotoTipActivity(mContext, gridData.getCategoryLevelThirdBean(), inDeviceTypeModel.getCacheCableGatewayBean(), inDeviceTypeModel.getCacheWifiGatewayBean(), null, gridData.getTagCode(), false);
                break;
            case 1081111:
                // Guide info is handed straight to the view as the second guide step.
                TyGuideInfoBean infoBean = (TyGuideInfoBean) result.obj;
                mView.showGuideSecond(infoBean);
                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Builds the grid rows, shows them, then hides the indicator. Both the level-1 load and a tab
     * switch end their loading here.
     */
    private void getCategoryLevel2ShowData(List<CategoryLevelTwoBean> mList) {
        List<GrideData> gridDataList = parseLevel2Data(mList);
        mView.showCategoryLevel2(gridDataList);

        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    /**
     * On null or empty input, the old names, codes and types are kept and the view is not updated.
     */
    private void getDefaultShowData(List<CategoryLevelOneBean> mList) {
        if (mList == null || mList.isEmpty()) return;
        level1Names.clear();
        level1Codes.clear();
        level1Types.clear();

        // Example: beans A (code a1) and B (code b1) give names [A, B] and codes [a1, b1], so tab
        // position 1 maps to code b1.
        for (CategoryLevelOneBean bean : mList) {
            level1Names.add(bean.getName());
            level1Codes.add(bean.getLevel1Code());
            level1Types.add(bean.getType());
        }
        mView.showCategoryLevel1(level1Names);
    }

    /**
     * Teardown order: clear the target category set in gotoTipActivity, drop the static view only
     * if it is this one, clear the model's memory cache, leave the event bus, then release the JS
     * bridge that the ym web flow registers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivatorContext.INSTANCE.setTargetActivatorCategory(null);
        if (mFinalView == mView) {
            mFinalView = null;
        }
        inDeviceTypeModel.cleanMemoryCache();
        TuyaSdk.getEventBus().unregister(this);
        YmJsBridge.release(YMJSInterface.getInstance());
    }

    /**
     * Switching to the tab already shown does nothing. Example: tapping tab 2 sets
     * currentLevel1Index to 2 and starts a load; tapping tab 2 again returns at once.
     */
    public void queryCategoryLevel2Data(final int position) {
        if (position == currentLevel1Index) {
            return;
        }
        currentLevel1Index = position;
        final String code = level1Codes.get(position);
        // A code in isRead was saved to disk earlier, possibly by another presenter since the set
        // is static. The disk read is tried first, and a network request is the fallback.
        if (isRead.contains(code)) {
            ZhCacheManager.getInstance().loadListFromDisk(code,
                    CategoryLevelTwoBean.class, new ZhCacheManager.AsyncListen<ArrayList<CategoryLevelTwoBean>>() {
                        @Override
                        public void onFailed(String message) {
                            try {
                                ProgressUtil.showLoading(mContext, R.string.loading);
                                inDeviceTypeModel.requestCategoryLevel2Data(code, 1);
                            } catch (Exception e) {
                                // 缓存读取失败后的重新请求出错时忽略
                            }
                        }

                        @Override
                        public void onSuccess(ArrayList<CategoryLevelTwoBean> errorData) {
                            Message msg = mHandler.obtainMessage(1041111);
                            msg.obj = new Result(new Pair<>(code, errorData));
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            // Not cached yet, so it is fetched from the network. The 1041111 handler will show the
            // grid and record the code in isRead.
            ProgressUtil.showLoading(mContext, R.string.loading);
            inDeviceTypeModel.requestCategoryLevel2Data(level1Codes.get(position), 1);
        }
    }

    /**
     * Flattens level-2 groups into rows for a three-column grid. A header row spans 3 columns
     * (view type 0), and each product row spans 1 (view type 1).
     */
    private List<GrideData> parseLevel2Data(List<CategoryLevelTwoBean> mList) {
        List<GrideData> gridDataList = new ArrayList<>();
        if (mList == null || mList.isEmpty()) return gridDataList;

        for (CategoryLevelTwoBean levelTwoBean : mList) {
            // A group with a null item list is skipped whole, header included.
            if (levelTwoBean.getLevel3Items() == null) continue;
            // A group tagged "undefined" gets no header, only its product rows.
            if (!TextUtils.equals(levelTwoBean.getTagCode(), "undefined")) {
                GrideData gridData = new GrideData();
                gridData.setTitle(levelTwoBean.getName());
                gridData.setSpanCount(3);
                gridData.setViewType(0);
                gridDataList.add(gridData);
            }
            // Example: group X tagged "undefined" with 2 products and group Y tagged "t" with 3
            // products give 2 + (1 header + 3) = 6 rows. Each product row keeps its group's tag
            // code, which the 1061111 handler later passes on.
            for (CategoryLevelThirdBean levelThirdBean : levelTwoBean.getLevel3Items()) {
                GrideData gridData = new GrideData();
                gridData.setSpanCount(1);
                gridData.setViewType(1);
                gridData.setTagCode(levelTwoBean.getTagCode());
                gridData.setCategoryLevelThirdBean(levelThirdBean);
                gridDataList.add(gridData);
            }
        }
        return gridDataList;
    }

    public static void gotoTipActivity(Context context, CategoryLevelThirdBean levelThirdBean, CategoryLevelThirdBean cableGatewayTypeBean,
                                       CategoryLevelThirdBean wifiGatewayTypeBean, String gatewayUuid, boolean needFinish) {
        // Same routing with chargeUrl set to an empty string.
        gotoTipActivity(context, levelThirdBean, cableGatewayTypeBean, wifiGatewayTypeBean, gatewayUuid, "", needFinish);
    }

    /**
     * Routes a chosen product, and the order of checks matters. Loading is hidden first. The
     * yingshi, haixin and jd channels are handled next and return before any generic check. Sale
     * text, empty link modes or a match with the scan tag stop the rest. The ym channel is checked
     * after those, and every other product is routed by its first link mode alone. Several
     * branches cast context to Activity.
     */
    public static void gotoTipActivity(Context context, CategoryLevelThirdBean levelThirdBean, CategoryLevelThirdBean cableGatewayTypeBean,
                                       CategoryLevelThirdBean wifiGatewayTypeBean, String gatewayUuid, String chargeUrl, boolean needFinish) {
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        if (levelThirdBean == null) {
            return;
        }

        // yingshi channel: needs a signed-in fusion user. If that channel's SDK is already logged
        // in, its config screen starts at once. Otherwise an access token is fetched for the
        // user's copUid and the current IoT home id, stored, and then the screen starts.
        if (levelThirdBean.getChannel() != null && levelThirdBean.getChannel().equals("yingshi")) {
            FusionUser user = FusionSdk.getUserInstance().getUser();
            if (user == null) {
                DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, levelThirdBean.getChannel(), "", 0l, false, "FusionSdk.getUserInstance().getUser() = null");
                return;
            }
            YSActivatorModel ysActivatorModel = new YSActivatorModel(context, null);
            if (YSUtil.Companion.getInstance2().isLoggedIn()) {
                ysActivor(levelThirdBean, context);
                return;
            }
            String copUid = user.getCopUid();
            long iotCurrentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            ysActivatorModel.getAccessToken(copUid, "" + iotCurrentHomeId, new YSActivatorModel.YSModelCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    YSUtil.Companion.getInstance2().setYsToken(result);
                    ysActivor(levelThirdBean, context);
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    // On token failure the user sees a toast and a failed click is reported; no
                    // screen opens.
                    ToastUtil.showToast(context, "注册萤石账号失败: " + errorMsg);
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, levelThirdBean.getChannel(), "", 0l, false, "注册萤石账号失败, " + code + ":" + errorMsg);
                }
            });
            return;
        } else if (levelThirdBean.getChannel() != null && "haixin".equals(levelThirdBean.getChannel())) {
            // haixin channel: only a home role equal to 2 may go on, and any other role gets a tip
            // through the static view if one is alive. The allowed path opens a web page through
            // the common_webview route.
            long iotCurrentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            int role = TuyaHomeSdk.newHomeInstance(FusionSdk.getHomeManagerInstance().getTuyaHomeIdByIotId(iotCurrentHomeId)).getHomeBean().getRole();
            if (role != 2) {
                if (mFinalView != null) {
                    mFinalView.showTip(-1, "您无此权限，请联系家庭所有者进行设备绑定");
                }
                return;
            }
            String currentEnv = "https://api.example/third-app-center-h5/devicesList?channel=haixin&homeId=";
            // The page address depends on the app's package name. Three build package names each
            // pick their own host, any other name keeps the default, and the current IoT home id
            // is appended as the homeId value.
            try {
                String p = context.getPackageName();
                //获取packageName
                if ("com.example.home.uat".equals(p)) {
                    currentEnv = "https://api-uat.example/third-app-center-h5/devicesList?channel=haixin&homeId=";
                }
                if ("com.example.home.android.dev".equals(p)) {
                    currentEnv = "https://api-dev.example/third-app-center-h5/devicesList?channel=haixin&homeId=";
                }
                if ("com.example.home.android.test".equals(p)) {
                    currentEnv = "https://api-test.example/third-app-center-h5/devicesList?channel=haixin&homeId=";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentEnv += iotCurrentHomeId;
            Bundle bundle = new Bundle();
            bundle.putString("url", currentEnv);
            UrlRouter.execute(UrlRouter.makeBuilder(context, "common_webview", bundle));
            return;
        } else if (levelThirdBean.getChannel() != null && levelThirdBean.getChannel().equals("jd")) {
            // jd channel: the account token is checked first. If it is valid, the loading view is
            // shown and the product description for the third-party pid is fetched. On success the
            // fusion UI launches with that description and the current activity is finished. A
            // false check result is only reported, and an error shows its message as a toast.
            TuyaFusionJdManager.getInstance().checkAccountToken(new ITuyaResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        if (mFinalView != null) {
                            mFinalView.showLoading();
                        }
                        TuyaFusionJdManager.getInstance().getProductDec(levelThirdBean.getThirdPid(), new Business.ResultListener<FusionDeviceInfoBean>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, FusionDeviceInfoBean model, String errorMessage) {
                                if (mFinalView != null) {
                                    mFinalView.hideLoading();
                                }
                                // Failure hides loading, shows a no-product-info toast and reports
                                // the pid.
                                String errorTip = context.getResources().getString(R.string.xhzj_fusion_device_no_prduct_info_error_tip);
                                TYToast.show(context, errorTip);
                                DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, levelThirdBean.getChannel(), "pid:"+levelThirdBean.getThirdPid(), 0l, false, errorTip);
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, FusionDeviceInfoBean model, String errorMessage) {
                                if (mFinalView != null) {
                                    mFinalView.hideLoading();
                                }
                                List<DeviceResetInfoBean> bean = model.getResetInfoBean();
                                for (DeviceResetInfoBean item : bean) {
                                }
                                ActivatorFusionUi.INSTANCE.launch(context, levelThirdBean, null,
                                        false, -1, model);
                                ((Activity) context).finish();
                            }
                        });
                    } else {
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, levelThirdBean.getChannel(), "", 0l, false, "check jd AccountToken failed, onSuccess return false");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    TYToast.show(context, errorMessage);
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, levelThirdBean.getChannel(), "", 0l, false, "check jd AccountToken failed, " + errorCode + ":" + errorMessage);
                }
            });
            return;
        }

        // A product with sale text gets a notice that closes after 1000 ms and is not paired.
        if (!TextUtils.isEmpty(levelThirdBean.getSale())) {
            showUserNoticeDialog(context, levelThirdBean.getSale(), 1000);
            DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "tuya", "", 0l, false, levelThirdBean.getSale());
            return;
        }

        List<Integer> linkModeTypes = levelThirdBean.getLinkModeTypes();
        // With no link modes there is nothing to route on, so the click is reported as failed.
        if (linkModeTypes == null || linkModeTypes.isEmpty()) {
            DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, "tuya", "", 0l, false, "link modes in levelThirdBean is empty");
            return;
        }

        // Stored as the target category before any launch; onDestroy sets it back to null.
        ActivatorContext.INSTANCE.setTargetActivatorCategory(levelThirdBean);
        // Only the first link mode decides the path; later entries in the list are not read.
        int linkMode = linkModeTypes.get(0);
        // chargeUrl holds a tag code here. A product whose tag equals the scan tag resource opens
        // the scanner instead of a pairing screen.
        if (context.getResources().getString(R.string.xhzj_zk_product_tag_code).equals(chargeUrl)) {//指定标签的产品进入扫码界面
            gotoScanActivity(context, needFinish);
            return;
        }
        ConfigModeEnum cableMode = ConfigModeEnum.ZIGSUB;
        ConfigModeEnum wifiMode = ConfigModeEnum.SUB433;
        // ym channel: allowed only for home roles 1 and 2, and it then needs a fusion user. An
        // access token is fetched for the user's copUid. If the response says the user is
        // authorized, the token is saved and pairing starts. Otherwise the product is parked in
        // sLevelThirdBean, a web page opens, the JS bridge is registered, and onEvent finishes the
        // flow.
        if (levelThirdBean.getChannel() != null && "ym".equals(levelThirdBean.getChannel())) {
            long iotCurrentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            int role = TuyaHomeSdk.newHomeInstance(FusionSdk.getHomeManagerInstance().getTuyaHomeIdByIotId(iotCurrentHomeId)).getHomeBean().getRole();
            if (role != 2 && role != 1) {
                if (mFinalView != null) {
                    mFinalView.showTip(-1, "您无此权限，请联系家庭所有者或管理员进行设备绑定");
                }
                return;
            }
            FusionUser user = FusionSdk.getUserInstance().getUser();
            if (user == null) {
                DpStatisticsManager.reportConfigEvent(ConfigEntrance.CLICK_CATEGORY, levelThirdBean.getChannel(), "", 0l, false, "FusionSdk.getUserInstance().getUser() = null");
                return;
            }
            String copUid = user.getCopUid();
            new TuyaFusionYMModel().getAccessToken(copUid, new Business.ResultListener<AccessTokenResponse>() {
                @Override
                public void onFailure(BusinessResponse response, AccessTokenResponse result, String errorMessage) {
                    ToastUtil.showToast(context, response.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse response, AccessTokenResponse result, String errorMessage) {
                    // Boolean.TRUE.equals treats a null isAuth as not authorized.
                    if (Boolean.TRUE.equals(result.isAuth())) {
                        YMSdk.saveUser(result.getAccessToken(), "");
                        ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, null, false, -1);
                    } else {
                        // Kept in a static field because the follow-up arrives later through
                        // onEvent, after this call has returned.
                        sLevelThirdBean = levelThirdBean;
                        // As in the haixin branch, the host is chosen by package name; here the
                        // address ends with the ym channel query instead of a home id.
                        String currentEnv = "https://api.example/third-app-center-h5/muscovite";
                        try {
                            String p = context.getPackageName();
                            if ("com.example.home.uat".equals(p)) {
                                currentEnv = "https://api-uat.example/third-app-center-h5/muscovite";
                            }
                            if ("com.example.home.android.dev".equals(p)) {
                                currentEnv = "https://api-dev.example/third-app-center-h5/muscovite";
                            }
                            if ("com.example.home.android.test".equals(p)) {
                                currentEnv = "https://api-test.example/third-app-center-h5/muscovite";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        currentEnv += "?channel=ym";
                        Bundle bundle = new Bundle();
                        bundle.putString("url", currentEnv);
                        UrlRouter.execute(UrlRouter.makeBuilder(context, "common_webview", bundle));
                        YmJsBridge.register(YMJSInterface.getInstance());
                    }
                }
            });
            return;
        }

        // Cable gateway mode (ZIGSUB): a given gatewayUuid pairs straight under that gateway.
        // Without one, a home device with Zigbee config leads to the gateway chooser. With no such
        // device, the user is asked to set up a gateway and is offered both gateway types when
        // both beans are present.
        if (linkMode == cableMode.getType()) {
            if (!TextUtils.isEmpty(gatewayUuid)) {
                ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, gatewayUuid, false, -1);
            } else {
                if (isHasActivedGateview()) {
                    gotoDeviceGatewayChooseActivity(context, cableMode.getType(), needFinish, levelThirdBean.getActivatorDes());
                } else {
                    remindToConfigGateway(context, cableGatewayTypeBean, wifiGatewayTypeBean, needFinish);
                }
            }

        } else if (linkMode == wifiMode.getType()) {
            // SUB433 mode follows the same shape, but it checks for a device with sub-piece config
            // and offers only the wifi gateway bean.
            if (!TextUtils.isEmpty(gatewayUuid)) {
                ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, gatewayUuid, false, -1);
            } else {
                if (isHasActived433Gateview()) {
                    gotoDeviceGatewayChooseActivity(context, wifiMode.getType(), needFinish, levelThirdBean.getActivatorDes());
                } else {
                    remindToConfigGateway(context, wifiGatewayTypeBean, needFinish);
                }
            }

        } else {
            // Any other link mode launches pairing directly with no gateway; the current activity
            // is finished only when needFinish is set.
            ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, null, false, -1);
            if (needFinish) {
                ((Activity) context).finish();
            }
        }

    }

    /**
     * Same generic routing as the seven-argument form, without its channel branches and without
     * statistics reports. It checks sale text, then link modes, then the scan tag, and the first
     * link mode decides the rest.
     */
    public static void gotoTipActivity(Context context, CategoryLevelThirdBean levelThirdBean, CategoryLevelThirdBean cableGatewayTypeBean,
                                       CategoryLevelThirdBean wifiGatewayTypeBean, String gatewayUuid, String chargeUrl, boolean needFinish, boolean isNewMode) {
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        if (levelThirdBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(levelThirdBean.getSale())) {
            showUserNoticeDialog(context, levelThirdBean.getSale(), 1000);
            return;
        }

        List<Integer> linkModeTypes = levelThirdBean.getLinkModeTypes();
        if (linkModeTypes == null || linkModeTypes.isEmpty()) {
            return;
        }

        ActivatorContext.INSTANCE.setTargetActivatorCategory(levelThirdBean);
        int linkMode = linkModeTypes.get(0);
        if (context.getResources().getString(R.string.xhzj_zk_product_tag_code).equals(chargeUrl)) {//指定标签的产品进入扫码界面
            gotoScanActivity(context, needFinish);
            return;
        }
        ConfigModeEnum cableMode = ConfigModeEnum.ZIGSUB;
        ConfigModeEnum wifiMode = ConfigModeEnum.SUB433;

        if (linkMode == cableMode.getType()) {
            if (!TextUtils.isEmpty(gatewayUuid)) {
                ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, gatewayUuid, false, -1);
            } else {
                if (isHasActivedGateview()) {
                    gotoDeviceGatewayChooseActivity(context, cableMode.getType(), needFinish, levelThirdBean.getActivatorDes());
                } else {
                    remindToConfigGateway(context, cableGatewayTypeBean, wifiGatewayTypeBean, needFinish);
                }
            }

        } else if (linkMode == wifiMode.getType()) {
            if (!TextUtils.isEmpty(gatewayUuid)) {
                ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, gatewayUuid, false, -1);
            } else {
                if (isHasActived433Gateview()) {
                    gotoDeviceGatewayChooseActivity(context, wifiMode.getType(), needFinish, levelThirdBean.getActivatorDes());
                } else {
                    remindToConfigGateway(context, wifiGatewayTypeBean, needFinish);
                }
            }

        } else {
            ActivatorUiBody.INSTANCE.launch(context, levelThirdBean, null, false, -1);
            if (needFinish) {
                ((Activity) context).finish();
            }
        }

    }


    /**
     * 检查当前家庭是否激活过 433 网关
     */
    public static boolean isHasActived433Gateview() {
        // Scans the devices in the current home and returns true on the first one with
        // hasConfigSubpieces; a home with no devices gives false.
        long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<DeviceBean> devs = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
        for (DeviceBean dev : devs) {

            if (dev.hasConfigSubpieces()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查当前家庭是否激活过 Zigbee 网关
     */
    public static boolean isHasActivedGateview() {
        // Same scan using hasConfigZigbee; this one gates the ZIGSUB path.
        long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        List<DeviceBean> devs = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
        for (DeviceBean dev : devs) {
            if (dev.hasConfigZigbee()) {
                return true;
            }
        }

        return false;
    }


    /**
     * 提示连接网关，有线和无线网关都可用时让用户选择
     */
    @SuppressLint("JavaChineseString")
    public static void remindToConfigGateway(final Context context, CategoryLevelThirdBean cableGatewayTypeBean,
                                             CategoryLevelThirdBean wifiGatewayTypeBean, final boolean needFinish) {
        // With both beans, a choice dialog appears where index 0 launches the cable gateway and
        // index 1 the wifi gateway, and cancel finishes the activity when needFinish is set. With
        // one bean, the single-gateway dialog is shown for that bean. With neither, no dialog
        // appears.
        if (wifiGatewayTypeBean != null && cableGatewayTypeBean != null) {
            final CategoryLevelThirdBean finalCableGatewayTypeBean = cableGatewayTypeBean;
            final CategoryLevelThirdBean finalWifiGatewayTypeBean1 = wifiGatewayTypeBean;
            FamilyDialogUtils.showChooseDialog(context, context.getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content),
                    new String[]{context.getString(R.string.ty_activator_config_cable_gateway), context.getString(R.string.ty_activator_config_wifi_gateway)},
                    false, new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int which) {
                            if (which == 0) {
                                gotoConnectWcGatewayActivity(context, finalCableGatewayTypeBean, needFinish);
                            } else if (which == 1) {
                                gotoConnectWifiGatewayActivity(context, finalWifiGatewayTypeBean1, needFinish);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (needFinish) {
                                ((Activity) context).finish();
                            }
                        }
                    });
        } else if (wifiGatewayTypeBean != null) {
            remindToConfigGateway(context, wifiGatewayTypeBean, needFinish);

        } else if (cableGatewayTypeBean != null) {
            remindToConfigGateway(context, cableGatewayTypeBean, needFinish);
        }
    }

    /**
     * 提示连接网关的弹窗
     */
    @SuppressLint("JavaChineseString")
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean wrapper, final boolean finish) {
        // context is cast to Activity for the dialog. Confirm launches pairing for the given bean,
        // which may be a cable gateway bean when called from the two-bean form. Cancel only
        // finishes the activity when asked.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.ty_config), context.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (wrapper != null) {
                            gotoConnectWifiGatewayActivity(context, wrapper, finish);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (finish) {
                            ((Activity) context).finish();
                        }
                    }

                });

    }

    public static void gotoConnectWcGatewayActivity(Context context, CategoryLevelThirdBean typeBean, boolean finish) {
        // A null bean launches nothing and does not finish the activity.
        if (typeBean == null) {
            return;
        }
        ActivatorUiBody.INSTANCE.launch(context, typeBean, null, false, -1);
        if (finish) {
            ((Activity) context).finish();
        }
    }

    public static void gotoConnectWifiGatewayActivity(Context context, CategoryLevelThirdBean wrapper, boolean finish) {
        // Same launch as gotoConnectWcGatewayActivity; a null bean returns without finishing.
        if (wrapper == null) {
            return;
        }
        ActivatorUiBody.INSTANCE.launch(context, wrapper, null, false, -1);
        if (finish) {
            ((Activity) context).finish();
        }
    }

    public static void gotoDeviceGatewayChooseActivity(Context context, int linkMode, boolean finish, String activatorDes) {
        // Hands the link mode type and the product's activator description to the gateway chooser.
        // The launcher receives the caller as an Activity along with the finish flag.
        Intent intent = new Intent(context, DeviceGatewayChooseActivity.class);
        intent.putExtra("extra_device_config_type", linkMode);
        intent.putExtra("gateway_activator_des", activatorDes);
        ActivityLauncher.startActivity((Activity) context, intent, 3, finish);
    }

    /**
     * 展示提示信息弹窗，timeout 毫秒后自动关闭
     */
    public static void showUserNoticeDialog(Context context, String content, long timeout) {
        // The Handler created below binds to the calling thread's looper, so this must be called
        // on a thread that has one, normally the main thread.
        final Dialog userNoticeDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.config_user_notice_layout, null);
        TextView tv_user_notice = view.findViewById(R.id.tv_user_notice_content);
        if (!TextUtils.isEmpty(content)) {
            tv_user_notice.setText(content);
        }
        userNoticeDialog.setContentView(view);
        // Touching outside does not close it, so the notice stays up until the timeout unless it
        // is dismissed some other way.
        userNoticeDialog.setCanceledOnTouchOutside(false);
        userNoticeDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips a dialog that was already closed before the timeout
                // fired.
                if (userNoticeDialog.isShowing()) {
                    userNoticeDialog.dismiss();
                }
            }
        }, timeout);
    }

    public static void gotoScanActivity(Context context, boolean finish) {
        // Opens the scan route with a qrcode source marker.
        Bundle bundle = new Bundle();
        bundle.putString("extra_source_from", "qrcode");
        UrlRouter.execute(UrlRouter.makeBuilder(context, "scan").putExtras(bundle));
    }

    public void judgeConfigGuideSecond() {
        // Skips the request once the config_guide_step flag is stored.
        if (KeyValueCache.hasFlag("config_guide_step")) return;
        inDeviceTypeModel.judgeConfigGuideSecond();
    }

    public static void ysActivor(CategoryLevelThirdBean levelThirdBean, Context context) {
        // Starts the yingshi channel's config chooser with the product's third-party pid; the
        // other arguments are fixed.
        YSConfigChooseActivity.companion.start(context, "", "", levelThirdBean.getThirdPid(), true, "");
    }

    /**
     * Product parked by the ym web flow, then read and cleared by onEvent. Because it is static,
     * every presenter shares it.
     */
    public static CategoryLevelThirdBean sLevelThirdBean = null;

    /**
     * Event-bus callback, active between the constructor and onDestroy. Only events whose bizType
     * matches the ym JS interface count. For those, open pages get a close event, pairing launches
     * with the parked product, and the field is cleared so a repeated event finds null.
     */
    public void onEvent(BizEvent model) {
        if (TextUtils.equals(model.bizType, YMJSInterface.getInstance().myBizType())) {
            TuyaConfigEventSender.sentCloseAllPageEvent("close_webview");
            ActivatorUiBody.INSTANCE.launch(mContext, sLevelThirdBean, null, false, -1);
            sLevelThirdBean = null;
        }
    }

}
