/*
 * Decides whether a network error tip may be shown and shows it, based on an error type that
 * BusinessErrorHelper maps from the code. showErrorTip builds an ErrorTipBean with a type, a
 * dialog UI and its texts, and rejects it if a tip of the same type is already tracked. Otherwise
 * it shows the tip through the bean's UI and records it in mShowingTips. A dismiss listener
 * removes the bean again. The singleton's list is shared by all callers, and as a
 * CopyOnWriteArrayList it can be iterated while dismiss callbacks remove entries, without a
 * ConcurrentModificationException.
 */
package com.tuya.smart.network.error.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.network.error.handler.bean.ErrorTipBean;
import com.tuya.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.tuya.smart.network.error.handler.view.impl.CertificateErrorTip;
import com.tuya.smart.network.error.handler.view.impl.CloudErrorTip;
import com.tuya.smart.network.error.handler.view.impl.NetworkUnavailableTip;
import com.tuya.smart.network.error.handler.view.impl.UnusualErrorTip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 异常处理管理类
 */
public class NetworkErrorTipManager {
    public static final String TAG = "NetworkErrorHandler";
    //正在显示的错误提示
    public List<ErrorTipBean> mShowingTips = new CopyOnWriteArrayList<>();

    public static NetworkErrorTipManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialisation makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final NetworkErrorTipManager INSTANCE = new NetworkErrorTipManager();
    }

    private NetworkErrorTipManager() {
    }

    /**
     * The last added entry counts as the current tip; returns null when nothing is tracked.
     */
    private ErrorTipBean getCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            return mShowingTips.get(mShowingTips.size() - 1);
        }
        return null;
    }

    /**
     * 判断能否显示
     *
     * @param tipBean
     * @return
     */
    private boolean canShow(ErrorTipBean tipBean) {
        // Example: while a type 2 tip is tracked, a second type 2 tip returns false but a type 1
        // tip passes. Type -1 skips the check, and such tips are never added to the list anyway.
        if (!mShowingTips.isEmpty() && tipBean.getType() != -1) {  //同类提示正在显示时不再显示,异常类型(-1)不限制
            for (int i = 0; i < mShowingTips.size(); i++) {
                if (tipBean.getType() == mShowingTips.get(i).getType()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 移除对应提示
     *
     * @param tipBean
     * @return
     */
    private boolean removeErrorTip(ErrorTipBean tipBean) {
        // Returns false when the bean is already gone, for example when removeCurrentErrorTip has
        // removed it before the dialog's dismiss callback runs.
        if (!mShowingTips.isEmpty() && mShowingTips.contains(tipBean)) {
            return mShowingTips.remove(tipBean);
        }
        return false;
    }

    /**
     * 获取提示信息
     *
     * @param context
     * @param errorCode
     * @return
     */
    public String getErrorMessage(Context context, String errorCode) {
        // Only types 1, 2 and 3 map to a message; any other type, including -1, gives an empty
        // string, and no caller-supplied text is consulted.
        int type = getErrorTypeByCode(errorCode);
        if (type == 3) {
            return context.getString(R.string.ty_network_certificate_dialog_tip);
        } else if (type == 1) {
            return context.getString(R.string.ty_network_unavailable_dialog_tip);
        } else if (type == 2) {
            return context.getString(R.string.ty_network_request_fail_dialog_tip);
        } else {
            return "";
        }
    }

    /**
     * 判断ErrorCode 是否是几种重用的异常类型
     *
     * @param errorCode
     * @return true:是   false:否
     */
    public boolean isGeneralErrorType(String errorCode) {
        // True exactly when the mapped type is not -1.
        return getErrorTypeByCode(errorCode) != -1;
    }

    public boolean showErrorTip(Context context, String errorCode) {
        // Because the message is empty, an unrecognised code (type -1) is always rejected by the
        // check in the three-argument overload, so this call returns false.
        return showErrorTip(context, errorCode, "");
    }

    /**
     * 显示提示
     *
     * @param context
     * @param errorCode  异常错误码
     * @param errorMsg   异常错误消息
     * @return
     */
    public boolean showErrorTip(Context context, String errorCode, String errorMsg) {
        final ErrorTipBean tipBean = createErrorTipBean(context, errorCode, errorMsg);
        int type = getErrorTypeByCode(errorCode);
        if (!canShow(tipBean)) {
            Log.d(TAG, "----Same category can not show -- " + tipBean.getType());
            return false;
        }
        // UnusualErrorTip shows the caller's text as its tip, so an unrecognised code with no text
        // shows nothing and returns false.
        if (type == -1 && TextUtils.isEmpty(errorMsg)) {
            return false;
        }
        // The listener has to be set before show, because BaseDialogErrorUI.show reads it from the
        // bean; set later, the dialog's dismissal would never remove the bean from the list.
        tipBean.setOnDismissListener(new OnErrorTipDismissListener() {
            @Override
            public void onDismiss() {
                Log.d(TAG, "----dismiss tip -- " + removeErrorTip(tipBean) + ", " + mShowingTips.size() + ", --- " + tipBean.getType());
            }
        });
        // A false here means no dialog was built, so the bean is neither marked showing nor
        // recorded.
        if (!tipBean.getErrorUI().show(context, tipBean)) {
            return false;
        }
        tipBean.setShowing(true);
        // Type -1 tips are not tracked, so several can be open at once and removeCurrentErrorTip
        // cannot close them.
        if(type != -1){
            mShowingTips.add(tipBean);
        }
        Log.d(TAG, "----add tip -- " + mShowingTips.size() + ", --- " + tipBean.getType());
        return true;
    }

    /**
     * 创建错误提示
     *
     * @param context
     * @param errorCode
     * @param errorMsg
     * @return
     */
    private ErrorTipBean createErrorTipBean(Context context, String errorCode, String errorMsg) {
        ErrorTipBean tipBean = new ErrorTipBean();
        int type = getErrorTypeByCode(errorCode);
        tipBean.setType(type);
        // Type 1 uses Help as the confirm text and the alert-confirm string as cancel; type 2 sets
        // only a confirm text; any unmatched type falls to the default, which uses errorMsg as the
        // tip.
        switch (type) {
            case 1: // 网络不可用
                tipBean.setErrorUI(new NetworkUnavailableTip());
                tipBean.setTip(context.getString(R.string.ty_network_unavailable_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.ty_alert_confirm));
                break;
            case 2: // 云端请求失败
                tipBean.setErrorUI(new CloudErrorTip());
                tipBean.setTip(context.getString(R.string.ty_network_request_fail_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.got_it));
                break;
            case 3: // 证书错误
                tipBean.setErrorUI(new CertificateErrorTip());
                tipBean.setTip(context.getString(R.string.ty_network_certificate_dialog_tip));
                tipBean.setConfirmContent(context.getString(R.string.Help));
                tipBean.setCancelContent(context.getString(R.string.got_it));
                break;
            case -1:
            default:
                tipBean.setErrorUI(new UnusualErrorTip());
                tipBean.setTip(errorMsg);
                tipBean.setConfirmContent(context.getString(R.string.got_it));
                break;
        }
        return tipBean;
    }

    /**
     * 页面销毁时,清理
     */
    public void onDestroy() {
        // This only forgets the tracked tips and does not dismiss their dialogs; when those
        // dialogs close later, removeErrorTip finds nothing to remove.
        mShowingTips.clear();
    }

    private int getErrorTypeByCode(String errorCode) {
        return BusinessErrorHelper.getErrorTypeByCode(errorCode);
    }

    /**
     * 关闭当前提示
     */
    public boolean removeCurrentErrorTip() {
        // The entry is removed before its dialog is dismissed, so the dismiss callback's own
        // removeErrorTip then returns false.
        if (!mShowingTips.isEmpty()) {
            ErrorTipBean errorTipBean = getCurrentErrorTip();
            if (errorTipBean == null) {
                return false;
            }
            boolean result = mShowingTips.remove(errorTipBean);
            if (result) {
                errorTipBean.getErrorUI().dismiss();
                return true;
            }
        }
        return false;
    }
}
