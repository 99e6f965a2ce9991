/*
 * Shows and changes a camera's settings screen: home defence, detection mode, privacy mode, human
 * tracking, motion sensitivity and SD card state. On create it reads the device ids from the
 * launching intent and hides each settings row whose data point key is missing from the device's
 * fusion data point map. For each key that is present it starts a remote load, and each result is
 * written back into the matching switch, checkbox or label. User changes go through the activator
 * model, and on failure the control is turned back. A shared set of enabled flags on the home
 * switch and the two detection checkboxes keeps the controls locked while requests are running.
 */
package com.ralranor.activator.sdk.ys.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.tuya.activator.fusion.sdk.R;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.ralranor.activator.sdk.ys.bean.YSValidCodeBean;
import com.ralranor.activator.sdk.ys.business.YSActivatorModel;
import com.ralranor.activator.sdk.ys.utils.RxJavaUtil;
import com.ralranor.activator.sdk.ys.utils.YSUtil;

import io.reactivex.ObservableEmitter;

import java.util.Map;

import unnamed.BaseActivity;
import unnamed.ClickTracker;
import unnamed.PrivateModeConfirmListener;
import unnamed.ViewClickBinder;

/**
 * Activity behind the camera settings layout. It is its own click listener for the checkbox and
 * row views, and it uses lambda checked-change listeners for the three switches.
 */
@SuppressLint("JavaChineseString")
public class YSSettingActivity extends BaseActivity implements View.OnClickListener {

    // ==================== FIELDS ====================

    private static final int MSG_PRIVATE_SWITCH = 1;
    /**
     * Delay before that unlock message runs: 10_000 ms, which is 10 seconds.
     */
    private static final long MSG_DELAY_MILLIS = 10_000L;

    // Device
    public String deviceId = "";
    /**
     * Serial used to look up the fusion device bean, and the fallback serial for SD card queries.
     */
    public String deviceSerial = "";
    /**
     * Serial returned by the validate code request. It stays empty if that request fails, and then
     * SD queries use deviceSerial instead.
     */
    public String validCodeSerial = "";
    /**
     * Camera channel number. It defaults to 1 when the intent has no cameraNo extra, and it is
     * sent as a string with the overturn command.
     */
    public int cameraNo = 1;

    // Model
    public YSActivatorModel activatorModel;
    /**
     * Main thread handler for the delayed privacy unlock. It is nulled in onDestroy, so every send
     * must check it for null first.
     */
    public Handler handler;

    // State
    public boolean operating = false;
    /**
     * Set when a privacy change has been accepted and the switch is locked. The handler message
     * clears it 10 seconds later.
     */
    public boolean privateSwitchPending;
    /**
     * Raw defence value from the device info. Only the value 1 shows the home switch as on.
     */
    public int defence;

    // ==================== UI ====================

    public LinearLayout container;
    public SwitchButton switchHome, switchPrivate, switchManTrack;
    public AppCompatCheckBox frameMonitorCheckBox, manMonitorCheckBox;
    public TextView sdStatusText, moveSensitivityText;
    public RelativeLayout containerSwitchHome, containerSwitchPrivate;
    public RelativeLayout containerManMonitor, containerFrameMonitor;
    public RelativeLayout containerOverturn, containerMoveSensitivity;
    public RelativeLayout containerManTrack, containerSdInit;

    // ==================== LIFECYCLE ====================

    @Override
    public String getPageName() {
        return "YSSettingActivity";
    }

    /**
     * The call order matters. Views must be bound before listeners are attached, and the handler
     * must exist before initData, because the loads it starts may reach setPrivateMode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yssetting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.setting);
        initViews();
        initListeners();
        initHandler();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the delayed unlock from touching switchPrivate after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        // After this, late network callbacks in setPrivateMode see null and skip scheduling the
        // unlock.
        handler = null;
    }

    // ==================== INIT ====================

    private void initViews() {
        container = findViewById(R.id.container);
        switchHome = findViewById(R.id.switch_home);
        switchPrivate = findViewById(R.id.switch_private);
        switchManTrack = findViewById(R.id.switch_man_track);
        frameMonitorCheckBox = findViewById(R.id.btn_frame_monitor);
        manMonitorCheckBox = findViewById(R.id.btn_man_monitor);
        sdStatusText = findViewById(R.id.tv_sd_status);
        moveSensitivityText = findViewById(R.id.tv_move_sensitivity_value);
        containerSwitchHome = findViewById(R.id.container_switch_home);
        containerSwitchPrivate = findViewById(R.id.container_switch_private);
        containerManMonitor = findViewById(R.id.container_man_monitor);
        containerFrameMonitor = findViewById(R.id.container_frame_monitor);
        containerMoveSensitivity = findViewById(R.id.container_move_sensitivity);
        containerManTrack = findViewById(R.id.container_man_track);
        containerOverturn = findViewById(R.id.container_overturn);
        containerSdInit = findViewById(R.id.tv_sd_init);
    }

    private void initListeners() {
        ViewClickBinder.setOnClickListener(manMonitorCheckBox, this);
        ViewClickBinder.setOnClickListener(frameMonitorCheckBox, this);
        ViewClickBinder.setOnClickListener(sdStatusText, this);
        ViewClickBinder.setOnClickListener(containerSdInit, this);
        ViewClickBinder.setOnClickListener(containerOverturn, this);
        ViewClickBinder.setOnClickListener(containerMoveSensitivity, this);

        // Disables the outer container while the arm request runs. Both setHomeDefence callbacks
        // re-enable it.
        switchHome.setOnCheckedChangeListener((buttonView, isChecked) -> {
            container.setEnabled(false);
            setHomeDefence(isChecked);
            ClickTracker.trackViewOnClick(buttonView);
        });

        switchPrivate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning privacy on first asks for confirmation, with a warning that it makes home
            // mode ineffective. The confirm listener gets this activity. Turning it off sends the
            // request straight away.
            if (isChecked) {
                // 展示提示框
                FamilyDialogUtils.showConfirmAndCancelDialog(
                        this,
                        "",
                        "打开隐私模式，将使看家模式无效",
                        new PrivateModeConfirmListener(YSSettingActivity.this)
                );
            } else {
                setPrivateMode(false);
            }
            ClickTracker.trackViewOnClick(buttonView);
        });

        switchManTrack.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setManTrack(isChecked);
            ClickTracker.trackViewOnClick(buttonView);
        });
    }

    public final void initHandler() {
        // A message with what 1 ends the pending privacy state and lets the user toggle privacy
        // again. Other messages are consumed and ignored.
        handler = new Handler(msg -> {
            if (msg.what == MSG_PRIVATE_SWITCH) {
                privateSwitchPending = false;
                switchPrivate.setEnabled(true);
            }
            return true;
        });
    }

    /**
     * getStringExtra gives null for an absent extra, so the empty string defaults survive only
     * when there is no intent at all.
     */
    public final void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceId = intent.getStringExtra("deviceId");
            deviceSerial = intent.getStringExtra("deviceSerial");
            cameraNo = intent.getIntExtra("cameraNo", 1);
        }

        // The model must exist before loadValidCode and the load calls below, because they all go
        // through it.
        activatorModel = new YSActivatorModel(this, null);

        // Started before the bean check, so the SD status loads even when the bean is missing.
        loadValidCode();

        FusionDeviceBean bean = FusionSdk.getDataInstance().getDeviceBean(deviceSerial);

        if (bean != null) {

            bean.toString();

            // Each key in this map decides whether the matching row stays visible and whether its
            // current value is fetched.
            Map dpsMap = bean.getFusionDps();

            // ================= 看家模式 =================
            if (!dpsMap.containsKey("defence_set")) {
                containerSwitchHome.setVisibility(View.GONE); // 看家按钮
            } else {
                loadDefence();// 拿出布防信息
            }

            // ================= 布防检测 =================
            if (!dpsMap.containsKey("detection_switch")) {
                containerManMonitor.setVisibility(View.GONE); // 人形侦测
                containerFrameMonitor.setVisibility(View.GONE);// 仅画面检测
            }

            if (!dpsMap.containsKey("scene_switch")) {
                containerSwitchPrivate.setVisibility(View.GONE);// 隐私模式
            } else {
                containerSwitchPrivate.setVisibility(View.VISIBLE);// 隐私模式
                loadPrivateStatus();
            }

            if (!dpsMap.containsKey("switch_human_track")) {
                containerManTrack.setVisibility(View.GONE); // 人形追踪

            } else {
                loadManTrack();
            }

            // The overturn row is hidden whatever the data points say.
            containerOverturn.setVisibility(View.GONE); // 画面翻转
            if (!dpsMap.containsKey("algorithm_config_set")) {
                containerMoveSensitivity.setVisibility(View.GONE); // 移动侦测灵敏度
            } else {
                loadMoveSensitivity();
            }

        } else {
            // If no bean exists for the serial, all rows keep their layout default visibility and
            // only the SD load runs.
            showToast("数据发生错误！！！");
        }

    }

    // ==================== LOAD DATA ====================

    public final void loadDefence() {
        // The options stay locked until loadManMonitorStatus finishes, or until the error path
        // here.
        setOptionsEnabled(false);
        RxJavaUtil.instance.subscribe(new RxJavaUtil.OnRxJavaListen<EZDeviceInfo>() {
            @Override
            public void onEmit(ObservableEmitter<EZDeviceInfo> e) {
                try {
                    // Runs in the RxJava emit step. The SDK may throw BaseException; then nothing
                    // is emitted and the listener's own onError is called on the UI thread.
                    EZDeviceInfo deviceInfo = YSUtil.Companion.getLazyInstance().getSdk().getDeviceInfo(deviceSerial);
                    defence = deviceInfo.getDefence();
                    e.onNext(deviceInfo);
                } catch (BaseException e2) {
                    e2.printStackTrace();
                    runOnUiThread(() -> onError("无法访问到设备布防情况"));
                }
            }

            @Override
            public void onData(EZDeviceInfo objects) {
                // Example: defence 1 turns the switch on; 0 or any other value turns it off.
                boolean isChecked = defence == 1;
                switchHome.setCheckedNoEvent(isChecked);
                // Chained here so the detection checkboxes are filled only after the home switch
                // shows the device's real state.
                loadManMonitorStatus();
            }

            @Override
            public void onError(String msg) {
                operating = false;
                setOptionsEnabled(true);
            }
        });
    }

    public void loadManTrack() {
        showLoading();
        containerManTrack.setEnabled(false);
        activatorModel.getHumanTracking(deviceId, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                containerManTrack.setEnabled(true);
                // Any value other than the exact string "false" counts as tracking on, including
                // "true" or unexpected text.
                switchManTrack.setCheckedNoEvent(!value.equals("false"));
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                containerManTrack.setEnabled(true);
                showToast(error);
            }
        });
    }

    public void loadMoveSensitivity() {
        showLoading();
        containerMoveSensitivity.setEnabled(false);
        activatorModel.getSensitivity(deviceId, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                containerMoveSensitivity.setEnabled(true);
                // The raw value is turned into a low, medium or high label by
                // showMoveSensitivityText.
                showMoveSensitivityText(value);
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                containerMoveSensitivity.setEnabled(true);
                showToast(error);
            }
        });
    }

    public final void loadPrivateStatus() {
        showLoading();
        activatorModel.queryDeviceData(deviceId, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                // Only the exact string "true" turns privacy on. Privacy on also clears home mode
                // and locks the options.
                applyPrivateMode(privateEnabled(value));
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                operating = false;
            }
        });
    }

    public final void loadManMonitorStatus() {
        showLoading();
        activatorModel.queryDeviceDetail(deviceId, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                // Re-enables the options before the check below, so they are unlocked even when
                // the checkbox update is skipped.
                setOptionsEnabled(true);

                // Detection choices apply only when home mode is on and usable. Otherwise the
                // checkboxes keep their current state.
                if (!switchHome.isEnabled() || !switchHome.isChecked()) {
                    return;
                }

                // Exactly one box ends up checked. "true" selects human detection, and anything
                // else selects frame only detection.
                if ("true".equals(value)) {
                    manMonitorCheckBox.setChecked(true);
                    frameMonitorCheckBox.setChecked(false);
                } else {
                    manMonitorCheckBox.setChecked(false);
                    frameMonitorCheckBox.setChecked(true);
                }
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                setOptionsEnabled(true);
            }
        });
    }

    public final void loadValidCode() {
        activatorModel.getValidateCode(deviceId, new YSActivatorModel.YSModelCallBack<YSValidCodeBean>() {
            @Override
            public void onSuccess(YSValidCodeBean value) {
                // This serial, when it is not empty, takes priority over deviceSerial in
                // loadSdStatus.
                validCodeSerial = value.getDeviceSerial();
                loadSdStatus(false);
            }

            @Override
            public void onFailed(int code, String error) {
                // The SD status still loads on failure, using deviceSerial because validCodeSerial
                // is still empty.
                loadSdStatus(false);
            }
        });
    }

    /**
     * The toast flag is true only from the format confirm dialog. It is passed to the SDK call as
     * its second argument and also controls the result toast.
     */
    public final void loadSdStatus(boolean toast) {
        RxJavaUtil.instance.subscribe(new RxJavaUtil.OnRxJavaListen<Integer>() {
            @Override
            public void onEmit(ObservableEmitter<Integer> e) {
                // Runs in the RxJava emit step, off the view code. An empty or null
                // validCodeSerial falls back to deviceSerial.
                int status = YSUtil.Companion.getLazyInstance().formatSdCard(
                        TextUtils.isEmpty(validCodeSerial) ? deviceSerial : validCodeSerial, toast);
                e.onNext(status);
            }

            @Override
            public void onData(Integer status) {
                String statusText;
                // Maps the status code to a label: 0 normal, 1 damaged, 2 unformatted, 3 and 4
                // formatting, 5 format failed. Any other code, negative ones included, shows card
                // not found.
                switch (status) {
                    case 0:
                        statusText = "正常";
                        break;
                    case 1:
                        statusText = "存储卡损坏";
                        break;
                    case 2:
                        statusText = "未格式化";
                        break;
                    case 3:
                        statusText = "正在格式化";
                        // While the card is formatting, the format row is disabled so a second
                        // format cannot start.
                        containerSdInit.setEnabled(false);
                        break;
                    case 4:
                        statusText = "格式化中";
                        containerSdInit.setEnabled(false);
                        break;
                    case 5:
                        statusText = "格式化失败";
                        break;
                    default:
                        statusText = "未找到卡";
                        break;
                }
                // Keeps the numeric status on the label view so other code can read it without
                // parsing the text.
                sdStatusText.setTag(status);
                sdStatusText.setText(statusText);

                // Example: status 5 with toast true shows "SD卡格式化失败".
                if (toast)
                    showToast("SD卡" + statusText);
            }

            @Override
            public void onError(String msg) {
                // Wrapped in runOnUiThread because the error may arrive off the main thread.
                runOnUiThread(() -> sdStatusText.setText("访问失败"));
                showToast("SD卡状态查询失败");
            }
        });
    }

    // ==================== ACTIONS ====================

    public final void setHomeDefence(boolean isChecked) {
        showLoading();
        // The model reports a Boolean. false means the device refused, which is different from a
        // transport failure in onFailed.
        activatorModel.setArmed(deviceId, isChecked, new YSActivatorModel.YSModelCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                container.setEnabled(true);
                hideLoading();
                if (!value) {
                    showToast("布防操作失败");
                    // Puts the switch back to where it was before the user's tap, because the
                    // device did not apply the change.
                    switchHome.setCheckedNoEvent(!isChecked);
                    setOptionsEnabled(true);
                } else {
                    if (isChecked) {
                        // After arming, the detection mode is read back. loadManMonitorStatus also
                        // re-enables the options.
                        loadManMonitorStatus();
                    } else {
                        // After disarming, only the home switch is usable. Both detection boxes
                        // are cleared and locked, since they only apply when home mode is on.
                        switchHome.setEnabled(true);
                        manMonitorCheckBox.setChecked(false);
                        frameMonitorCheckBox.setChecked(false);
                        manMonitorCheckBox.setEnabled(false);
                        frameMonitorCheckBox.setEnabled(false);
                    }
                }
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                showToast(error);
                container.setEnabled(true);
                // On a request failure the switch is returned to its previous position.
                switchHome.setCheckedNoEvent(!isChecked);
                setOptionsEnabled(true);
            }
        });
    }

    public void setManTrack(boolean isChecked) {
        showLoading();
        containerManTrack.setEnabled(false);
        activatorModel.setHumanTracking(deviceId, isChecked, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                containerManTrack.setEnabled(true);
                // Only the exact string "false" is a rejection. Any other reply leaves the switch
                // where the user put it.
                if (value.equals("false")) {
                    switchManTrack.setCheckedNoEvent(!isChecked);
                    showToast("人形追踪设置失败");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                containerManTrack.setEnabled(true);
                switchManTrack.setCheckedNoEvent(!isChecked);
                showToast(error);
            }
        });
    }

    public void setMoveSensitivity(String sen) {
        showLoading();
        containerMoveSensitivity.setEnabled(false);
        activatorModel.setSensitivity(deviceId, sen, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                containerMoveSensitivity.setEnabled(true);
                // Shows the value that was sent, not the reply. Example: "6" is shown as high.
                showMoveSensitivityText(sen);
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                containerMoveSensitivity.setEnabled(true);
                showToast(error);
            }
        });
    }

    public void setOverturn() {
        showLoading();
        containerOverturn.setEnabled(false);
        // The camera number is turned into a string by concatenation, for example 1 becomes "1".
        activatorModel.sendCommand(deviceId, "" + cameraNo, "2", new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                containerOverturn.setEnabled(true);
                showToast("画面翻转设置成功");
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                containerOverturn.setEnabled(true);
                showToast(error);
            }
        });
    }

    public final void setPrivateMode(boolean isChecked) {
        // Locked for the whole request. On success it stays locked until the 10 second handler
        // message.
        switchPrivate.setEnabled(false);
        showLoading();
        activatorModel.setEnabled(deviceId, isChecked, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                // An exact "false" reply means rejection, so the switch is flipped back and
                // unlocked right away.
                if ("false".equals(value)) {
                    switchPrivate.setEnabled(true);
                    switchPrivate.setCheckedNoEvent(!isChecked);
                    showToast("隐私模式设置失败");
                } else {
                    // Updates the home and detection controls at once, without waiting for the
                    // device to report the new state.
                    applyPrivateMode(isChecked);

                    if (!isChecked) {
                        // With privacy off, home mode can apply again, so its defence state and
                        // then the detection state are reloaded.
                        loadDefence();
                    }

                    showToast("隐私模式" + (isChecked ? "开启中" : "关闭中") + "...");
                    privateSwitchPending = true;
                    // Locked again after applyPrivateMode, which may have re-enabled other
                    // options. The device needs time to switch, so the user cannot toggle it
                    // quickly back and forth.
                    switchPrivate.setEnabled(false);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_PRIVATE_SWITCH, MSG_DELAY_MILLIS);
                    }

                }
            }

            @Override
            public void onFailed(int code, String error) {
                // The switch goes back to its old position, but no error toast is shown on this
                // path.
                switchPrivate.setCheckedNoEvent(!isChecked);
                hideLoading();
                switchPrivate.setEnabled(true);
            }
        });
    }

    // ==================== UI HELPERS ====================

    /** 同时设置看家开关和复选框的状态，以及整体可用性 */
    public final void applyPrivateMode(boolean privateOn) {
        if (privateOn) {

            // Privacy on forces home mode off and both detection boxes unchecked, then locks them.
            // This keeps the rule that privacy mode makes home mode ineffective.
            switchPrivate.setCheckedNoEvent(true);
            switchHome.setCheckedNoEvent(false);
            manMonitorCheckBox.setChecked(false);
            frameMonitorCheckBox.setChecked(false);
            setOptionsEnabled(false);
        } else {
            switchPrivate.setChecked(false);
            setOptionsEnabled(true);
        }
    }

    /**
     * 设置 看家开关 + 侦测复选框的启用状态
     * @param enabled 是否可用
     */
    public final void setOptionsEnabled(boolean enabled) {
        applyOptionsEnabledFlags(enabled, true);
    }

    /**
     * With includeSwitchHome false, only the two detection checkboxes change and the home switch
     * keeps its state.
     */
    public final void applyOptionsEnabledFlags(boolean enabled, boolean includeSwitchHome) {
        if (includeSwitchHome) {
            switchHome.setEnabled(enabled);
        }
        frameMonitorCheckBox.setEnabled(enabled);
        manMonitorCheckBox.setEnabled(enabled);
    }

    /**
     * Strict match: null, "TRUE" and "1" are all false.
     */
    private boolean privateEnabled(String value) {
        return "true".equals(value);
    }

    public final void showMoveSensitivityText(String sen) {
        String text = "未知";
        try {
            int senInt = Integer.parseInt(sen);
            // Thresholds: values below 3 are low, above 4 are high, and 3 or 4 are medium.
            // Example: "1" gives low, "3" gives medium, "6" gives high.
            if (senInt < 3) {
                text = "低";
            } else if (senInt > 4) {
                text = "高";
            } else {
                text = "中";
            }
        } catch (Exception ignored) {
        }
        moveSensitivityText.setText(text);
    }

    public final void showSensitivityDialog() {
        FamilyDialogUtils.showChooseDialog(this, "",
                "侦测的灵敏度选择，灵敏度越高越容易侦测告警",
                new String[]{"低", "中", "高"}, false,
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int chooseIndex) {
                        // Maps the chosen index to a value. Index 0 (low) gives "1", index 1
                        // (medium) gives "3", and index 2 (high) gives "6", so each one falls
                        // inside its own display band.
                        String sen = "1";
                        if (chooseIndex == 1) sen = "3";
                        else if (chooseIndex == 2) sen = "6";
                        setMoveSensitivity(sen);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    // ==================== ON CLICK ====================

    @Override
    public void onClick(View v) {
        // No request is sent while offline. Each early return still records the click, as the
        // normal path does at the end.
        if (!NetworkUtil.networkAvailable(this)) {
            showToast(R.string.network_error);
            ClickTracker.trackViewOnClick(v);
            return;
        }

        int id = v.getId();

        if (id == R.id.btn_man_monitor) {
            if (operating) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            // Locks the options before the checks. Each rejection path below unlocks them again.
            setOptionsEnabled(false);

            if (switchPrivate.isChecked()) {
                showToast("隐私模式下，看家模式无效！请关闭隐私模式使用此功能");
                // Undoes the click's change to this checkbox, so its state matches the device
                // again.
                manMonitorCheckBox.setChecked(!manMonitorCheckBox.isChecked());
                setOptionsEnabled(true);
                ClickTracker.trackViewOnClick(v);
                return;
            }

            if (!switchHome.isChecked()) {
                showToast("请在看家模式打开情况下使用此功能");
                setOptionsEnabled(true);
                manMonitorCheckBox.setChecked(!manMonitorCheckBox.isChecked());
                ClickTracker.trackViewOnClick(v);
                return;
            }

            // The two boxes are kept opposite to each other. Flipping the partner and then sending
            // the clicked box's state picks human detection when true.
            frameMonitorCheckBox.setChecked(!frameMonitorCheckBox.isChecked());
            setManMonitor(manMonitorCheckBox.isChecked());

        } else if (id == R.id.btn_frame_monitor) {
            if (operating) {
                ClickTracker.trackViewOnClick(v);
                return;
            }
            setOptionsEnabled(false);

            if (switchPrivate.isChecked()) {
                showToast("隐私模式下，看家模式无效！请关闭隐私模式使用此功能");
                frameMonitorCheckBox.setChecked(!frameMonitorCheckBox.isChecked());
                setOptionsEnabled(true);
                ClickTracker.trackViewOnClick(v);
                return;
            }

            if (!switchHome.isChecked()) {
                showToast("请在看家模式打开情况下使用此功能");
                frameMonitorCheckBox.setChecked(!frameMonitorCheckBox.isChecked());
                setOptionsEnabled(true);
                ClickTracker.trackViewOnClick(v);
                return;
            }

            manMonitorCheckBox.setChecked(!manMonitorCheckBox.isChecked());
            // Frame only detection is the inverse of human detection, so the request sends the
            // negation. Example: checking frame only sends false.
            setManMonitor(!frameMonitorCheckBox.isChecked());

        } else if (id == R.id.tv_sd_init) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                    "是否格式化摄像头SD卡，此操作将清除卡上的已有文件",
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Starts the format request only after the user confirms. The true
                            // flag also makes the resulting status appear in a toast.
                            loadSdStatus(true);
                        }
                        @Override
                        public void onCancelClick() {
                        }
                    });

        } else if (id == R.id.container_move_sensitivity) {
            showSensitivityDialog();

        } else if (id == R.id.container_overturn) {
            setOverturn();

        }

        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Sends the chosen detection mode through the model's setImageFlip call. true means human
     * detection, false means frame only.
     */
    public final void setManMonitor(boolean horizontal) {
        setOptionsEnabled(false);
        showLoading();
        activatorModel.setImageFlip(deviceId, horizontal, new YSActivatorModel.YSModelCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                hideLoading();
                operating = false;
                setOptionsEnabled(true);

                // On "true" both boxes are set from the requested mode. On any other reply both
                // are flipped back, which undoes the pair of flips made in onClick.
                if ("true".equals(value)) {
                    manMonitorCheckBox.setChecked(horizontal);
                    frameMonitorCheckBox.setChecked(!horizontal);
                } else {
                    manMonitorCheckBox.setChecked(!manMonitorCheckBox.isChecked());
                    frameMonitorCheckBox.setChecked(!frameMonitorCheckBox.isChecked());
                    showToast("侦测选项设置失败");
                }
            }

            @Override
            public void onFailed(int code, String error) {
                // A transport failure unlocks the options but leaves the boxes in their flipped
                // state, with no toast.
                hideLoading();
                operating = false;
                setOptionsEnabled(true);
            }
        });
    }

    // ==================== LOADING ====================

    @Override
    public void showLoading() {
        // Full page loading dialog shared by every request. Each callback path hides it again.
        ProgressUtils.showLoadingViewFullPageWithDialog(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }
}
