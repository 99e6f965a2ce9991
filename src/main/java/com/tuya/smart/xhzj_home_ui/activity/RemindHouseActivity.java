/*
 * Drives a reminder hub screen with four entries: festival, schedule, alarm and class reminders.
 * At startup it loads the saved festival reminders for the current home and shows them as one
 * broadcast sentence. It also reads the user's role in the home. Tapping an entry first loads the
 * reminder-capable device list once and caches it, then picks a path by type. The festival path
 * opens an edit dialog that saves and reloads the reminders. The other types pick a device and
 * open its panel, and `mCurrentType` picks the page state passed to that panel.
 */
package com.tuya.smart.xhzj_home_ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.FestivalRemindBean;
import com.tuya.smart.xhzj_home_ui.bean.ReminderDevListBean;
import com.tuya.smart.xhzj_home_ui.bean.SaveFestivalRemindResultBean;
import com.tuya.smart.xhzj_home_ui.business.RemindBusiness;
import com.tuya.smart.xhzj_home_ui.view.FestivalRemindView;
import com.tuya.smart.xhzj_home_ui.view.RemindChooseDeviceView;
import com.tuya.smart.xhzj_home_ui.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 提醒管家
 * 节假日提醒、日程提醒、闹钟提醒、上课提醒
 */
public class RemindHouseActivity extends BaseActivity2 implements View.OnClickListener, RemindChooseDeviceView.OnDeviceChooseListener {
    /**
     * Built in initData and released in onDestroy; every network call on this screen goes through
     * it.
     */
    public RemindBusiness mRemindBusiness;
    /**
     * Only a null check gates the two list requests: when it is null, neither the festival list
     * nor the device list is requested, and taps do nothing visible.
     */
    public AbsFamilyService absFamilyService;
    /**
     * Cached device list. It stays null until the first successful fetch, and later taps reuse it
     * without a new request; an empty list still counts as loaded.
     */
    public ArrayList<ReminderDevListBean.ReminderDevBean> mReminderDevList;
    /**
     * Entry types passed from onClick through getReminderDevList; only TYPE_FESTIVAL takes the
     * festival dialog, and the other three go through device choice.
     */
    public final int TYPE_FESTIVAL = 0;
    public final int TYPE_SCHEDULE = 1;
    public final int TYPE_ALARM = 2;
    public final int TYPE_CLASS = 3;
    public TextView mBroadcastTip;
    public ImageView ivFestival;
    public AppCompatTextView tvFestivalTip;
    public Context mContext;
    /**
     * Role of the user in the current home, filled either straight away or later by the home
     * detail callback; it stays 0 until then and is handed to the festival dialog and save.
     */
    public int role;
    /**
     * Result of the last festival list load; it feeds the pre-check of devices and the festival
     * dialog, and stays null if the load failed or has not returned.
     */
    public FestivalRemindBean.HolidayRemindWithBroadcastBean mBroadcastBean;
    public AbsPanelCallerService mAbsPanelCallerService;
    public View mEmptyTipView;
    public TextView mEmptyTipTv;
    /**
     * Kept so choose can close the device picker once a device is tapped.
     */
    public CustomDialog mDeviceListChooseDialog;
    /**
     * Built once with the first cached device list and reused for later picks.
     */
    public RemindChooseDeviceView mRemindChooseDeviceView;
    /**
     * Set on every tap before the device list may load, so choose still knows which entry started
     * the pick.
     */
    public int mCurrentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_home_remind_house);
        // initView must run before initData, because the festival list callback writes into
        // mBroadcastTip, which initView looks up.
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        mRemindBusiness = new RemindBusiness();
        // The services are looked up before getFestivalRemindList runs, since that request only
        // starts when absFamilyService is non-null.
        absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        mAbsPanelCallerService = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        getFestivalRemindList();
        // A home id of 0 stops role lookup, but the festival list request above was already sent.
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        // With no cached home bean, the role is read from an async home detail request; onError
        // leaves role unchanged.
        if (homeBean == null) {
            ITuyaHomeResultCallback callback = new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    role = bean.getRole();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            };
            TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeDetail(callback);
        } else {
            role = homeBean.getRole();
        }
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_tip_manager);
        // Keep these view references; the festival list callback fills the broadcast tip later.
        mBroadcastTip = findViewById(R.id.tv_festival_broadcast_tip);
        ivFestival = findViewById(R.id.iv_festival);
        tvFestivalTip = findViewById(R.id.tv_festival_tip);
        findViewById(R.id.rl_festival).setOnClickListener(this);
        findViewById(R.id.rl_schedule).setOnClickListener(this);
        findViewById(R.id.rl_alarm).setOnClickListener(this);
        findViewById(R.id.rl_class).setOnClickListener(this);
    }

    //获取节日通知列表
    private void getFestivalRemindList() {
        if (absFamilyService != null) {
            // The loading indicator is hidden on both success and failure, so every request pairs
            // one show with one hide.
            ProgressUtil.showLoading(this, "");
            long currentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            mRemindBusiness.getFestivalRemindList(String.valueOf(currentHomeId), new Business.ResultListener<FestivalRemindBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, FestivalRemindBean bean, String errorMsg) {
                    ProgressUtil.hideLoading();
                    ToastUtil.shortToast(RemindHouseActivity.this, bizResponse.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, FestivalRemindBean bean, String errorMsg) {
                    ProgressUtil.hideLoading();
                    // Stored before the success check, so a failed response still replaces the
                    // previous result.
                    mBroadcastBean = bean.getResult();
                    if (bean.isSuccess()) {
                        // The tip is hidden when the result, its list or the list's entries are
                        // missing, and shown otherwise.
                        mBroadcastTip.setVisibility(bean.getResult() == null || bean.getResult().getHolidayRemindVOS() == null || bean.getResult().getHolidayRemindVOS().size() == 0 ? View.GONE : View.VISIBLE);
                        if (bean.getResult() != null && bean.getResult().getHolidayRemindVOS() != null && bean.getResult().getHolidayRemindVOS().size() > 0) {
                            StringBuilder broadcastSb = new StringBuilder();
                            // Builds one sentence from all reminders. With entries (room "Hall",
                            // device "Lamp") and (no room, "Fan"), it yields the prefix, then
                            // [Hall], the "of" text, [Lamp], a "、" separator, the no-room
                            // placeholder in brackets, the "of" text, [Fan], then the time and the
                            // suffix.
                            broadcastSb.append(getString(R.string.xhzj_festival_remind) + getString(R.string.xhzj_you));
                            for (FestivalRemindBean.HolidayRemindBean device : bean.getResult().getHolidayRemindVOS()) {
                                if (!TextUtils.isEmpty(device.getRoomName())) {
                                    broadcastSb.append("[").append(device.getRoomName()).append("]").append(getString(R.string.xhzj_of));
                                } else {
                                    broadcastSb.append("[").append(getString(R.string.xhzj_remind_no_room_tip)).append("]").append(getString(R.string.xhzj_of));
                                }
                                broadcastSb.append("[").append(device.getDeviceName()).append("]");
                                // A separator goes after every entry whose index, found by
                                // indexOf, is not the last one.
                                if (bean.getResult().getHolidayRemindVOS().indexOf(device) != bean.getResult().getHolidayRemindVOS().size() - 1) {
                                    broadcastSb.append("、");
                                }
                            }
                            // Only the first reminder's start time is shown, as if all entries
                            // share one time.
                            broadcastSb.append(getString(R.string.xhzj_will_be) + splitTimeAndFormat(bean.getResult().getHolidayRemindVOS().get(0).getStartTime()) + getString(R.string.xhzj_broadcast_reminder_suffix));
                            mBroadcastTip.setText(broadcastSb.toString());
                        }
                    } else {
                        ToastUtil.shortToast(RemindHouseActivity.this, bean.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Turns an "HH:mm" string into localized text: "08:30" becomes "08", the point string, "30",
     * then the minute string. An empty or null input is returned as is.
     */
    private String splitTimeAndFormat(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return timeStr;
        }
        String[] times = timeStr.split(":");
        String hour = "";
        String min = "";
        // split always returns at least one element, so this branch always runs; a string with a
        // colon gives both hour and minute.
        if (times.length != 0) {
            hour = times[0];
            min = times[1];
        }
        return hour + getResources().getString(R.string.xhzj_point) + min + getResources().getString(R.string.xhzj_minute);
    }

    //获取设备列表 用户用于在类型选择后的设备列表选择
    private void getReminderDevList(int type) {
        mCurrentType = type;
        // Once the list has loaded, later taps skip the network and go straight to the target
        // page.
        if (mReminderDevList != null) {
            go2TargetPageByType(type);
            return;
        }
        if (absFamilyService != null) {
            ProgressUtil.showLoading(this, "");
            long currentHomeId = FusionSdk.getHomeManagerInstance().getIotCurrentHomeId();
            mRemindBusiness.getDevList(String.valueOf(currentHomeId), new Business.ResultListener<ReminderDevListBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ReminderDevListBean bean, String errorMsg) {
                    ProgressUtil.hideLoading();
                    ToastUtil.shortToast(RemindHouseActivity.this, bizResponse.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ReminderDevListBean bean, String errorMsg) {
                    ProgressUtil.hideLoading();
                    if (bean.isSuccess()) {
                        // The list is cached before navigation, so the next tap of any type reuses
                        // it.
                        mReminderDevList = bean.getResult();
                        go2TargetPageByType(type);
                    } else {
                        ToastUtil.shortToast(RemindHouseActivity.this, bean.getMessage());
                    }
                }
            });
        }
    }

    private void go2TargetPageByType(int type) {
        // Null and empty lists both lead to the empty-tip dialog, whose title depends on the type.
        if (mReminderDevList == null || mReminderDevList.size() == 0) {
            showEmptyTipDialog(type);
        } else {
            if (type == TYPE_FESTIVAL) {
                // Pre-checks devices that already have festival reminders before the dialog is
                // built from the same list.
                checkDevIsChoose();
                showFestivalRemindDialog();
            } else {
                showRemindChooseDeviceDialog();
            }
        }
    }

    private void showRemindChooseDeviceDialog() {
        // Built once from the first cached list; reusing it keeps its state across openings.
        if (mRemindChooseDeviceView == null) {
            mRemindChooseDeviceView = new RemindChooseDeviceView(this, mReminderDevList, this);
        }
        // An Android view can have only one parent, so the reused content view is detached from
        // the last dialog before it is put into a new one.
        if (mRemindChooseDeviceView.mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRemindChooseDeviceView.mContentView.getParent()).removeView(mRemindChooseDeviceView.mContentView);
        }
        mDeviceListChooseDialog = DialogUtils.Builder.create()
                .ContentBuild(new ContentCustomManager(this, mRemindChooseDeviceView.mContentView))
                .FooterBuild(new FooterConfirmManager(this, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object var) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object var) {
                        return true;
                    }
                }, getString(R.string.ty_cancel)))
                .isFromBottom(Boolean.TRUE)
                .CancelBuild(Boolean.TRUE)
                .build()
                .show(this);
    }

    @Override
    public void choose(String deviceId) {
        if (mDeviceListChooseDialog != null) {
            mDeviceListChooseDialog.dismiss();
        }
        if (mAbsPanelCallerService != null) {
            DeviceBean deviceBean = null;
            // Maps the fusion id to the third-party id and tries the cached device bean for it
            // first.
            String tyDeviceId = FusionSdk.getFusionDevCacheManager().getThirdDevId(deviceId);
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(tyDeviceId);
            // If that misses, it searches the current home's fusion device list for a matching
            // fusion id and converts the match into a device bean.
            if (deviceBean == null) {
                FusionDeviceBean fusionDeviceBean = null;
                long currentHomeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
                List<FusionDeviceBean> homeDeviceList = FusionSdk.getDataInstance().getHomeDeviceList(currentHomeId);
                for (FusionDeviceBean deviceBeanTmp : homeDeviceList) {
                    if (deviceBeanTmp.getFusionDevId().equals(deviceId)) {
                        fusionDeviceBean = deviceBeanTmp;
                        break;
                    }
                }
                deviceBean = FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(fusionDeviceBean);
            }
            // Nothing opens when no bean could be resolved.
            if (deviceBean != null) {
                Bundle bundleExtraInfo = new Bundle();
                // Schedule maps to "scheduleReminder" and alarm to "alarmClock". Any other type,
                // in practice class, since festival never reaches this picker, maps to
                // "homeSchedule".
                if (mCurrentType == TYPE_SCHEDULE) { //日程提醒
                    bundleExtraInfo.putString("pageState", "scheduleReminder");
                } else if (mCurrentType == TYPE_ALARM) { //设备闹钟
                    bundleExtraInfo.putString("pageState", "alarmClock");
                } else {
                    bundleExtraInfo.putString("pageState", "homeSchedule");
                }
                Bundle bundle = new Bundle();
                // The panel gets the page state nested under the "extraInfo" key.
                bundle.putBundle("extraInfo", bundleExtraInfo);
                mAbsPanelCallerService.goPanel(this, deviceBean, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every entry funnels into getReminderDevList with its type; the click is tracked after
        // dispatch whatever the view id.
        if (v.getId() == R.id.rl_festival) {
            getReminderDevList(TYPE_FESTIVAL);
        } else if (v.getId() == R.id.rl_schedule) {
            getReminderDevList(TYPE_SCHEDULE);
        } else if (v.getId() == R.id.rl_alarm) {
            getReminderDevList(TYPE_ALARM);
        } else if (v.getId() == R.id.rl_class) {
            getReminderDevList(TYPE_CLASS);
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public String getPageName() {
        return "RemindHouseActivity";
    }

    /**
     * Sends the festival reminder settings read from the dialog's adapter: checked device ids,
     * start time and silence flag, for the current home.
     */
    private void saveFestivalRemind(FestivalRemindView festivalRemindView, int role) {
        int startHour;
        int startMinute;
        // Example: devices a, b, c with a and c checked give "a,c". No checked device gives an
        // empty string, which is still sent.
        StringBuilder devIdSb = new StringBuilder();
        // Only checked devices are sent. Their ids are joined with commas, and a comma is added
        // only between checked ids.
        for (ReminderDevListBean.ReminderDevBean device : festivalRemindView.mRemindDeviceAdapter.mDataList) {
            if (device.isCheck()) {
                if (devIdSb.length() > 0) {
                    devIdSb.append(",");
                }
                devIdSb.append(device.getDevId());
            }
        }
        StringBuilder timeSb = new StringBuilder();
        startHour = festivalRemindView.mRemindDeviceAdapter.mStartHour;
        startMinute = festivalRemindView.mRemindDeviceAdapter.mStartMinute;
        // Zero-pads hour and minute to two digits: 7 and 5 give "07:05", 14 and 30 give "14:30".
        if (startHour < 10) {
            timeSb.append(0).append(startHour);
        } else {
            timeSb.append(startHour);
        }
        timeSb.append(":");
        if (startMinute < 10) {
            timeSb.append(0).append(startMinute);
        } else {
            timeSb.append(startMinute);
        }
        boolean mSilence = festivalRemindView.mRemindDeviceAdapter.mSilence;
        // For role -2 the chosen time and silence are overridden: the time becomes "12:00" and
        // silence false, whatever the dialog held.
        if (role == -2) {
            timeSb.delete(0, timeSb.length());
            timeSb.append("12:00");
            mSilence = false;
        }
        ProgressUtil.showLoading(this, "");
        mRemindBusiness.saveFestivalRemind(devIdSb.toString(), String.valueOf(FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()), timeSb.toString(), mSilence, new Business.ResultListener<SaveFestivalRemindResultBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SaveFestivalRemindResultBean bean, String errorMsg) {
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(RemindHouseActivity.this, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SaveFestivalRemindResultBean bean, String errorMsg) {
                ProgressUtil.hideLoading();
                if (bean.isSuccess()) {
                    TYToast.showIcon(mContext, mContext.getResources().getString(R.string.xhzj_set_festival_succes_tips), ToastIcon.RIGHT);
                    // On success the festival list is reloaded, so the broadcast tip and
                    // mBroadcastBean reflect the saved state.
                    getFestivalRemindList();
                } else {
                    ToastUtil.shortToast(RemindHouseActivity.this, bean.getMessage());
                }
            }
        });
    }

    private void showEmptyTipDialog(int type) {
        // The empty-tip view is inflated once and reused; its title changes per type.
        if (mEmptyTipView == null) {
            mEmptyTipView = View.inflate(this, R.layout.dialog_home_choosedevice_empty, null);
            mEmptyTipTv = mEmptyTipView.findViewById(R.id.tv_title);
        }
        mEmptyTipTv.setText(type == TYPE_FESTIVAL ? R.string.xhzj_festival_remind_setting : R.string.xhzj_choose_device_title);
        // Detached from any previous dialog before it is added again, as with the device picker
        // view.
        if (mEmptyTipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEmptyTipView.getParent()).removeView(mEmptyTipView);
        }
        DialogUtils.Builder.create()
                .ContentBuild(new ContentCustomManager(this, mEmptyTipView))
                .FooterBuild(new FooterConfirmManager(this, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object var) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object var) {
                        return true;
                    }
                }, getString(R.string.ty_confirm)))
                .isFromBottom(Boolean.TRUE)
                .CancelBuild(Boolean.TRUE)
                .build()
                .show(this);
    }

    /**
     * Marks every cached device whose id appears in the saved festival reminders as checked. It
     * only sets flags and never clears them, so a device checked earlier stays checked in the
     * cached list.
     */
    private void checkDevIsChoose() {
        if (mBroadcastBean != null && mBroadcastBean.getHolidayRemindVOS() != null) {
            // The inner loop stops at the first match, since one match is enough to mark a device.
            for (ReminderDevListBean.ReminderDevBean devBean : mReminderDevList) {
                for (FestivalRemindBean.HolidayRemindBean bean : mBroadcastBean.getHolidayRemindVOS()) {
                    if (devBean.getDevId().equals(bean.getDevId())) {
                        devBean.setCheck(true);
                        break;
                    }
                }
            }
        }
    }

    private void showFestivalRemindDialog() {
        // A new view is built on each opening from the current reminders, the cached devices and
        // the role, which is still 0 if the home lookup has not returned.
        FestivalRemindView festivalRemindView = new FestivalRemindView(this, mBroadcastBean, mReminderDevList, role);
        DialogUtils.Builder.create()
                .isFromBottom(Boolean.TRUE)
                .setFixedHeight(DensityUtil.dip2px(this, 500))
                .ContentBuild(new ContentCustomManager(this, festivalRemindView.mContentView))
                .FooterBuild(new FooterConfirmAndCancelManager(this,
                        getString(R.string.ty_cancel),
                        getString(R.string.save), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object var) {
                        // Save reads the state of this dialog's view; returning true lets the
                        // dialog close while the request runs.
                        saveFestivalRemind(festivalRemindView, role);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object var) {
                        return true;
                    }
                }))
                .CancelBuild(Boolean.TRUE)
                .build()
                .show(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending panel work when the screen leaves the foreground.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the business and panel caller; both are null-checked because initData may not
        // have run.
        if (mRemindBusiness != null) {
            mRemindBusiness.onDestroy();
        }
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.onDestroy();
        }
    }
}
