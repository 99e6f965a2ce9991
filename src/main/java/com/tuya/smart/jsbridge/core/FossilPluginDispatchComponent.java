/*
 * Turns a page's prompt call into a method call on a registered fossil JS component. The chrome
 * client passes the page URL, the prompt message and its default value. The call runs only when
 * the page host gets both match flags against the current whitelist data, the page is https and
 * the default value is ty_hybrid:. The message is parsed into a component name, a method name and
 * a query string, and the component named in the JS component manager executes the method.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.FossilJSComponent;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FossilPluginDispatchComponent implements INativeComponent {

    public static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    @Override
    public Object doAction(HybridContext context, int id, Object params) {
        if (id == R.id.plugin_dispatch_exe_action) {
            Object[] value = (Object[]) params;
            // Exactly three values are required; any other length returns false.
            if (value.length == 3) {
                String jsUrl = (String) value[0];
                String nativeUrl = (String) value[1];
                String scheme = (String) value[2];

                Uri uri = Uri.parse(jsUrl);
                String host = uri.getHost();

                Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
                // If any of the four checks fails, the method returns false and the prompt falls
                // back to WebView's default handling.
                if (pair.first && pair.second && "https".equals(uri.getScheme()) && "ty_hybrid:".equals(scheme)) {
                    Matcher matcher = pattern.matcher(nativeUrl);
                    String prams = "";
                    if (matcher.matches()) {
                        // The pattern has five groups, so groupCount is 5 and both branches below
                        // run for every match.
                        int count = matcher.groupCount();
                        if (count >= 5) {
                            prams = matcher.group(5);
                        }
                        String methodName = "";
                        String componentName = "";
                        if (count >= 3) {
                            componentName = matcher.group(1);
                            methodName = matcher.group(3);
                        }

                        JSComponent component = context.getJSComponentManager().getAllComponent().get(componentName);
                        // Unknown names and components that are not fossil are ignored, but the
                        // prompt is still reported as handled.
                        if (component != null && component.isFossil()) {
                            ((FossilJSComponent) component).execute(methodName, prams);
                        }
                    }
                    // Returned even when the message does not match the pattern.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // Any other action id returns null.
            return null;
        }
    }

    @Override
    public int getId() {
        return R.id.plugin_dispatch_component;
    }

}
