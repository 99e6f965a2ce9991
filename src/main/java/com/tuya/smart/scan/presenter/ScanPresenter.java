/*
 * Routes decoded scan text to the matching flow. The flow is chosen by the scanning activity's
 * source extra, which the constructor reads once, and by the text's prefix or shape. The targets
 * are device provisioning, binding, panel forwarding, http query codes, JSON family codes, or a
 * fallback parse in ScanModel. ScanModel gets mHandler and reports back as Message codes in
 * handleMessage, which shows dialogs, queries home lists, posts the chosen home on the event bus
 * and routes to the home tab. mUrlExtraMap is shared state: getUrlExtraMap overwrites it on each
 * parse and goToPanelOS reads it, so panel forwarding relies on the same URL having just been
 * parsed.
 */
package com.tuya.smart.scan.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.bean.ConstructionFamilyBean;
import com.tuya.smart.scan.bean.OwnerHomeBeanProxy;
import com.tuya.smart.scan.bean.ScanBean;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.model.ScanModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ToastUtil;
import com.zh.smart.statistic.constant.ConfigEntrance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityLauncher;
import unnamed.DpStatisticsManager;
import unnamed.GroupAnalyticsTracker;
import unnamed.PanelOsEvent;
import unnamed.PanelScanResult;

/**
 * Presenter between the scan view and ScanModel; view callbacks such as showLoading, hideLoading,
 * releaseCamera and finishActivity are driven from here, and async work returns through
 * handleMessage.
 */
public class ScanPresenter extends BasePresenter {

    public static final String TAG = "ScanPresenter ggg";

    /**
     * Host names of the scheme URL that dealScanResult maps to action codes 0 to 5; any other host
     * makes it return false so the caller routes the whole URL instead.
     */
    public static final String SCAN_ADD_DEVICE = "addDevice";
    public static final String SCAN_ADD_VIRTUAL_DEV = "addVirtualDev";
    public static final String SCAN_BROWSER = "browser";
    public static final String SCAN_PANELOS = "panelos";
    public static final String SCAN_QRLOGIN = "qrLogin";
    public static final String SCAN_ZKBIND = "zkBind";

    /**
     * Replaces the dash-form marker at the start of scanned text so that Uri.parse can read a host
     * and query parameters from it.
     */
    public static final String URL_TUYA_SMART = "syteNo://";
    public static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";
    /**
     * Request code handed to UrlRouter.execute for the qr-login route in dealScanResult.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;

    /**
     * Built with mHandler, so every async result of the model arrives as a Message in
     * handleMessage rather than through a callback.
     */
    public final ScanModel mModel;
    public final IScanView mView;
    public Context mContext;

    /**
     * Query parameters of the most recently parsed URL; each getUrlExtraMap call replaces it, and
     * goToPanelOS copies it into the panel event.
     */
    public Map<String, String> mUrlExtraMap;

    /**
     * Looked up once; initData and goToBindAuth read the current home id from it.
     */
    public AbsFamilyService mAbsFamilyService;

    /**
     * The context is cast to Activity in initIntent and elsewhere, so callers must pass an
     * Activity; mSourceFrom is read before initData starts the member query.
     */
    public ScanPresenter(Context context, IScanView view) {
        mContext = context;
        mView = view;
        mModel = new ScanModel(context, mHandler);
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        initIntent();
        initData();
    }

    /**
     * Values of qrcodeType in JSON codes; SCAN_AUTHOR is also the bizType value accepted in http
     * query codes.
     */
    public static final String SCAN_CONSTRUCTION = "houseConstruction";
    public static final String SCAN_AUTHOR = "houseAuthorization";

    /**
     * Null when the intent has no such extra; then every TextUtils.equals source check fails and
     * routing depends only on the text's content.
     */
    public String mSourceFrom;

    /**
     * Branches are tested in order and the first match wins, with source checks interleaved with
     * content checks. Example: a "zhSmart--" code scanned with source "2" goes to the binding
     * branch, because the prefix test comes before the source "2" test.
     */
    public void dealDecodeMsg(final String result) {
        // In this branch the activity is finished even when the text is empty or carries no uuid.
        if (TextUtils.equals(mSourceFrom, "gprs")) {
            if (!TextUtils.isEmpty(result)) {
                //设备扫码跳转至设备配网
                String url = result;
                // Example: "syteNo--x?uuid=abc" becomes URL_TUYA_SMART + "x?uuid=abc", and the
                // uuid read below is "abc".
                if (result.startsWith("syteNo--")) {
                    url = url.replace("syteNo--", URL_TUYA_SMART);
                }
                Uri uri = Uri.parse(url);
                // This call also overwrites mUrlExtraMap.
                Map<String, String> extraMap = getUrlExtraMap(uri);
                String uuid = extraMap.get("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", uuid);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_gprs_dev_config")
                            .putExtras(bundle));
                }
            }
            mView.finishActivity();
        } else if (result.startsWith("zhSmart--")) {
            long homeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            // Without a current home or a logged-in user the method returns without finishing, so
            // the scanner stays open.
            if (homeId <= 0) {
                return;
            }

            FusionUser user = FusionSdk.getUserInstance().getUser();
            if (user == null) {
                return;
            }
            String uid = user.getCopUid();
            Bundle bundle = new Bundle();
            bundle.putString("channel", "zh");
            bundle.putString("homeId", "" + homeId);
            bundle.putString("uid", uid);
            // The raw text, prefix included, is sent as devCode; the home id is sent as a string.
            bundle.putString("devCode", result);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "activity_bind_auth_zk").putExtras(bundle));
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "2")) {
            // Source "2" hands the raw text to the analytics tracker and closes the scanner
            // without any other parsing.
            GroupAnalyticsTracker.scanCallBack(result, "2");
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "5")) {
            PanelScanResult panelScanResult = new PanelScanResult();
            panelScanResult.setScanResult(result);
            panelScanResult.setSourceFrom(mSourceFrom);
            // Source "5" wraps the text with its source in a PanelScanResult and hands it to the
            // panel service, which is looked up on each scan.
            AbsPanelService panelService = (AbsPanelService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            panelService.sendScanResult(panelScanResult);
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "first_configure") && !TextUtils.isEmpty(result)) {
            String imgUrl = result.trim();
            // The check uses the trimmed text, while dealHttpQrcode receives the original text.
            if (imgUrl.startsWith("http") && imgUrl.contains("coli688.com/miniprogram/divert-home")) {
                dealHttpQrcode(result);
            } else if (!checkScanResultQRType(result)) {
                dealOtherScanResult(true, result);
            }
        } else if (result.startsWith("syteNo--")) {

            String url = result.replace("syteNo--", URL_TUYA_SMART);
            Uri uri = Uri.parse(url);
            String host = getUrlHost(uri);
            Map<String, String> extraMap = getUrlExtraMap(uri);
            // dealScanResult returns false for an empty or unknown host; the rewritten URL is then
            // routed as is and the scanner closes. When it returns true, the chosen handler
            // decides whether to finish.
            if (!dealScanResult(host, extraMap)) {
                UrlRouter.execute(mContext, url);
                mView.finishActivity();
            }
        } else if (result.contains("ys7") || result.contains("YS7")) {
            // Requires exactly four parts separated by carriage returns; with any other count
            // nothing happens and the scanner stays open.
            String[] split = result.split("\r");
            if (split.length == 4) {
                // The raw text is stored under a fixed key with apply(), which writes
                // asynchronously, before the config page opens with the same text in its bundle.
                SharedPreferences sharedPreferences = TuyaSdk.getApplication().getApplicationContext().getSharedPreferences("ys_device", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("ys_dev_scan_temp", result);
                edit.apply();
                Bundle bundle = new Bundle();
                bundle.putString("scan_result", result);
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "ys_config", bundle));
                mView.finishActivity();
            }
        } else if (result.trim().startsWith("http") && result.contains("coli688.com/miniprogram/divert-home")) {
            dealHttpQrcode(result);
        } else {
            // Last resort: a typed family code, then a token code, then the model's generic parse.
            if (!checkScanResultQRType(result)) {
                dealOtherScanResult(false, result);
            }
        }
    }

    /**
     * 解析http二维码的查询参数, 仅处理dealChannel包含app的码
     */
    private void dealHttpQrcode(String imgUrl){
        // A failure in showLoading only produces a toast and a stack trace; parsing continues.
        try{
            mView.showLoading();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showToast(mContext, "showLoading method throw a exception");
        }

        try {
            Map<String, String> params = new HashMap<>();
            // Without '?' the index is -1 and substring(0) keeps the whole text. Example:
            // "a?x=1&y=2" yields the map {x=1, y=2}.
            int index = imgUrl.indexOf('?');
            imgUrl = imgUrl.substring(index + 1);
            String[] splits = imgUrl.split("&");
            for (String str : splits) {
                // Pairs without a value are skipped. Only the text between the first and second
                // '=' is kept, so "k=a=b" stores "a".
                String[] keyValue = str.split("=");
                if (keyValue.length > 1) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
            String dealChannel = params.get("dealChannel");
            if (TextUtils.isEmpty(dealChannel)) {
                mView.hideLoading();
                return;
            }
            // The pipe is escaped because split takes a regex; "h5|app" yields ["h5","app"], and
            // the second entry sets isApp.
            String[] channels = dealChannel.split("\\|");
            // This happens for a value such as "|", since split drops trailing empty strings and
            // returns an empty array.
            if (channels.length == 0) {
                mView.hideLoading();
                return;
            }

            boolean isApp = false;
            for (String channel : channels) {
                if (TextUtils.equals(channel, "app")) {
                    isApp = true;
                    break;
                }
            }
            if(!isApp){
                mView.hideLoading();
                return ;
            }
            // Only a houseAuthorization code with a non-empty qrcodeId starts a request; the
            // loading stays visible until handleMessage gets the reply, and every other path hides
            // it.
            final String bizType = params.get("bizType");
            //其他bizType不处理
            if(TextUtils.equals(SCAN_AUTHOR, bizType)){
                //新建家庭, 扫描邀请家庭成员
                String qrcodeId = params.get("qrcodeId");
                if(!TextUtils.isEmpty(qrcodeId)) {
                    mModel.scanNewNewConfigureFamily(qrcodeId);
                    return;
                }
            }
            mView.hideLoading();
        }catch (Exception e){
            // Any parse exception hides the loading with no message shown.
            mView.hideLoading();
        }
    }

    /**
     * Expects JSON with a token field and starts the configure request while loading is shown. If
     * parsing or the call throws, first-configure scans get the configure error dialog, and other
     * scans go to the model's generic parse.
     */
    private void dealOtherScanResult(boolean isInitConfigure, String result) {
        try {
            mView.showLoading();
            JSONObject jsonObject = JSON.parseObject(result);
            String token = jsonObject.getString("token");
            mModel.scanConfigureFamily(token);
        } catch (Exception e) {
            mView.hideLoading();
            if (isInitConfigure) {
                showScanConfigureError(false, "");
            } else {
                mModel.parseScanResult(result);
            }
        }
    }

    /**
     * Returns true only when the JSON has a qrcodeType equal to one of the two family types and
     * the model request was sent; the loading then stays visible for the reply.
     */
    private boolean checkScanResultQRType(String scanResult) {
        try {
            mView.showLoading();
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showToast(mContext, "showLoading method throw a exception");
        }

        try {
            JSONObject jsonObject = JSON.parseObject(scanResult);
            String qrcodeType = jsonObject.getString("qrcodeType");
            String qrcodeId = jsonObject.getString("qrcodeId");
            long expiredTime = 0;
            try {
                // A missing key makes getLong return null, and unboxing it throws; the inner catch
                // keeps 0, so an absent expiry is sent as 0.
                expiredTime = jsonObject.getLong("expiredTime");
            } catch (Exception e) {
            }
            // A missing qrcodeType throws on equals, and the outer catch returns false, like a
            // non-JSON text.
            if (qrcodeType.equals(SCAN_CONSTRUCTION)) {
                mModel.scanConstructionFamily(qrcodeId, expiredTime);
            } else if (qrcodeType.equals(SCAN_AUTHOR)) {
                mModel.scanNewNewConfigureFamily(qrcodeId);
            } else {
                mView.hideLoading();
                return false;
            }
            return true;

        }catch (Exception e){
            e.printStackTrace();
            mView.hideLoading();
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every Message carries a Result in obj except the configure error case; after the switch
        // the message also goes to the base handler.
        switch (msg.what) {
            case ScanModel.WHAT_SCAN_CONSTRUCTION_SUCCESS:
                Result result = (Result) msg.obj;
                ConstructionFamilyBean bean = (ConstructionFamilyBean) result.getObj();
                // Invite-join codes return straight to the home tab with killOther and detach this
                // activity from the stack; other construction codes first refresh the home lists
                // for the returned third-party home id.
                if (bean.isInviteJoin()) {
                    mView.hideLoading();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("killOther", "true");
                    UrlRouter.execute(mContext, "syteno://home?tab=home", bundle1);
                    mView.finishActivity();
                    ActivityStackUtil.detachForeActivity((Activity) mContext);
                } else {
                    mView.hideLoading();
                    queryHome(bean.getThirdHomeId());
                }
                break;
            // The loading is not hidden here; the parsed action name and data go straight to the
            // device bind page.
            case ScanModel.WHAT_SCAN_PARSE_SUCCESS:
                Result data = (Result) msg.obj;
                ScanBean scanBean = (ScanBean) data.getObj();
                startDeviceConfig(scanBean);
                break;
            case ScanModel.WHAT_SCAN_PARSE_ERROR:
                Result data1 = (Result) msg.obj;
                scanParseError((String) data1.getObj());
                break;
            case ScanModel.WHAT_SCAN_CONFIGURE_ERROR:
                showScanConfigureError(false, "");
                break;
            // The server error code is mapped to a localized message, falling back to the raw
            // error text when the mapping is empty; the message is shown in a dialog whose confirm
            // only releases the camera.
            case ScanModel.WHAT_SCAN_CONFIGURE_FAILURE:
                Result result1 = (Result) msg.obj;
                String error = result1.getError();
                String errorCode = result1.getErrorCode();
                String errMsgByCode = NetworkErrorHandler.getErrorMessageByCode(mContext, errorCode);
                if(TextUtils.isEmpty(errMsgByCode)) {
                    errMsgByCode = error;
                }
                showScanConfigureError(true, errMsgByCode);
                break;
            // The result object is the new home id as a string; it selects the home to post in
            // queryHomeByNewConfigure.
            case ScanModel.WHAT_SCAN_CONFIGURE_SUCCESS:
                mView.hideLoading();
                Result result2 = (Result) msg.obj;
                String homeId = (String) result2.getObj();
                queryHomeByNewConfigure(homeId);
                break;
            // Uses the same error-code mapping as above, but shows a toast and closes the scanner
            // instead of a dialog.
            case ScanModel.WHAT_SCAN_PARSE_FAILURE:
                Result result3 = (Result) msg.obj;
                String errorMsg = result3.getError();
                String errorMsgCode2 = result3.getErrorCode();
                String errMsgByCode2 = NetworkErrorHandler.getErrorMessageByCode(mContext, errorMsgCode2);
                if(TextUtils.isEmpty(errMsgByCode2)) {
                    errMsgByCode2 = errorMsg;
                }
                ToastUtil.showToast(mContext, errMsgByCode2);
                mView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Queries the SDK home list first, then the fusion home list. The fusion list's content is not
     * read; only its success or failure decides the next step, while the home to post comes from
     * the first list. On either error, first-configure routes to the home tab and other sources
     * just finish.
     */
    private void queryHome(String thirdHomeId) {
        mView.showLoading();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(final List<HomeBean> homes) {
                FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        mView.hideLoading();
                        if (TextUtils.equals(mSourceFrom, "first_configure")) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("killOther", "true");
                            UrlRouter.execute(mContext, "syteno://home?tab=home", bundle1);
                        } else {
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onSuccess(List<FusionHomeBean> list) {
                        mView.hideLoading();
                        // First-configure posts the first home; other sources post the home whose
                        // numeric id, as text, equals thirdHomeId. Example: "123" matches
                        // getHomeId() 123. If nothing matches, nothing is posted, but the toast
                        // and home routing still run.
                        if (homes != null && homes.size() > 0) {
                            if (TextUtils.equals(mSourceFrom, "first_configure")) {
                                TuyaSdk.getEventBus().post(homes.get(0));
                            } else {
                                for (HomeBean bean : homes) {
                                    if (String.valueOf(bean.getHomeId()).equals(thirdHomeId)) {
                                        TuyaSdk.getEventBus().post(bean);
                                        break;
                                    }
                                }
                            }
                        }
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_invite_family_tips));
                        //返回原生首页
                        Bundle bundle = new Bundle();
                        bundle.putString("killOther", "true");
                        UrlRouter.execute(mContext, "syteno://home?tab=home", bundle);
                        mView.finishActivity();
                    }
                });

            }

            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                if (TextUtils.equals(mSourceFrom, "first_configure")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("killOther", "true");
                    UrlRouter.execute(mContext, "syteno://home?tab=home", bundle1);
                } else {
                    mView.finishActivity();
                }
            }
        });
    }

    /**
     * Like queryHome but it only queries the fusion list. The matching fusion home is wrapped in
     * OwnerHomeBeanProxy and posted by backHome; if there is none, it routes home without posting
     * anything.
     */
    private void queryHomeByNewConfigure(String thirdHomeId) {
        mView.showLoading();
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onError(String errorCode, String error) {
                mView.hideLoading();
                if (TextUtils.equals(mSourceFrom, "first_configure")) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("killOther", "true");
                    UrlRouter.execute(mContext, "syteno://home?tab=home", bundle1);
                } else {
                    mView.finishActivity();
                }
            }

            @Override
            public void onSuccess(List<FusionHomeBean> fusionHomeBeans) {
                mView.hideLoading();
                FusionHomeBean fusionHomeBean = null;
                if (fusionHomeBeans != null && fusionHomeBeans.size() > 0) {
                    if (TextUtils.equals(mSourceFrom, "first_configure")) {
                        fusionHomeBean = fusionHomeBeans.get(0);
                    } else {
                        for (FusionHomeBean bean : fusionHomeBeans) {
                            if (String.valueOf(bean.getHomeId()).equals(thirdHomeId)) {
                                fusionHomeBean = bean;
                                break;
                            }
                        }
                    }
                }

                TYToast.show(mContext, mContext.getString(R.string.xhzj_invite_family_tips));
                if (fusionHomeBean != null) {
                    backHome(new OwnerHomeBeanProxy(fusionHomeBean));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("killOther", "true");
                    UrlRouter.execute(mContext, "syteno://home?tab=home", bundle);
                    mView.finishActivity();
                }
            }
        });
    }

    /**
     * isFamilyError=true shows the server message with a confirm that releases the camera so the
     * user can scan again. false shows the fixed configure error: retry releases the camera, and
     * create family opens the add-family page flagged as from configure and closes the scanner.
     */
    private void showScanConfigureError(boolean isFamilyError, String errMsg) {
        mView.hideLoading();
        if (isFamilyError) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, errMsg, "", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {
                    mView.releaseCamera();
                }
            });
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.scan_configure_title_error), mContext.getString(R.string.scan_configure_tips_error),
                    mContext.getString(R.string.scan_retry), mContext.getString(R.string.scan_create_family), new FamilyDialogUtils.ConfirmAndCancelListener() {

                        @Override
                        public void onConfirmClick() {
                            mView.releaseCamera();
                        }

                        @Override
                        public void onCancelClick() {
                            //创建家庭
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_from_configure", true);
                            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "add_family").putExtras(bundle));
                            mView.finishActivity();
                        }
                    });
        }
    }


    private void scanParseError(final String result) {
        // For a link, the user is asked before it is opened. Confirm launches an ACTION_VIEW
        // intent and any exception is swallowed; cancel releases the camera to resume scanning.
        if (result.startsWith("http")) {
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(R.string.ty_scanning_skip) + result, new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onCancelClick() {
                            mView.releaseCamera();
                        }

                        @Override
                        public void onConfirmClick() {
                            try {
                                Uri uri = Uri.parse(result);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                ActivityLauncher.launch((Activity) mContext, intent, 0, true);
                            } catch (Exception e) {
                                // do nothing.
                            }
                        }
                    });
        } else {
            // Texts that are not links get a failure tip whose confirm releases the camera; the
            // cancel callback does nothing.
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onConfirmClick() {
                    mView.releaseCamera();
                }
            });
        }
    }

    private void startDeviceConfig(ScanBean scanBean) {
        Bundle bundle = new Bundle();
        // The action data is serialized with fastjson into a string so it fits in the Bundle; the
        // source is passed along with it.
        String actionData = JSON.toJSONString(scanBean.getActionData());
        bundle.putString("action_name", scanBean.getActionName());
        bundle.putString("action_data", actionData);
        bundle.putString("source_from", mSourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_parse_qrcode_device_bind").putExtras(bundle));
    }


    /**
     * Finds the current user's entry among the members of the current home and copies its admin
     * flag and role onto the cached HomeBean. goToBindAuth later reads that role, so the role
     * check relies on this query having completed. Errors are ignored.
     */
    private void initData() {
        long homeId = mAbsFamilyService.getCurrentHomeId();
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> members) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                // Null when the user or its copUid extra is missing; then a member matches only if
                // its uid is also null.
                String uid = getIotUid(user);
                for (MemberBean beann : members) {
                    // 3: member refused the invitation, skip it
                    if (beann.getMemberStatus() == 3) {
                        continue;
                    }
                    if (TextUtils.equals(uid, beann.getUid())) {
                        // With no current home the whole loop stops at the first match; nothing is
                        // updated.
                        if (homeId == 0) {
                            return;
                        }
                        HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
                        if (bean != null) {
                            bean.setAdmin(beann.isAdmin());
                            bean.setRole(beann.getRole());
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter, so it stops using mHandler once the
        // screen is gone.
        mModel.onDestroy();
    }

    /**
     * Routes the url query parameter; a missing or empty value does nothing and the scanner stays
     * open.
     */
    private void browser(Map<String, String> queryMap) {
        String url = queryMap.get("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(mContext, url);
        }
    }

    /**
     * Returns the copUid extra only when it is a String; a missing user, missing extras or a value
     * of another type give null.
     */
    private String getIotUid(User user) {
        if (user == null) {
            return null;
        }
        Map<String, Object> extras = user.getExtras();
        if (extras == null) {
            return null;
        }

        Object uid = extras.get("copUid");
        if (uid instanceof String) {
            return (String) uid;
        }
        return null;
    }


    private void initIntent() {
        // Needs the context to be an Activity; an absent extra leaves mSourceFrom null.
        mSourceFrom = ((Activity) mContext).getIntent().getStringExtra("extra_source_from");
    }

    @SuppressLint("WrongConstant")
    private void goToBindAuth(Map<String, String> queryMap) {
        long homeId = mAbsFamilyService.getCurrentHomeId();
        if(homeId == 0){
            return;
        }
        HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if(bean == null){
            return;
        }
        // only owner (2) or admin (1) may bind
        if (bean.getRole() != 2 && bean.getRole() != 1) {
            DpStatisticsManager.reportConfigEvent(ConfigEntrance.SCAN, "", "", 0L, false, "role is not owner or admin");
            ToastUtil.shortToast(mContext, mContext.getString(R.string.xhzj_zk_auth_tips));
            mView.finishActivity();
            return;
        }
        String qrCode = queryMap.get("qrCode");
        String talkId = queryMap.get("talkId");
        // parseBoolean gives true only for "true" in any letter case; a missing or other value
        // gives false.
        boolean isActive = Boolean.parseBoolean(queryMap.get("isActive"));
        String devUid = queryMap.get("gwId");
        Bundle bundle = new Bundle();
        bundle.putString("qrCode", qrCode);
        bundle.putString("talkId", talkId);
        bundle.putString("gwId", devUid);
        bundle.putBoolean("isActive", isActive);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "activity_bind_auth_zk").putExtras(bundle));
        mView.finishActivity();
    }

    /**
     * Returns true for each of the six known hosts after dispatching. Example: host "browser" maps
     * to action 2 and opens the url parameter. Of the handlers, only panelos and zkBind close the
     * scanner themselves.
     */
    public boolean dealScanResult(String host, Map<String, String> queryMap) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // -1 stays for unknown hosts, and the method then returns false.
        int action = -1;
        switch (host) {
            case SCAN_ADD_DEVICE:
                action = 0;
                break;
            case SCAN_ADD_VIRTUAL_DEV:
                action = 1;
                break;
            case SCAN_BROWSER:
                action = 2;
                break;
            case SCAN_PANELOS:
                action = 3;
                break;
            case SCAN_QRLOGIN:
                action = 4;
                break;
            case SCAN_ZKBIND:
                action = 5;
                break;
            default:
        }
        if (action == 0) {
            String uuid = queryMap.get("uuid");
            String devId = queryMap.get("devId");
            addDevice(uuid, devId);
            return true;
        } else if (action == 1) {
            addVirtualDev(queryMap);
            return true;
        } else if (action == 2) {
            browser(queryMap);
            return true;
        } else if (action == 3) {
            String devId = queryMap.get("devId");
            goToPanelOS(devId, true);
            return true;
        } else if (action == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("token", queryMap.get("token"));
            // The qr-login page is built from the router's own scheme and opened with the request
            // code, passing the token.
            UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + ACTIVITY_LOGIN_QRLOGIN, bundle, REQUEST_QR_AUTH_CODE);
            return true;
        }else if (action == 5) {
            goToBindAuth(queryMap);
            return true;
        }
        return false;
    }

    /**
     * Copies mUrlExtraMap, not a map passed in, into the event extras. It therefore relies on
     * getUrlExtraMap having just parsed the same URL in dealDecodeMsg. The event is posted on the
     * event bus and the scanner closes.
     */
    private void goToPanelOS(String devId, boolean isPanelOS) {
        PanelOsEvent event = new PanelOsEvent(devId);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPanelOS", isPanelOS);
        for (Map.Entry<String, String> entry : mUrlExtraMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        event.setExtras(bundle);
        TuyaSmartSdk.getEventBus().post(event);
        mView.finishActivity();
    }

    private void addVirtualDev(Map<String, String> queryMap) {
        Bundle bundle = new Bundle();
        // Set before the query values are copied, so a query key with the same name replaces it.
        bundle.putBoolean("isPanelOS", false);
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan_add_virtual_device").putExtras(bundle));
    }

    private void backHome(OwnerHomeBeanProxy homeBean) {
        // The proxy is posted before routing, so the home page can receive the selected home;
        // killOther goes with the route and then the scanner closes.
        TuyaSdk.getEventBus().post(homeBean);
        Bundle bundle1 = new Bundle();
        bundle1.putString("killOther", "true");
        UrlRouter.execute(mContext, "syteno://home?tab=home", bundle1);
        mView.finishActivity();
    }

    private void addDevice(String uuid, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putString("devId", devId);
        // Missing parameters are put as null.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_scan_add").putExtras(bundle));
    }

    /**
     * Replaces mUrlExtraMap with one entry per key, holding the key's first value; for example
     * "a=1&a=2" yields a=1. Non-hierarchical URIs make getQueryParameterNames throw, and a new
     * empty map is returned.
     */
    private Map<String, String> getUrlExtraMap(Uri uri) {
        try {
            Set<String> set = uri.getQueryParameterNames();
            mUrlExtraMap = new HashMap<>();
            if (set != null && !set.isEmpty()) {
                for (String key : set) {
                    mUrlExtraMap.put(key, uri.getQueryParameter(key));
                }
            }
            return mUrlExtraMap;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    private String getUrlHost(Uri uri) {
        if (uri == null) {
            return "";
        }
        // getHost may return null, and dealScanResult treats it like an empty host.
        return uri.getHost();
    }
}
