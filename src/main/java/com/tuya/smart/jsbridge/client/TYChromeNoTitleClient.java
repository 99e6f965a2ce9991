/*
 * A WebChromeClient for the hybrid container that routes page alerts, prompts, popup windows and
 * title events into native code. Prompts are the bridge: the prompt text is handed to the plugin
 * dispatch component through the shared HybridContext, and a true result is confirmed with an
 * empty string. A popup window is never shown in place; a throwaway WebView catches the first URL
 * it starts loading and reopens it in a new WebViewActivity. Progress and console messages are
 * ignored.
 */
package com.tuya.smart.jsbridge.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class TYChromeNoTitleClient extends WebChromeClient {

    /**
     * May be null, in which case prompts fall back to the default WebView handling and title
     * events do nothing.
     */
    public HybridContext mContext;

    public boolean mLoadingFlag;

    public TYChromeNoTitleClient(HybridContext mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new window gets a bare WebView whose only job is to learn which URL the popup starts
        // loading.
        WebView webView = new WebView(view.getContext());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Context context = view.getContext();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("Uri", url);
                // An Activity can start another Activity in its own task, but any other context
                // needs FLAG_ACTIVITY_NEW_TASK or startActivity fails.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // The helper WebView is destroyed once its URL has been handed off, because the
                // popup itself is never displayed.
                view.destroy();
            }
        });

        // The new WebView must be set on the transport and the message must be sent before
        // returning true, or the page's window-open call gets no window.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webView);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * 控制页面的js alert
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Both buttons resolve the JsResult, so the page's alert call returns only after one of
        // them is tapped.
        FamilyDialogUtils.showConfirmAndCancelDialog(view.getContext(), "", message, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onCancelClick() {
                result.cancel();
            }

            @Override
            public void onConfirmClick() {
                result.confirm();
            }
        });
        // Returning true tells WebView the alert is handled here, so its own dialog is not shown.
        return true;
    }

    /**
     * 通过 prompt 分发 js 插件调用
     *
     * @param view
     * @param url
     * @param message
     * @param defaultValue
     * @param result
     * @return
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mContext != null) {
            // The array order is url, message, defaultValue, which the dispatch component reads as
            // page URL, native call URL and scheme. The cast expects a Boolean back.
            boolean isSucess = (boolean) mContext.getComponentManager().doAction(R.id.plugin_dispatch_component, R.id.plugin_dispatch_exe_action, new Object[]{url, message, defaultValue});
            if (isSucess) {
                result.confirm("");
            }
            // When false, the prompt is not consumed here and WebView applies its default prompt
            // handling.
            return isSucess;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    public void onConsoleMessage(String consoleMessage, int lineNumber, String sourceID) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mContext != null) {
            // Bit 0 of the container mask is set by the web view client when a load error occurs;
            // receiving a title clears it again.
            if (mContext.getContainerInstance().getBitSetMask().get(0)) {
                mContext.getContainerInstance().getBitSetMask().clear(0);
            }
        }
    }

}
