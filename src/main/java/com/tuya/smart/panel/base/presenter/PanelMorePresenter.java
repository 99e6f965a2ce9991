/*
 * Drives a device's or group's "more" page. The constructor reads the id, name and group flag from
 * the launching intent, checks admin rights in the current home, registers the item transfers and
 * creates the use case manager. initData and updateData look up the room and then ask the manager
 * for the menu. The menu arrives through the callback in the view's updateMenuList, or as a toast
 * on error. Messages from subclasses reload the menu after a rename or share change, show a toast
 * or close the page. onDestroy releases the manager.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.utils.PanelMoreItemCustomTransfer;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.panel.usecase.panelmore.manager.PanelMoreUseCaseManager;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.List;

/**
 * Base of the panel "more" pages' presenters (and the extras they read): the device's or group's
 * menu, computed by the "more" use case (PanelMoreUseCaseManager) from configList.json or the
 * built-in order, shown by the page's list; a rename reloads it, a removal closes the page.
 */
public abstract class PanelMorePresenter extends BasePresenter {
    /** Keeps the page that opens the share editor open under it. */
    public static final String NOT_FINISH_BEFORE_ACTIVITY = "not_finish_before_activity";

    /** True when the page is for a group (its id under EXTRA_PANEL_GROUP_ID). */
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    /**
     * Read as a long; -1 when absent.
     */
    public static final String EXTRA_PANEL_GROUP_ID = "extra_panel_group_id";

    /** Told a device's or group's new name. */
    public interface DevInfoChangeListener {
        void onDevInfoChange(String name);
    }

    public static final String EXTRA_PANEL_NAME = PanelRouter.EXTRA_PANEL_NAME;

    /** arg1: a string resource id to show (or obj: a text). */
    public static final int MSG_TOASTE = 1011;
    /** obj: a Result with the new name. */
    public static final int MSG_TITLE_CHANGE_SUCC = 1012;
    /**
     * Closes the page.
     */
    public static final int MSG_EXIT_PANEL = 1013;
    /**
     * Reloads the menu with the current name and room.
     */
    public static final int MSG_REFRESH_SHARE_GROUP_INFO = 1014;
    /** obj: a Result with the ShareInfoBean of who shared the group. */
    public static final int MSG_GETSHARE_GROUP_FROM = 1015;

    public Context mContext;
    public IPanelMoreView mView;
    /**
     * For a group this holds the group id as text; isGroup() relies on that match.
     */
    public String mDevId;
    public long mGroupId;
    public String mPanelName;
    /**
     * Computed once in the constructor; a later change of the current home is not followed.
     */
    public boolean isAdmin;
    public boolean mIsEnableInit;
    /**
     * 0 and "" when the device or group has no room.
     */
    public long currentRoomId;
    public String currentRoomName;
    public PanelMoreUseCaseManager mPanelMoreUseCaseManager;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context);
        mContext = context;
        mView = view;
        mGroupId = intent.getLongExtra(EXTRA_PANEL_GROUP_ID, -1);
        mDevId = intent.getStringExtra(PanelRouter.EXTRA_PANEL_DEV_ID);
        // A group launch with id 42 gives mDevId "42". A device launch with id "abc" keeps "abc".
        // A launch with neither id gives "-1", which isGroup() rejects because the id is not
        // positive.
        if (intent.getBooleanExtra(EXTRA_IS_GROUP, false) || TextUtils.isEmpty(mDevId)) {
            mDevId = String.valueOf(mGroupId);
        }
        mPanelName = intent.getStringExtra(EXTRA_PANEL_NAME);
        isAdmin = isHomeAdmin();
        PanelMoreItemCustomTransfer.registerTransfers();
        mPanelMoreUseCaseManager = new PanelMoreUseCaseManager(context);
    }

    private static boolean isHomeAdmin() {
        // A missing family service, a missing home bean or a non-admin home each give false.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        FusionHomeBean home = familyService == null ? null : FusionSdk.getDataInstance().getHomeBean(familyService.getCurrentHomeId());
        return home != null && home.isAdmin();
    }

    public String getDevId() {
        return mDevId;
    }

    public boolean isGroup() {
        // Both checks are needed. For id 42 with mDevId "42" this is true; for the default -1 it
        // is false even though mDevId is "-1".
        return mGroupId > 0 && TextUtils.equals(mDevId, String.valueOf(mGroupId));
    }

    public abstract List<BaseUIDelegate<?, ?>> generateDelegateList();

    /** Loads the room and the menu. */
    public void initData() {
        // The room goes first because the menu load takes the room name.
        getRoomBaseInfo();
        loadMenuData(mPanelName, currentRoomName);
    }

    public void getRoomBaseInfo() {
        // Groups are looked up by group id, devices by device id.
        RoomBean room = isGroup() ? FusionSdk.getDataInstance().getGroupRoomBean(mGroupId)
                : FusionSdk.getDataInstance().getDeviceRoomBean(mDevId);
        currentRoomId = room == null ? 0 : room.getRoomId();
        currentRoomName = room == null ? "" : room.getName();
    }

    public void loadMenuData(String name, String roomName) {
        mPanelName = name;
        // getDevId() passes the group id text for groups, so one manager call serves both kinds.
        mPanelMoreUseCaseManager.getMenuList(getDevId(), name, roomName, new ITuyaResultCallback<List<IUIItemBean>>() {
            @Override
            public void onSuccess(List<IUIItemBean> result) {
                mView.updateMenuList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.showToast(errorMessage);
            }
        });
    }

    public void updateData() {
        // Re-reads the room, so a room changed elsewhere shows after this call.
        getRoomBaseInfo();
        loadMenuData(mPanelName, currentRoomName);
    }

    public void onItemClick(int resId) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOASTE:
                // A text in obj wins; otherwise arg1 is resolved as a string resource.
                mView.showToast(msg.obj != null ? String.valueOf(msg.obj) : mContext.getString(msg.arg1));
                return true;
            case MSG_TITLE_CHANGE_SUCC:
                // The new name from the Result becomes mPanelName through loadMenuData. The room
                // is not re-read here.
                loadMenuData((String) ((Result) msg.obj).getObj(), currentRoomName);
                return true;
            case MSG_EXIT_PANEL:
                mView.finishActivity();
                return true;
            case MSG_GETSHARE_GROUP_FROM:
                ShareInfoBean from = (ShareInfoBean) ((Result) msg.obj).getObj();
                loadMenuData(mPanelName, currentRoomName);
                return true;
            case MSG_REFRESH_SHARE_GROUP_INFO:
                loadMenuData(mPanelName, currentRoomName);
                return true;
            default:
                // Unknown messages go to BasePresenter.
                return super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released after the parent.
        mPanelMoreUseCaseManager.onDestroy();
    }
}
