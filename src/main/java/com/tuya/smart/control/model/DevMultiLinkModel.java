/*
 * Model for the panel multi-control screen: it reads a switch's multi-control groups and default
 * bindings, toggles one relation on or off, and saves a named group. Each LinkBusiness callback
 * becomes a handler message whose what lies between 1003 and 1010. Every request has its own
 * success and failure pair, except that enabling and disabling share one pair. onDestroy hands
 * teardown to the business object's own onDestroy.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.GroupMutilExprBean;
import com.tuya.smart.control.bean.MenuSwitchDetailBean;
import com.tuya.smart.control.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.control.business.LinkBusiness;

/**
 * panel模式的Model
 */
public class DevMultiLinkModel extends BaseModel {

    public static final int WHAT_PANEL_MULTIL_LINK_FAIL = 1004;
    public static final int WHAT_PANEL_MULTIL_LINK_SUC = 1003;
    public static final int WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC = 1005;
    public static final int WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL = 1006;
    public static final int WHAT_PANEL_MULTIL_LINK_CHANGE_SUC = 1007;
    public static final int WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL = 1008;
    public static final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC = 1009;
    public static final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL = 1010;

    public LinkBusiness mLinkBusiness;

    public DevMultiLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        mLinkBusiness = new LinkBusiness();
    }

    /**
     * 获取某个开关设备绑定多联控设备信息
     */
    public void getMultiSwitchInfo(String deviceId, String pageEntr) {
        // pageEntr is passed through unchanged to the business call; on success the parsed
        // PanelMutilGroupLinkBean is sent as the payload.
        mLinkBusiness.getSwitchMultiLinkInfo(deviceId, pageEntr, new Business.ResultListener<PanelMutilGroupLinkBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PanelMutilGroupLinkBean datas, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_INFO_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PanelMutilGroupLinkBean datas, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_INFO_LIST_SUC, datas);

            }
        });
    }

    /**
     * 获取开关设备默认绑定变化值和绑定设备id
     */
    public void getSwitchBindevList(String deviceId) {
        // Reported under the data-point codes 1009 and 1010, as a single MenuSwitchDetailBean
        // rather than a list.
        mLinkBusiness.getSwitchBindevList(deviceId, new Business.ResultListener<MenuSwitchDetailBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MenuSwitchDetailBean datas, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MenuSwitchDetailBean datas, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC, datas);
            }
        });
    }

    /**
     * 变更某个子设备的开关联动状态
     *
     * @param relationId 关系id
     */
    public void enableMutilControlSwitch(long relationId) {
        // Success and failure reuse the same change codes as disableMutilControlSwitch, so the
        // handler cannot tell from what alone which toggle finished.
        mLinkBusiness.enableMutilControlSwitch(relationId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String datas, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String datas, String apiName) {
                // The payload is the raw result taken from the response, not the parsed String
                // passed in as datas.
                resultSuccess(WHAT_PANEL_MULTIL_LINK_CHANGE_SUC, bizResponse.getResult());
            }
        });
    }

    /**
     * 变更某个子设备的开关联动状态
     *
     * @param relationId 关系id
     */
    public void disableMutilControlSwitch(long relationId) {
        mLinkBusiness.disableMutilControlSwitch(relationId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String datas, String apiName) {
                resultError(WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String datas, String apiName) {
                // Mirrors the enable path: the raw response result on success, and the shared
                // change code for both outcomes.
                resultSuccess(WHAT_PANEL_MULTIL_LINK_CHANGE_SUC, bizResponse.getResult());
            }
        });
    }

    /**
     * 保存绑定关系
     */
    public void saveMutilControlSwitch(String multilName) {
        // multilName names the group to save; on success the returned GroupMutilExprBean goes to
        // the handler with code 1003.
        mLinkBusiness.saveMutilControlSwitch(multilName, new Business.ResultListener<GroupMutilExprBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GroupMutilExprBean datas, String apiName) {
                // Save failures use 1004, the code paired with 1003.
                resultError(WHAT_PANEL_MULTIL_LINK_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GroupMutilExprBean datas, String apiName) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_SUC, datas);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Delegates to LinkBusiness.onDestroy, whereas the other models here call cancelAll.
        mLinkBusiness.onDestroy();
    }


}
