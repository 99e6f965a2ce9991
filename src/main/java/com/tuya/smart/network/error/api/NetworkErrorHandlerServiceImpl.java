package com.tuya.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.utils.ToastUtil;

/** Shows a cloud error as a toast: the server's message, or the code when it sent none. */
public class NetworkErrorHandlerServiceImpl extends AbsNetworkErrorHandlerService {

    @Override
    public String getErrorMessageByCode(Context context, String code) {
        return code == null ? "" : code;
    }

    @Override
    public boolean showErrorTip(Context context, String code) {
        return showErrorTip(context, code, null);
    }

    @Override
    public boolean showErrorTip(Context context, String code, String msg) {
        String text = !TextUtils.isEmpty(msg) ? msg : getErrorMessageByCode(context, code);
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        ToastUtil.shortToast(context, text);
        return true;
    }
}
