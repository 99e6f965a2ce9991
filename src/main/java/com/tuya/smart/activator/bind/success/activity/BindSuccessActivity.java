/*
 * Shows the pairing success page in a FrameLayout built in code with a fixed id, under the
 * add-device title. TyBindSuccessFragment is attached to it during onCreate.
 */
package com.tuya.smart.activator.bind.success.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.fragment.TyBindSuccessFragment;

import unnamed.BaseActivity2;

/** Hosts the pairing success page (TyBindSuccessFragment). */
public class BindSuccessActivity extends BaseActivity2 {
    private static final int CONTAINER_ID = 0x5e4c0003;

    @Override
    public String getPageName() {
        return "BindSuccessActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        setTitle(getString(R.string.pairing_add_device));
        // commitNow runs the transaction at once instead of posting it for later.
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, new TyBindSuccessFragment()).commitNow();
    }
}
