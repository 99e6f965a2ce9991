/*
 * Registers the app's resource ids with the SDKs. initResource handles the icons and a persistent
 * service notification, and initTabConfig handles tab titles and colours.
 */
package com.tuya.smart.initializer;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.NotificationHelper;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.constant.ServiceNotification;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.ResourceIdRegistry;

public class ResourceInitializer {
    public static void initResource(
            Context context,
            int iconRes,
            int smallIconRes,
            int largeIconRes,
            int serviceNotificationTitle,
            int serviceNotificationContent) {
        // Only the main icon and the small icon are registered here; the large icon is used only
        // by the notification below.
        Map<String, Integer> resMap = new HashMap<>(2);
        resMap.put(ResourceIdRegistry.KEY_ICON, iconRes);
        resMap.put(ResourceIdRegistry.KEY_SMALL_ICON, smallIconRes);
        ResourceIdRegistry.register(resMap);

        String channelName = context.getString(R.string.push_channel_default);
        // The channel name falls back to default_channel when the string resource is empty.
        // Auto-cancel is off, so a tap does not dismiss the notification. The title is the
        // application name, a space, and the given title string.
        Notification smartServiceNotification = new NotificationHelper.Builder(TuyaSdk.getApplication())
                .setChannelId("service")
                .setChannelName(TextUtils.isEmpty(channelName) ? "default_channel" : channelName)
                .setSmallIconRes(smallIconRes)
                .setLargeIconRes(largeIconRes)
                .setAutoCancel(false)
                .setTitle(TuyaUtil.getApplicationName(TuyaSmartSdk.getApplication()) + " " + context.getString(serviceNotificationTitle))
                .setText(context.getString(serviceNotificationContent))
                .build();
        ServiceNotification.getInstance().setNotification(smartServiceNotification);
    }

    public static void initTabConfig(
            Context context,
            int tabHomeTitle,
            int tabSceneTitle,
            int tabMallTitle,
            int tabProfileTitle,
            int tabTitleColor,
            int tabTitleActiveColor) {
        // Each tab key maps to a string resource id, not to text.
        Map<String, Integer> mapTitle = new HashMap<>(4);
        mapTitle.put("home", tabHomeTitle);
        mapTitle.put("scene", tabSceneTitle);
        mapTitle.put("mall", tabMallTitle);
        mapTitle.put("profile", tabProfileTitle);
        TuyaTabConfig.getInstance().initTitle(mapTitle);
        // The same pair of inactive and active colours tints both the tab titles and the tab
        // drawables.
        TuyaTabConfig.getInstance().initTitleColor(tabTitleColor, tabTitleActiveColor);
        TuyaTabConfig.getInstance().initDrawableColor(tabTitleColor, tabTitleActiveColor);
    }
}
