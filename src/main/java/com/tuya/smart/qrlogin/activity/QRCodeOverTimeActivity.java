/*
 * Tells the user that the scanned QR code has expired. The only button just closes the screen
 * without setting a result.
 */
package com.tuya.smart.qrlogin.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.qrlogin.R;

import unnamed.BaseActivity2;

/**
 * The scanned cloud-platform QR code has expired; the user scans a new one.
 */
public class QRCodeOverTimeActivity extends BaseActivity2 {

    public static final String TAG = "QRCodeOverTimeActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrlogin_activity_over_time);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public String getPageName() {
        return TAG;
    }
}
