package com.tuya.smart.wallet.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.wallet.R;

/**
 * Tells the user once how the wallet is topped up; a tap on the button closes it.
 */
public class RechargeTipDialog extends Dialog {

    public RechargeTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_tip);
        findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
    }
}
