package com.tuya.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.network.error.handler.NetworkErrorTipManager;
import com.tuya.smart.utils.ToastUtil;

/**
 * Shows a cloud error: the network-unavailable, request-failed and certificate errors as the tips
 * of NetworkErrorTipManager; any other error as a toast of the server's message, or of the code
 * when it sent none.
 */
public class NetworkErrorHandlerServiceImpl extends AbsNetworkErrorHandlerService {

    @Override
    public String getErrorMessageByCode(Context context, String code) {
        if (context != null && NetworkErrorTipManager.getInstance().isGeneralErrorType(code)) {
            return NetworkErrorTipManager.getInstance().getErrorMessage(context, code);
        }
        return code == null ? "" : code;
    }

    @Override
    public boolean showErrorTip(Context context, String code) {
        return showErrorTip(context, code, null);
    }

    @Override
    public boolean showErrorTip(Context context, String code, String msg) {
        if (context != null && NetworkErrorTipManager.getInstance().isGeneralErrorType(code)) {
            return NetworkErrorTipManager.getInstance().showErrorTip(context, code, msg);
        }
        String text = !TextUtils.isEmpty(msg) ? msg : getErrorMessageByCode(context, code);
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        ToastUtil.shortToast(context, text);
        return true;
    }
}
