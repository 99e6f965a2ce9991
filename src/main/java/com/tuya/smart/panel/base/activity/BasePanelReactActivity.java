package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;
import com.tuya.smart.panel.reactnative.delegate.SplitBundlePanelDelegate;

/**
 * A device's React Native panel (routes panel_rn and rn): a split panel ("is_split") runs on a
 * pre-started host of the split runtime, any other on a host of its own downloaded bundle.
 */
public class BasePanelReactActivity extends AppCompatActivity {
    /** The name the panel's JS app is started under. */
    public static final String MAIN_COMPONENT_NAME = "panel";

    public BasePanelReactDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = PanelActivityParameterUtil.isSplit(this)
                ? new SplitBundlePanelDelegate(this, MAIN_COMPONENT_NAME)
                : new IntegratedBundlePanelDelegate(this, MAIN_COMPONENT_NAME);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BasePanelReactDelegate.RESTORE_LOCAL_INFO_FLAG, true);
    }

    @Override
    protected void onDestroy() {
        mDelegate.onDestroy();
        super.onDestroy();
    }

    /** The panel's React context, or null before its bridge is up. */
    public ReactContext getReactContext() {
        ReactNativeHost host = mDelegate.mNativeHost;
        return host != null && host.hasInstance() ? host.getReactInstanceManager().getCurrentReactContext() : null;
    }
}
