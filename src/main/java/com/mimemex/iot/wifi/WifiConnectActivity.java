/*
 * Runs the Wi-Fi provisioning of one device and reports how it ended. onCreate reads the device,
 * SSID and password extras, starts ViotSDK.configWifiDevice, and shows each progress step on the
 * wheel and in the tip text. Success reveals the Next button; failure reveals Cancel and Retry.
 * Each button sends a result to the SDK's config callback and closes the screen. onDestroy stops
 * the configuration, so closing the screen by any route ends an attempt that is still running.
 */
package com.mimemex.iot.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.activator.fusion.sdk.R;
import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.utils.DeviceConnectError;
import com.mimemex.iot.utils.StatisticsUtils;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.widget.ProgressWheel;

import unnamed.BaseActivity;
import unnamed.ClickTracker;

public class WifiConnectActivity extends BaseActivity {

    public TextView buttonNext, buttonCancel, buttonRetry, bleConnectctTip;
    public ImageView resultImage;
    public ProgressWheel connectProgressView;
    /**
     * Device id from the SDK, set only when progress reaches 100, so Cancel and Retry report it as
     * null when that stage was never reached.
     */
    public String did;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connectting);
        bleConnectctTip = findViewById(R.id.ble_connectct_tip);
        connectProgressView = findViewById(R.id.connect_progress_view);
        resultImage = findViewById(R.id.result_image);
        buttonCancel = findViewById(R.id.button_cancel);
        buttonNext = findViewById(R.id.button_next);
        buttonRetry = findViewById(R.id.button_retry);

        // These keys must match the extras that WifiSelectActivity's Next button puts on the
        // intent.
        ViotWifiDevice wifiDevice = getIntent().getParcelableExtra("wifiDevice");
        String ssid = getIntent().getStringExtra("ssid");
        String pwd = getIntent().getStringExtra("pwd");
        // Each of the three buttons gives the config callback a different first value (0 for
        // finished, -1 for cancelled, -2 for retry), so the receiver can tell them apart.
        buttonCancel.setOnClickListener(view -> {
            ViotSDK.getInstance().getConfigCallBack().call(-1, ViotSDKErrorCode.VIOT_CODE_FAIL, "config cancel", did);
            StatisticsUtils.writeClickStatistics("click_devpub_netresultpage_cancelnet", null,
                    new MParams().add("fail_model", wifiDevice.getModel()).getJsonObject());
            finish();
            ClickTracker.track(view);
        });
        buttonNext.setOnClickListener(view -> {
            ViotSDK.getInstance().getConfigCallBack().call(0, ViotSDKErrorCode.VIOT_CODE_SUCCESS, "config finish", did);
            StatisticsUtils.writeClickStatistics("click_devpub_netresultpage_usedev", null,
                    new MParams().add("model", wifiDevice.getModel()).getJsonObject());
            finish();
            ClickTracker.track(view);
        });
        buttonRetry.setOnClickListener(view -> {
            ViotSDK.getInstance().getConfigCallBack().call(-2, ViotSDKErrorCode.VIOT_CODE_FAIL, "config retry", did);
            StatisticsUtils.writeClickStatistics("click_devpub_netresultpage_netagain", null,
                    new MParams().add("fail_model", wifiDevice.getModel()).getJsonObject());
            finish();
            ClickTracker.track(view);
        });
        bleConnectctTip.setText("正在连接设备热点...");
        // The callback reports a status code, a progress value, an error code and the device id.
        // Views are changed only inside runOnUiThread, because Android views may be touched only
        // from the main thread.
        ViotSDK.getInstance().configWifiDevice(wifiDevice, ssid, pwd, (code, progress, errorCode, deviceId) -> {
            VLog.d("WifiConnectActivity", "wifi-->code:" + code + " progress:" + progress
                    + "  errorCode:" + errorCode);
            runOnUiThread(() -> {
                if (code == ViotSDKErrorCode.VIOT_CODE_SUCCESS) {
                    connectProgressView.setProgress(progress);
                    // Only the values 20, 40, 60, 80 and 100 change the tip text; any other
                    // progress value only moves the wheel. At 100 the device id is kept and Next
                    // appears.
                    switch (progress){
                        case 20:
                            bleConnectctTip.setText("正在连接设备服务...");
                            break;
                        case 40:
                            bleConnectctTip.setText("连接设备服务成功...");
                            break;
                        case 60:
                            bleConnectctTip.setText("正在发送数据到设备...");
                            break;
                        case 80:
                            bleConnectctTip.setText("设备正在连上路由器...");
                            break;
                        case 100:
                            bleConnectctTip.setText("设备配网成功...");
                            buttonNext.setVisibility(View.VISIBLE);
                            this.did = deviceId;
                            break;
                    }
                } else {
                    // On failure the wheel stays where it stopped, and the tip shows the status
                    // value and the raw error code joined by an ampersand.
                    bleConnectctTip.setText("配网出错，错误码：" + code.value() + "&" + errorCode);
                    // DeviceConnectError maps the raw code to a number. Only 103 adds the note
                    // that the device is already bound to another user, and it also logs a show
                    // event.
                    if(DeviceConnectError.getErrorCode(errorCode) == 103){
                        bleConnectctTip.append("\n设备已被其他人绑定");
                        StatisticsUtils.writeShowStatistics("show_devpub_netprocesspage_gatewaytpup", null,
                                new MParams().add("model", wifiDevice.getModel()).getJsonObject());
                    }
                    buttonCancel.setVisibility(View.VISIBLE);
                    buttonRetry.setVisibility(View.VISIBLE);
                }
            });
        });
        StatisticsUtils.writeShowStatistics("show_devpub_netprocesspage", null,
                new MParams().add("model", wifiDevice.getModel()).getJsonObject());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any configuration still running, whether a button closed the screen or it was
        // destroyed some other way.
        ViotSDK.getInstance().stopConfigWifi();
    }
}
