package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewNoTitleActivity;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;

/**
 * Opens web pages: tuyaweb, tuyawebpdf, hybrid_browser and panel_h5 (a device's H5 panel) in the page with a title bar,
 * tuyanotitleweb in the one without; the extras ("Uri", "Title", "Login", "Toolbar" ...) go along.
 */
public class HyBridApp extends com.tuya.smart.api.module.ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, HyBridRouter.ACTIVITY_BASE_HY_NT_WEB.equals(target)
                ? WebViewNoTitleActivity.class : WebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        WebContainerHelper.statOpenWebAct(context, intent);
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
