/*
 * Popup menu offering two actions: one only closes the popup, and the other closes it and starts
 * account verification for the pay password. The verification launch is static, so it runs without
 * a popup. It picks the user's email, or else the mobile number, and routes to the account_vertify
 * page with a Bundle describing that account.
 */
package com.tuya.smart.wallet.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.wallet.R;
import com.tuya.smart.wallet.RouterConstants;

import unnamed.ClickTracker;

public class PayPopupWindow extends PopupWindow {

    public PayPopupWindow(Activity activity) {
        super(activity);
        // Outside-touchable and focusable, together with a non-null background, let a tap outside
        // the popup or the back key dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = View.inflate(activity, R.layout.layout_pay_popu, null);
        initView(activity, contentView);
        setContentView(contentView);
    }

    private void initView(Activity activity, View contentView) {
        View tvRefund = contentView.findViewById(R.id.tv_refund);
        tvRefund.setOnClickListener(v -> {
            dismiss();
            // Only dismisses the popup; no refund action runs here.
            ClickTracker.onViewClicked(v);
        });

        View tvPayPassword = contentView.findViewById(R.id.tv_pay_password);
        tvPayPassword.setOnClickListener(v -> {
            dismiss();
            go2AccountVertifyActivity(activity);
            ClickTracker.onViewClicked(v);
        });
    }

    public static void go2AccountVertifyActivity(Context context) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Email wins when both are set; a user with neither gets no navigation and no message.
        if (!TextUtils.isEmpty(user.getEmail())) {
            String account = user.getEmail();
            Bundle autoBundle = new Bundle();
            autoBundle.putString("username", account);
            autoBundle.putString("countryCode", user.getPhoneCode());
            // Both branches send the same mode, isFromPay and title values; they differ only in
            // the username source, the phone formatting and isPhoneType.
            autoBundle.putInt("mode", 2);
            autoBundle.putBoolean("isPhoneType", false);
            autoBundle.putBoolean("isFromPay", true);
            autoBundle.putString("title", context.getString(R.string.ty_input_validate_code));
            UrlRouter.execute(context, RouterConstants.INSTANCE.getUri("account_vertify"), autoBundle);
        } else if (!TextUtils.isEmpty(user.getMobile())) {
            String account = user.getMobile();
            // The raw mobile string passes through CommonUtil before it is used as the username.
            account = CommonUtil.getPhoneNumberFormMobile(account);
            Bundle autoBundle = new Bundle();
            autoBundle.putString("username", account);
            autoBundle.putString("countryCode", user.getPhoneCode());
            autoBundle.putInt("mode", 2);
            autoBundle.putBoolean("isPhoneType", true);
            autoBundle.putBoolean("isFromPay", true);
            autoBundle.putString("title", context.getString(R.string.ty_input_validate_code));
            UrlRouter.execute(context, RouterConstants.INSTANCE.getUri("account_vertify"), autoBundle);
        }
    }
}
