/*
 * Collects the SSID and password used to provision the device passed in as "wifiDevice". The SSID
 * field starts with the phone's current network, and tapping it opens WifiListActivity for a
 * result that onActivityResult writes back. A watcher on the password enables Next only while both
 * fields are non-empty. Next starts WifiConnectActivity with the device, SSID and password, then
 * finishes this screen.
 */
package com.mimemex.iot.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.activator.fusion.sdk.R;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.utils.StatisticsUtils;

import unnamed.BaseActivity;
import unnamed.ClickTracker;

public class WifiSelectActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE_WIFI = 100;
    public EditText mWifiNameEdit, mWifiPswEdit;
    public TextView mPasswordShowView, mNextButton;
    public ScanResult mScanResult;
    /**
     * Flipped on every tap of the show-password view; the label and input type are chosen from its
     * value before the flip.
     */
    public boolean mShowPassWord = false;

    public ViotWifiDevice viotWifiDevice;

    private void init() {
        viotWifiDevice = getIntent().getParcelableExtra("wifiDevice");
        mNextButton = findViewById(R.id.next_button);
        mPasswordShowView = findViewById(R.id.show_psw_view);
        mWifiNameEdit = findViewById(R.id.wifi_ssid_edit);
        mWifiPswEdit = findViewById(R.id.wifi_psw_edit);
        mPasswordShowView.setOnClickListener(this);
        mWifiNameEdit.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        // setText on the SSID field does not fire the watcher, which sits on the password field,
        // so Next is re-checked only when the password changes.
        mWifiNameEdit.setText(getCurentWifiSSID(this));
        mWifiPswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end of the password after each change.
                mWifiPswEdit.setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next needs both a non-empty password and a non-empty SSID. The listener is
                // removed as well as the button being disabled, so a click cannot reach onClick
                // while either field is empty.
                if (s.length() > 0 && mWifiNameEdit.getText().length() > 0) {
                    mNextButton.setOnClickListener(WifiSelectActivity.this);
                    mNextButton.setEnabled(true);
                    mNextButton.setBackground(getResources().getDrawable(R.drawable.button_blue_fill));
                } else {
                    mNextButton.setOnClickListener(null);
                    mNextButton.setBackground(getResources().getDrawable(R.drawable.button_gray_fill));
                    mNextButton.setEnabled(false);
                }
            }
        });
        StatisticsUtils.writeShowStatistics("show_devpub_networkpage", null,
                new MParams()
                        .add("netwifi_source", StatisticsUtils.getInstance().getNetwifi_source())
                        .add("model", viotWifiDevice.getModel())
                        .getJsonObject());
    }

    /**
     * WifiInfo.getSSID wraps names that decode as UTF-8 in double quotes, so one leading and one
     * trailing quote are stripped: "\"Home\"" becomes Home. Returns an empty string for a null
     * context or a null or empty SSID.
     */
    public static String getCurentWifiSSID(Context context) {
        String ssid = "";
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            if (TextUtils.isEmpty(ssid))
                return "";
            if (ssid.substring(0, 1).equals("\"")
                    && ssid.substring(ssid.length() - 1).equals("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, the code WifiListActivity sets when a row is tapped. A back
        // press gives a different code and leaves both fields as they were.
        if (requestCode == REQUEST_CODE_WIFI && -1 == resultCode) {
            mScanResult = data.getParcelableExtra("wifi");
            // The password is cleared only when a different SSID is picked, so reselecting the
            // same network keeps it. Clearing it fires the watcher, which disables Next.
            if (mScanResult.SSID != null && !mScanResult.SSID.equals(mWifiNameEdit.getText().toString())) {
                mWifiPswEdit.setText("");
            }
            mWifiNameEdit.setText(mScanResult.SSID);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.next_button == view.getId()) {
            Intent intent = new Intent(this, WifiConnectActivity.class);
            intent.putExtra("wifiDevice", viotWifiDevice);
            intent.putExtra("ssid", mWifiNameEdit.getText().toString());
            // These extra keys match the ones WifiConnectActivity reads. Because this screen
            // finishes afterwards, pressing back on the connect screen does not return here.
            intent.putExtra("pwd", mWifiPswEdit.getText().toString());
            startActivity(intent);
            StatisticsUtils.writeClickStatistics("click_devpub_networkpage_connect", null,
                    new MParams()
                            .add("netwifi_source", StatisticsUtils.getInstance().getNetwifi_source())
                            .add("model", viotWifiDevice.getModel())
                            .getJsonObject());
            finish();
        } else if (R.id.show_psw_view == view.getId()) {
            // On the first tap mShowPassWord is false, so the field gets the masked password type
            // and the label reads "show password"; the next tap switches to visible text.
            if (mShowPassWord) {
                mPasswordShowView.setText("隐藏密码");
                mWifiPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPasswordShowView.setText("显示密码");
                mWifiPswEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            mShowPassWord = !mShowPassWord;
        } else if (R.id.wifi_ssid_edit == view.getId()) {
            // The list screen returns its choice through onActivityResult under REQUEST_CODE_WIFI.
            startActivityForResult(new Intent(this, WifiListActivity.class), REQUEST_CODE_WIFI);
        }
        ClickTracker.track(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_select);
        super.onCreate(savedInstanceState);
        init();

    }
}
