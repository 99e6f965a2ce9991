/*
 * Presenter for QR code login authorization. It screens each scanned token, fetches app info for
 * ordinary tokens, and runs the token login with the current home ID. QRCodeLoginModel reports
 * results back through the handler passed in the constructor, and handleMessage routes them to the
 * view. onDestroy also tears down the model.
 */
package com.tuya.smart.qrlogin.present;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.qrlogin.R;
import com.tuya.smart.qrlogin.activity.QRCodeOverTimeActivity;
import com.tuya.smart.qrlogin.model.IQRCodeModel;
import com.tuya.smart.qrlogin.model.QRCodeLoginModel;
import com.tuya.smart.qrlogin.view.IQRCodeAuthView;

import unnamed.ActivityLauncher;

public class QRCodeAuthPresenter extends BasePresenter {
    public final AbsFamilyService familyService;
    public IQRCodeModel model;
    public IQRCodeAuthView view;
    public Context context;

    /**
     * A cloud platform token is exactly 56 characters, with a 13-digit millisecond timestamp at
     * indices 41–53 and this flag at 54–55.
     */
    public static final int QR_TOKEN_MAX_LENGTH = 56;
    public static final String QR_TOKEN_CLOUD_PLATFORM_FLAG = "01";

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        this.context = context;
        this.view = view;
        model = new QRCodeLoginModel(context, mHandler);
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    // Cloud platform tokens carry an expiry timestamp; expired ones open the overtime screen.
    private boolean handleToken(String token) {
        // This returns true for null, wrong-length or non-flagged tokens, which lets the normal
        // info fetch proceed.
        if (token == null || token.length() != QR_TOKEN_MAX_LENGTH || !token.substring(54, 56).equalsIgnoreCase(QR_TOKEN_CLOUD_PLATFORM_FLAG)) {
            return true;
        } else {
            // This throws NumberFormatException if those 13 characters are not digits.
            long time = Long.parseLong(token.substring(41, 54));
            long localTime = System.currentTimeMillis();
            if(localTime > time){
                Intent intent=new Intent(context,QRCodeOverTimeActivity.class);
                // The cast requires the presenter to be built with an Activity context.
                ActivityLauncher.startActivity((Activity) context, intent, 0, true);
            }
        }
        // Cloud platform tokens always reach here, whether expired or not, so getAppInfo shows the
        // cloud platform tip instead of fetching info.
        return false;
    }

    public void getAppInfo(String token) {
        boolean ret = handleToken(token);
        if (model != null && ret) {
            model.getInfo(token);
        } else {
            view.reFreshQRLoginTips(context.getString(R.string.ty_login_cloud_platform));
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every message also reaches the base handler after it is dispatched to the view.
        switch (msg.what) {
            case QRCodeLoginModel.MSG_LOGIN_SUCCESS:
                view.loginSuccess();
                break;
            case QRCodeLoginModel.MSG_LOGIN_FAILURE:
                view.loginFailure(((Result) msg.obj).getError());
                break;
            case QRCodeLoginModel.MSG_INFO_SUCCESS:
                String info = (String) ((Result) msg.obj).getObj();
                view.reFreshAppInfo(info);
                break;
            case QRCodeLoginModel.MSG_INFO_FAILURE:
                // On an info failure the view gets a default device label instead of an error.
                view.reFreshAppInfo(context.getString(R.string.login_qr_defalut_device));
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    public void qrCodeAuthLogin(String token) {
        if (model != null) {
            // Without a family service, the login proceeds with home ID 0.
            if (familyService != null) {
                model.tokenLogin(familyService.getCurrentHomeId(), token);
            } else {
                model.tokenLogin(0L, token);
            }
        }
    }
}
