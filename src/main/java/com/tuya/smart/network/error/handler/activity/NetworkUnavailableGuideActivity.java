/*
 * Shows a static help page. getPageName and needLogin describe it to BaseActivity2. onCreate fills
 * the shared guide layout with the network-unavailable title and text and enables the up arrow.
 */
package com.tuya.smart.network.error.handler.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.network.error.handler.R;

import unnamed.BaseActivity2;

/** The help page of the network-unavailable tip: what to check when the phone has no network. */
public class NetworkUnavailableGuideActivity extends BaseActivity2 {

    @Override
    public String getPageName() {
        return "NetworkUnavailableGuideActivity";
    }

    @Override
    public boolean needLogin() {
        // No login is needed, so the page opens while the user is signed out.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_error_guide_activity);
        setTitle(getString(R.string.ty_network_unavailable_guide_title));
        setDisplayHomeAsUpEnabled();
        ((TextView) findViewById(R.id.network_error_guide_text)).setText(R.string.ty_network_unavailable_guide);
    }
}
