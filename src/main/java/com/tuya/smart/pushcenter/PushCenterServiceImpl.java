/*
 * Turns a received push into a route to a screen. For an alarm, bizType picks the route, and every
 * non-null data entry is copied into the bundle as a string. For a message of the cloud's own
 * channel, only its msgId is passed on. Both open their screen through UrlRouter with the
 * application context.
 */
package com.tuya.smart.pushcenter;

import android.os.Bundle;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

import java.util.Map;

/**
 * A security alert opens the home's alarm screen; any other alarm, and a message of the cloud's
 * push channel, opens the message center.
 */
public class PushCenterServiceImpl extends PushCenterService {
    public static final String BIZ_SECURITY_ALERT = "securityAlertMsg";
    public static final String ROUTE_ALARMING = "security_protection_alarming";
    public static final String ROUTE_MESSAGE_CENTER = "messageCenter";

    @Override
    public void parsePushAlarmBean(PushAlarmBean alarmBean) {
        Map<String, Object> datas = alarmBean == null ? null : alarmBean.getDatas();
        if (datas == null) {
            return;
        }
        Bundle bundle = new Bundle();
        String target;
        // Map values are Objects, so only a String equal to securityAlertMsg matches. Anything
        // else, including a missing bizType, goes to the message center.
        if (BIZ_SECURITY_ALERT.equals(datas.get("bizType"))) {
            target = ROUTE_ALARMING;
        } else {
            target = ROUTE_MESSAGE_CENTER;
        }
        // Null values are skipped, and others are stored as text: an Integer 3 becomes "3", read
        // back as a String.
        for (Map.Entry<String, Object> entry : datas.entrySet()) {
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        UrlRouter.execute(new UrlBuilder(MicroContext.getApplication(), target).putExtras(bundle));
    }

    @Override
    public void parseTuyaPushBean(TuyaPushBean pushBean) {
        Bundle bundle = new Bundle();
        bundle.putString("msgId", pushBean.getMsgId());
        UrlRouter.execute(new UrlBuilder(MicroContext.getApplication(), ROUTE_MESSAGE_CENTER).putExtras(bundle));
    }
}
