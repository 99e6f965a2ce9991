/*
 * Decides how the web view handles navigation URLs and which URL the container records as its old
 * URL. Non-http schemes are sent to other apps, the router or the dialer. http URLs are checked
 * against the current whitelist data, and hosts that get both match flags are reloaded through the
 * web view component with a random key/value query pair added and the result passed through
 * UrlUtil.appendPrimeColor. The pair is created once per instance and marks the URLs this
 * component rewrote, so updateOldUrl can skip them.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.UrlUtil;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlComponent implements INativeComponent {

    /**
     * Created lazily by touchRandomKey and kept for the life of the instance, so all rewritten
     * URLs share one pair.
     */
    public RandomKeyValue mRandomKey;

    private boolean maybeInterceptHead(HybridContext context, String url) {
        boolean isIntercepted = false;

        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // A host without the first match flag is blocked outright by returning true.
            if (!pair.first) {
                return true;
            }
            if (pair.first && pair.second) {
                touchRandomKey();
                isIntercepted = true;
                // A URL that already carries the key does not get a second copy.
                if (TextUtils.isEmpty(uri.getQueryParameter(mRandomKey.key))) {
                    uri = uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value).build();
                }
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, UrlUtil.appendPrimeColor(uri.toString()));
                return isIntercepted;
            }
        }
        return isIntercepted;
    }

    /**
     * 判断拦截
     *
     * @param url
     * @return
     */
    private boolean shouldInterceptRequest(String url) {
        try {
            // If java.net.URL rejects the string, the method falls through to return true;
            // otherwise only the first match flag is returned.
            URL urlObj = new URL(url);
            String host = urlObj.getHost();
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            return pair.first;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断拦截url.
     *
     * @param context
     * @param url
     * @return
     */
    private boolean shouldOverriderUrl(HybridContext context, String url) {
        // The checks run in order: the two app-scheme prefixes, the router scheme, tel, other
        // non-http schemes, and finally http handling in maybeInterceptHead.
        if (context == null) return false;

        // Each of the first two prefixes opens an ACTION_VIEW intent. If no app takes it, a toast
        // shows a download hint, and true is returned either way.
        if (url.startsWith("weixin")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            return true;
        } else if (url.startsWith("alipay")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        } else if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            if (context.getContainerInstance().routeExecute(url)) {
                return true;
            }
            UrlRouter.execute(context, url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme()));
            return true;
        } else if (url.startsWith("tel")) {
            String telUrl = url.replace("//", "");
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
            return true;
        } else if (!url.startsWith("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A false result leaves the URL to the web view client, which blocks non-http
                // URLs.
                boolean isExist = intent.resolveActivity(context.getPackageManager()) != null;
                if (isExist) {
                    context.startActivity(intent);
                }
                return isExist;
            } catch (Exception e) {
                return false;
            }
        }
        return maybeInterceptHead(context, url);
    }

    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            Random random = new Random();
            String baseString = "271828182845904523";
            // Key and value are each the absolute value of a random int followed by one character
            // of baseString. The remainder mod 18 lies in -17..17, so its absolute value is a
            // valid index into the 18-character string.
            mRandomKey.key = new StringBuffer().append(Math.abs(random.nextInt())).append(baseString.charAt(Math.abs(random.nextInt() % 18))).toString();
            mRandomKey.value = new StringBuffer().append(Math.abs(random.nextInt())).append(baseString.charAt(Math.abs(random.nextInt() % 18))).toString();
        }
    }

    /**
     * 更新老的url.
     *
     * @param context
     * @param url
     */
    private void updateOldUrl(HybridContext context, String url) {
        if (context != null) {
            // Ensures mRandomKey exists before its fields are read below.
            touchRandomKey();
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                if (mRandomKey.value.equals(uri.getQueryParameter(mRandomKey.key))) {
                    return;
                }
            }
            context.getContainerInstance().setOldUrl(url);
        }
    }

    @Override
    public Object doAction(HybridContext context, int action, Object params) {
        if (action == R.id.url_update_old_url_action) {
            updateOldUrl(context, (String) params);
        } else if (action == R.id.url_is_override_url_action) {
            return shouldOverriderUrl(context, (String) params);
        } else if (action == R.id.url_is_intercept_url_action) {
            return shouldInterceptRequest((String) params);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    /**
     * Holds the generated query parameter name and value.
     */
    public static class RandomKeyValue {

        public String key;
        public String value;

        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }

}
