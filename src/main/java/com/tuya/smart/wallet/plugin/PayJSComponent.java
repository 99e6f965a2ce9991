/*
 * Receives payment requests from web page script and opens the native pay dialog. A missing pay
 * password diverts to the set-password dialog. Otherwise the JSON order fields, plus a locally
 * made order number, go into an OrderBean that WebBridgeHandle displays.
 */
package com.tuya.smart.wallet.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.wallet.AccountBalanceManager;
import com.tuya.smart.wallet.WebBridgeHandle;
import com.tuya.smart.wallet.bean.OrderBean;

import org.json.JSONObject;

/**
 * Keep stops code shrinking from removing or renaming this class and its bridge method.
 */
@Keep
public class PayJSComponent extends JSComponent {

    public PayJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public void showPayDialog(Object params) {
        String payPassword = AccountBalanceManager.INSTANCE.getPayPassword();
        if (TextUtils.isEmpty(payPassword)) {//没有设置过支付密码
            WebBridgeHandle.INSTANCE.showSetPayPasswordDialog(mContext.getCurrentActivity());
            return;
        }
        // Any argument that is not a JSONObject, including null, is dropped with no dialog and no
        // error.
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            // Missing keys yield 0 or an empty string rather than an error.
            long orderTime = jsonObject.optLong("orderTime");
            String commodityName = jsonObject.optString("commodityName");
            String commodityPrice = jsonObject.optString("commodityPrice");
            String commodityImage = jsonObject.optString("commodityImage");
            OrderBean orderBean = new OrderBean();
            orderBean.setTime(orderTime);
            //模拟一个订单号
            String orderNO = System.currentTimeMillis()+"";
            // Keeps the first 11 of the 13 millisecond digits, so 1234567890123 becomes
            // 12345678901, and orders made within the same 100 ms share a number.
            orderNO = orderNO.substring(0,11);
            orderBean.setOrderNo(orderNO);
            orderBean.setPic(commodityImage);
            orderBean.setProductDes(commodityName);
            orderBean.setAccount(commodityPrice);
            WebBridgeHandle.INSTANCE.showPayDialog(mContext.getCurrentActivity(), orderBean);
        }

    }

    @Override
    public String getName() {
        return "plugin.pay";
    }
}
