package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.DevRNPanelPresenter;
import com.tuya.smart.panel.base.presenter.GroupRNPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;
import com.tuya.smart.panel.reactnative.delegate.SplitBundlePanelDelegate;
import com.tuya.smart.rnplugin.tyrcttopbar.config.PanelConfig;

import unnamed.BaseActivity2;

/**
 * A device's React Native panel (routes panel_rn and rn): a split panel ("is_split") runs on a
 * pre-started host of the split runtime, any other on a host of its own downloaded bundle. The
 * panel's React view sits under the app's title bar, which the device's or group's RNPanelPresenter
 * drives: its name, back, its timers and its "more" page.
 */
public class BasePanelReactActivity extends BaseActivity2 {
    /** The name the panel's JS app is started under. */
    public static final String MAIN_COMPONENT_NAME = "panel";

    public BasePanelReactDelegate mDelegate;
    public RNPanelPresenter mPanelPresenter;

    @Override
    public String getPageName() {
        return "BasePanelReactActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = PanelActivityParameterUtil.isSplit(this)
                ? new SplitBundlePanelDelegate(this, MAIN_COMPONENT_NAME)
                : new IntegratedBundlePanelDelegate(this, MAIN_COMPONENT_NAME);
        mDelegate.onCreate(savedInstanceState);
        if (mDelegate.mLoadInfoFromMemory) {
            mPanelPresenter = createPanelPresenter(new PanelConfig.Builder()
                    .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(this))
                    .setGroupID(PanelActivityParameterUtil.getGroupId(this))
                    .setIsVDevice(PanelActivityParameterUtil.isVDevice(this))
                    .setIsShareData(PanelActivityParameterUtil.isShareData(this))
                    .build());
            initTitleBar();
        }
    }

    /**
     * By the panel type: a mesh device's or mesh group's presenter comes from the mesh service, a
     * group's (or a mesh one the service has none for) is a GroupRNPanelPresenter, a device's a
     * DevRNPanelPresenter.
     */
    private RNPanelPresenter createPanelPresenter(PanelConfig config) {
        RNPanelPresenter presenter = null;
        if (config.getPanelType() == 1) {
            presenter = MeshServiceManager.getMeshPanelPresenter(this,
                    TuyaHomeSdk.getDataInstance().getDeviceBean(config.getDeviceID()).getMeshId());
        } else if (config.getPanelType() == 2) {
            presenter = MeshServiceManager.getMeshGroupPanelPresenter(this,
                    TuyaHomeSdk.getDataInstance().getGroupBean(config.getGroupID()).getMeshId(), config.getGroupID());
        }
        if (presenter != null) {
            return presenter;
        }
        return config.getGroupID() > 0 ? new GroupRNPanelPresenter(this, config.getGroupID())
                : new DevRNPanelPresenter(this, config.getDeviceID());
    }

    /**
     * The presenter's menu (TYPE_MENU_*): each opens the "more" page; a device's or a group's also its
     * timers, on the switch its card toggles; a shared one's, or one with no switch, no timers.
     */
    private void initTitleBar() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        int menu = mPanelPresenter.getMenuType();
        String dp = switchDp();
        setDisplayRightBlackText(v -> mPanelPresenter.gotoMoreActivity()).setText(R.string.panel_more_title);
        if (dp != null && menu != RNPanelPresenter.TYPE_MENU_SHARE && menu != RNPanelPresenter.TYPE_MENU_GROUP_SHARE) {
            setDisplayRightBlackText(v -> mPanelPresenter.gotoAlarmActivity(dp)).setText(R.string.panel_alarm_title);
        }
    }

    /** The switch data point of the device or group, as the device service parses it for its card. */
    private String switchDp() {
        long groupId = PanelActivityParameterUtil.getGroupId(this);
        AbsDeviceService service = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        IClientParseBean parse = service == null ? null : groupId > 0 ? service.getDeviceParse(groupId)
                : service.getDeviceParse(PanelActivityParameterUtil.getPanelDeviceID(this));
        return parse == null || parse.getSwitchDpParseBean() == null ? null : parse.getSwitchDpParseBean().getDpId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
        if (mPanelPresenter != null) {
            // the name follows a rename made on the "more" page
            setTitle(mPanelPresenter.getTitle());
            mPanelPresenter.setReactContext(getReactContext());
            mPanelPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
        if (mPanelPresenter != null) {
            mPanelPresenter.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BasePanelReactDelegate.RESTORE_LOCAL_INFO_FLAG, true);
    }

    @Override
    protected void onDestroy() {
        mDelegate.onDestroy();
        if (mPanelPresenter != null) {
            mPanelPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /** The panel's React context, or null before its bridge is up. */
    public ReactContext getReactContext() {
        ReactNativeHost host = mDelegate.mNativeHost;
        return host != null && host.hasInstance() ? host.getReactInstanceManager().getCurrentReactContext() : null;
    }
}
