/*
 * Builds event objects for device data-point control, alarm data updates and control panel
 * opening, and posts them on the SDK event bus. Each helper copies fields from a UI bean into a
 * new model. The list variant wraps one DpControlEventModel per bean in a single
 * DpsControlEventModel, so listeners receive one event for the whole batch.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevControlPanelOpenEvent;

/**
 * 事件发送
 **/
public final class EventSender {
    /**
     * Posting point shared by every helper except the control-panel event, which posts to the same
     * bus directly.
     */
    public static void send(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }

    /**
     * 发送dp控制开关事件
     */
    public static void sendDpControlSwitch(HomeItemUIBean bean, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(bean.getId());
        model.setGroup(bean.isGroup());
        // Switch events carry the group flag but no dp id. Useful-function events carry a dp id
        // and leave isGroup false.
        model.setType(DpControlEventModel.TYPE_SWITCH);
        send(model);
    }

    /**
     * 发送dp控制 常用功能 事件
     */
    public static void sendDpControlUsefulFun(ClientDpUiBean uiBean, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        // uiId takes the bean's parent id, which identifies the owning item, while dpId takes the
        // bean's own id.
        model.setUiId(uiBean.getParentId());
        model.setDpId(uiBean.getId());
        model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
        send(model);
    }

    /**
     * 发送dps控制 常用功能 事件
     */
    public static void sendDpControlUsefulFun(List<ClientDpUiBean> uiBeans, boolean isAdmin) {
        // A null list sends nothing, while an empty list still posts an event with an empty model
        // list.
        if (uiBeans == null) {
            return;
        }
        List<DpControlEventModel> models = new ArrayList<>();
        for (ClientDpUiBean bean : uiBeans
        ) {
            DpControlEventModel model = new DpControlEventModel();
            model.setAdmin(isAdmin);
            model.setUiId(bean.getParentId());
            model.setDpId(bean.getId());
            // Only the list variant fills iconFont; the single-bean variant leaves it null.
            model.setIconFont(bean.getIconFontContent());
            model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
            models.add(model);
        }
        DpsControlEventModel eventModel = new DpsControlEventModel(models);
        send(eventModel);
    }

    /**
     * 告警数据更新事件
     */
    public static void notifyWarnDataUpdate() {
        WarnUpdateEventModel eventModel = new WarnUpdateEventModel();
        send(eventModel);
    }

    /**
     * 控制面板打开事件
     */
    public static void sendDevControlPanelOpenEvent(String devId) {
        DevControlPanelOpenEvent eventBean = new DevControlPanelOpenEvent(devId);
        TuyaSmartSdk.getEventBus().post(eventBean);
    }
}
