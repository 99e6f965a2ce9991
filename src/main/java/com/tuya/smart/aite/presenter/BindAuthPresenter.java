/*
 * Pairs a gateway with the current home and then registers the QR code and talk id with the cloud,
 * reporting each step to an IBindAuthView. active() runs a local network search with a countdown,
 * and a gateway whose id matches mGwId is handed through mHandler to handleMessage, which fetches
 * an activation token (config) and starts activation (startConfig). A successful activation leads
 * to zkAuth and sendQrAndTalkIdToCloud. configZH is a second path that uses the activator manager
 * from ServiceLocator, or skips activation when the QR code already marks the device active. SDK
 * callbacks post message codes to mHandler rather than touching the flow directly, and the flags
 * hasScanDevice, isInActive and hasStop guard repeated or late events.
 */
package com.tuya.smart.aite.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.R;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.callback.IDataCallBack;
import com.tuya.smart.activator.core.api.callback.IDataResponse;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.aite.manager.AtSipManager;
import com.tuya.smart.aite.model.AiteAuthModel;
import com.tuya.smart.aite.view.IBindAuthView;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.zh.smart.statistic.constant.ConfigEntrance;
import com.selvelio.zhsdk.callback.OnActivatorListener;
import com.selvelio.zhsdk.manager.IZhActivatorManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.jetbrains.annotations.NotNull;

import unnamed.ServiceLocator;
import unnamed.DpStatisticsManager;

public class BindAuthPresenter extends BasePresenter {

    public static final String TAG = "BindAuthPresenter";
    /**
     * Used both as the countdown length in seconds for startTimer and as the activation timeout
     * given to the builder.
     */
    public static final long TIMEOUT = 120L;
    /**
     * Message codes that SDK callbacks post to mHandler; handleMessage turns each one into a view
     * call.
     */
    public static  final int MSG_SHOW_BIND_DEVICE_EXIST = 9001;
    public static final int MSG_START_CONFIG = 9002;
    public static final int MSG_ACTIVE_ERROR = 9005;
    public static final int MSG_ACTIVE_ERROR_OBJ = 9007;
    public static final int MSG_TOKEN_IS_EMPTY = 9003;
    public static final int MSG_GET_TOKEN_ERROR = 9004;
    public static final int MSG_AUTH_ERROR = 9006;

    /**
     * Step codes; the ones used here reach the view as the first argument of showBindError.
     */
    public static final int STEP_NONE = 0; /* 停止监测 */
    public static final int STEP_SCAN_SEARCH = 1;/* 搜索设备 */
    public static final int STEP_CONFIG_GET_TOKEN = 2;/* 获取配网参数 */
    public static final int STEP_CONFIG_FIND = 3; /* 发现设备 */
    public static final int STEP_CONFIG_BIND = 4; /* 绑定设备 */
    public static final int STEP_CONFIG_INIT = 5; /* 初始化功能设置 */
    public static final int STEP_SERACH_TIMEOUT = 6;//超时
    public static final int STEP_GET_TOKEN_FAIL = 7; //获取配网参数失败
    public static final int STEP_ACTIVE_FAIL = 8;//激活失败
    public static final int STEP_FINISH_ACTIVITY = 9;//激活完成，关闭页面
    public static final int STEP_FAIL_EXIST_DEVICE = 16;//设备已存在
    public static final int STEP_ACTIVE_TIMEOUT = 17;//配网超时
    //tuya
    public ITyLocalNetworkSearchManager mLocalSearcher;
    public ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
    public IBindAuthView mView;
    public Context mContext;

    /**
     * Set once activation has been started, so onDestroy knows whether the active manager needs
     * stopping.
     */
    public boolean isInActive;
    /**
     * Seconds left in the countdown; startTimer resets it to TIMEOUT and each tick subtracts one.
     */
    public long time;
    public ITyActiveManager mITyActiveManager;
    /**
     * True once a matching gateway has been taken for configuration; it blocks further
     * MSG_START_CONFIG messages and chooses between the retry dialog and the timeout error when
     * the countdown ends.
     */
    public boolean hasScanDevice;
    public AiteAuthModel mAiteAuthMode;
    public String mTalkId;
    public String mQrCode;
    public String mGwId;
    /**
     * Fixed when the presenter is built, so every elapsed time sent to the statistics measures
     * from construction, even after the timer restarts.
     */
    public final long startTime = System.currentTimeMillis();
    /**
     * Keeps stopConfig from calling stopActive more than once.
     */
    public boolean hasStop;
    /**
     * Kept so stopTimer can remove this exact runnable from mHandler; it stays null until
     * startTimer first runs.
     */
    private Runnable mTimerRunnable;


    /**
     * Keeps the arguments for later use: gwId filters search results, while qrCode and talkId are
     * what gets sent to the cloud.
     */
    public BindAuthPresenter(Context context,IBindAuthView view,String talkId,String qrCode,String gwId){
        mContext = context;
        this.mView = view;
        mTalkId =talkId;
        mQrCode =qrCode;
        mGwId = gwId;
        mAiteAuthMode = new AiteAuthModel();
    }


    /**
     * Only stops an existing searcher; it is safe to call before active() has created one.
     */
    private void destroySearcher(){
        if (mLocalSearcher != null) {
            mLocalSearcher.stopSearch();
        }
    }


    /**
     * Starts configuration only for a gateway whose id equals mGwId; other gateways are ignored
     * without any report.
     */
    private void deviceFound( SearchDeviceInfoBean bean ){
        if(bean == null) return;
        if (null != bean.getHgwBean()) {
            HgwBean hgwBean = bean.getHgwBean();
            if(hgwBean.getGwId().equals(mGwId)) {
                Message message = mHandler.obtainMessage(MSG_START_CONFIG,hgwBean);
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Binds the QR code and talk id to the current home. A home id of 0 or an empty QR code only
     * produces a failure statistic, and no view callback is made in those cases.
     */
    private void sendQrAndTalkIdToCloud(){
        final long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        final long coliHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
        if(homeId != 0){
            if(!TextUtils.isEmpty(mQrCode)){
                // Clears the stored talk id for this home before the request, so a failed request
                // does not leave an old id saved.
                AtSipManager.getInstance().saveZkTalkId(homeId,"");
                mAiteAuthMode.sendQrCodeAndTalkId(homeId, mQrCode, mTalkId, new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null) {
                            // The countdown is stopped as soon as the cloud answers, so it cannot
                            // turn a finished auth into a timeout error.
                            stopTimer();
                            mView.authSuccess(result);
                            // The talk id is stored only after the cloud accepts it; the
                            // statistics use the other home id taken from FusionSdk.
                            AtSipManager.getInstance().saveZkTalkId(homeId,mTalkId);
                            DpStatisticsManager.reportEvent(coliHomeId + "",mQrCode,mTalkId,true,"");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        stopTimer();
                        mView.authFail(errorMessage);
                        DpStatisticsManager.reportEvent(coliHomeId + "",mQrCode,mTalkId,false, errorCode + ":" + errorMessage);
                    }
                });
            }else{
                DpStatisticsManager.reportEvent(coliHomeId + "",mQrCode,mTalkId,false,"mQrCode is empty");
            }
        }else{
            DpStatisticsManager.reportEvent("0",mQrCode,mTalkId,false,"homeId is zero");
        }
    }

    /**
     * Shown when the countdown ends with no matching gateway found; mContext has to be an Activity
     * because of the cast below.
     */
    @SuppressLint("JavaChineseString")
    private void showDialog(){
        DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",mGwId,System.currentTimeMillis() - startTime,false,mContext.getString(R.string.xhzj_discover_noconnect_tip));
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.xhzj_discover_noconnect_tip),
                null,
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirming restarts a full countdown with hasScanDevice reset, while the
                        // search that is still running keeps going.
                        startTimer();
                    }

                    @Override
                    public void onCancelClick() {
                        // Cancelling asks the view to close through STEP_FINISH_ACTIVITY.
                        mView.showBindError(STEP_FINISH_ACTIVITY,"");
                    }
                });
    }

    /**
     * Marks activation as started before building the request, so onDestroy will stop it even if
     * no callback arrives.
     */
    private void startConfig(String token, HgwBean hgwBean,long homeId) {
        isInActive = true;
        final TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder();
        // The gateway is described only by hgwBean; the SSID, password, uuid and gwId are passed
        // as empty strings.
        builder.setContext(mContext)
                .setSsid("")
                .setPassword("")
                .setToken(token)
                .setUuid("")
                .setGwId("")
                .setHgwBean(hgwBean)
                .setHomeId(homeId)
                .setActiveModel(TyDeviceActiveModeEnum.WN)
                .setTimeOut(TIMEOUT)
                .setListener(new ITyDeviceActiveListener() {
                    @Override
                    public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",mGwId,System.currentTimeMillis() - startTime,false,
                                errorBean.getErrCode()+":"+errorBean.getErrMsg());
                        mHandler.sendEmptyMessage(MSG_ACTIVE_ERROR);

                    }

                    @Override
                    public void onActiveLimited(@NotNull TyDeviceActiveLimitBean limitBean) {
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",mGwId,System.currentTimeMillis() - startTime,false,
                                limitBean.getErrorCode()+":"+limitBean.getErrorMsg());
                        // A limit result is passed to BindDeviceManager and the statistics only;
                        // the view is not told here, so the countdown decides what the user sees.
                        BindDeviceManager.getInstance().configDevFailure(limitBean);
                    }

                    @Override
                    public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
                        BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                        DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",deviceBean.getDevId(),System.currentTimeMillis() - startTime,true,"");
                        // Activation success moves straight on to cloud registration through
                        // zkAuth.
                        zkAuth();
                    }

                    @Override
                    public void onBind(@NotNull String msg) {
                        // The bind callback from the activator advances the view to the second
                        // step.
                        mView.updateToStepTwo();
                    }

                    @Override
                    public void onFind(@NotNull String msg) {
                    }
                });
        // A new active manager is kept in a field so stopConfig can stop this activation later.
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(builder);

    }

    /**
     * Does nothing if active() has not created a searcher.
     */
    private void startScan() {
        if (mLocalSearcher != null) {
            mLocalSearcher.startSearch(new IDataResponse<SearchDeviceInfoBean>() {
                @Override
                public void onResponse(SearchDeviceInfoBean bean) {
                    if (null != bean && null != bean.getHgwBean()) {
                        HgwBean hgwBean = bean.getHgwBean();
                        //判断设备是否添加过
                        List<DeviceBean> deviceList;
                        // Each reported gateway is checked against the current home's device list
                        // by comparing the device uuid with the gateway id. This happens before
                        // the mGwId filter in deviceFound, so it applies to every gateway the
                        // search reports.
                        final long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
                        deviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
                        if(null != deviceList && !deviceList.isEmpty()){
                            for (DeviceBean deviceBean : deviceList) {
                                if(TextUtils.equals(deviceBean.getUuid(), hgwBean.getGwId())){
                                    mHandler.sendEmptyMessage(MSG_SHOW_BIND_DEVICE_EXIST);
                                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",deviceBean.getDevId(),System.currentTimeMillis() - startTime,false,"device has exist in home");
                                    return;
                                }
                            }
                        }
                        // Reached only when no device in the home has this gateway's id.
                        deviceFound(bean);
                    }
                }
            });
        }
    }

    /**
     * Runs a countdown of TIMEOUT ticks, one second apart, on mHandler. For example, with time at
     * 120 the first tick leaves 119 and posts again, and the tick that takes 1 down to 0 ends the
     * countdown after about 120 seconds; the view sees progress from 119 down to 1.
     */
    private void startTimer(){
        hasScanDevice = false;
        time = TIMEOUT;
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // When the countdown ends with the view still running, the user is offered a retry
                // if no gateway was found, and gets STEP_ACTIVE_TIMEOUT if configuration was under
                // way. When the view is no longer running, it always gets the timeout error.
                time -- ;
                if(time <= 0){
                    mHandler.removeCallbacks(this);
                    if(mView.getRunningState()){  //自动退出且没有搜索到设备的时候提示用户
                        if(!hasScanDevice){
                            showDialog();
                        }else{
                            destroySearcher();
                            mView.showBindError(STEP_ACTIVE_TIMEOUT,"");
                        }
                    }else{
                        destroySearcher();
                        mView.showBindError(STEP_ACTIVE_TIMEOUT,"");
                    }
                }else{
                    mHandler.postDelayed(this,1000);
                    mView.updateProgress(time);
                }
            }
        };
        mHandler.postDelayed(mTimerRunnable,1000);
    }

    /**
     * Only removes pending ticks; time and hasScanDevice keep their values.
     */
    private void stopTimer(){
        if (mTimerRunnable != null) {
            mHandler.removeCallbacks(mTimerRunnable);
        }
    }



    /**
     * A new searcher is created on every call, and the countdown starts before the search so that
     * the timeout covers the whole scan.
     */
    public void active(){
        mLocalSearcher = TyDeviceActivator.INSTANCE.newTyLocalNetworkSearchManager();
        mView.updateToStepOne();
        startTimer();
        startScan();

    }

    /**
     * Fetches a one-time activation token for the current home, then starts activation with the
     * same home id; a token error or an empty token is posted as a message and not handled here.
     */
    @SuppressLint("JavaChineseString")
    public void config(final HgwBean hgwBean){
        final long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        TyDeviceActivator.INSTANCE.getDeviceActiveTokenViaHomeId(homeId, new IDataCallBack<String>() {
            @Override
            public void onError(@NotNull String errorCode, @NotNull String errorMsg) {
                mHandler.sendEmptyMessage(MSG_GET_TOKEN_ERROR);
                DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",mGwId,System.currentTimeMillis() - startTime,false,"get active token failed, " + errorCode + ":" + errorMsg);
            }

            @Override
            public void onSuccess(String token) {
                if(!TextUtils.isEmpty(token)){
                    startConfig(token,hgwBean,homeId);
                }else{
                    mHandler.sendEmptyMessage(MSG_TOKEN_IS_EMPTY);
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"tuya",mGwId,System.currentTimeMillis() - startTime,false,"get active token failed, token is empty");
                }
            }
        });
    }

    /**
     * The countdown starts here too, but no search runs on this path, so hasScanDevice stays false
     * and an expired countdown leads to the retry dialog if the view is still running.
     */
    public void configZH(String qrCode, String wifi, String pass){
        mView.updateToStepOne();
        startTimer();
        // A QR code containing "isActive=true" skips device activation and goes directly to cloud
        // registration.
        if(qrCode.contains("isActive=true")){
            mView.updateToStepTwo();
            sendQrAndTalkIdToCloud();
            return;
        }
        IZhActivatorManager activatorManager = ServiceLocator.Companion.getActivatorManager();
        if(null != activatorManager){
            activatorManager.startActivator(qrCode, wifi, pass,new OnActivatorListener() {
                @Override
                public void onActivatorStart() {

                }

                @Override
                public void onActivatorFailed(String deviceId, String error) {
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"zh",mGwId,System.currentTimeMillis() - startTime,false,deviceId + ":" + error);
                    // The error text travels in message.obj so handleMessage can show it through
                    // MSG_ACTIVE_ERROR_OBJ.
                    Message message = new Message();
                    message.what = MSG_ACTIVE_ERROR_OBJ;
                    message.obj = error;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onActivatorSuccess(String deviceId) {
                    DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"zh",deviceId,System.currentTimeMillis() - startTime,true,"");
                    mView.updateToStepTwo();
                    sendQrAndTalkIdToCloud();
                }

                @Override
                public void onMessage(int msg) {
                }
            });
        }else {
            // With no activator manager available, this path fails at once with the generic
            // activation error.
            mHandler.sendEmptyMessage(MSG_ACTIVE_ERROR);
            DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN,"zh",mGwId,System.currentTimeMillis() - startTime,false,"ZhHomeSDK.INSTANCE.getActivatorManager() = null");
        }

    }

    /**
     * Each handled code returns true; any other code goes to the base class. Most codes stop the
     * countdown before reporting, so no later timeout message follows the error.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what){
            case MSG_SHOW_BIND_DEVICE_EXIST:
                stopTimer();
                mView.showBindError(STEP_FAIL_EXIST_DEVICE,"设备已存在");
                break;
            case MSG_START_CONFIG:  //开始配网
                // Only the first matching gateway is configured; later matches are ignored until
                // startTimer resets the flag. The countdown keeps running during configuration,
                // and if it ends it reports STEP_ACTIVE_TIMEOUT.
                if (hasScanDevice) break;
                HgwBean hgwBean = (HgwBean) message.obj;
                hasScanDevice = true;
                config(hgwBean);
                // The search is stopped after the token request goes out, so no more gateways are
                // reported while configuration runs.
                destroySearcher();
                break;
            case MSG_TOKEN_IS_EMPTY:
                stopTimer();
                mView.showBindError(STEP_GET_TOKEN_FAIL,"token is empty.");
                break;
            case MSG_GET_TOKEN_ERROR:
                stopTimer();
                mView.showBindError(STEP_GET_TOKEN_FAIL,"get token error.");
                break;
            case MSG_ACTIVE_ERROR:
                stopTimer();
                mView.showBindError(STEP_ACTIVE_FAIL,"active error");
                break;
            case MSG_AUTH_ERROR:
                stopTimer();
                mView.authFail("auth error");
                break;
            case MSG_ACTIVE_ERROR_OBJ:
                stopTimer();
                String errorMsg = (String) message.obj;
                mView.showBindError(STEP_ACTIVE_FAIL,errorMsg);
                break;
            default: return super.handleMessage(message);
        }
        return true;
    }

    /**
     * Stops every process that could still call back into the view: the ZH activator, the local
     * search, and activation if one was started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        IZhActivatorManager activatorManager = ServiceLocator.Companion.getActivatorManager();
        if(null != activatorManager){
            activatorManager.stopActivator();
        }
        destroySearcher();
        if(isInActive){
            stopConfig();
        }
    }

    /**
     * hasStop is set only when a manager existed, so a call made before activation starts has no
     * effect and does not block a later stop.
     */
    public void stopConfig(){
        if (!hasStop) {
            if (mITyActiveManager != null) {
                mITyActiveManager.stopActive();
                hasStop = true;
            }
        }
    }



    /**
     * Moves the view to step three before sending the QR code and talk id.
     */
    public void zkAuth() {
        mView.updateToStepThree();
        sendQrAndTalkIdToCloud();



    }

}
