// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager (not served by any
// registry): only its listener type of a device detail load is named here.
package com.jd.smartcloudmobilesdk.devicecontrol;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;

public class DeviceControlManager {
    public interface OnDeviceDataLoadListener {
        void onDetailLoad(Result result);

        void onLoadFailure(String response);
    }

    /** What a JD device page asks of its screen (from unnamed.WebBridgeHandler, the page's bridge handler). */
    public interface OnDeviceControlListener {
        void configActionBar(String data);

        void onPageError();

        void showLoading(boolean show);

        void openUrl(String url);

        void config(String data);

        void addSubDevice();

        void onRefresh(String feedId, String data);

        void finish();

        void showTitle(boolean show);

        void setNavigationBarTitle(String data);

        void setNavigationBarRightItem(String data);

        void jumpNativePage(String data);

        void shareSTH(org.json.JSONObject data);

        void alert(String message, WVJBResponseCallback callback);

        void notice(String message);

        void toast(String message);
    }
}
