/*
 * Builds the fixed set of native components a web container attaches to a page. Each call to
 * getNativeComponent creates nine new instances, so no instance is shared between two calls.
 */
package com.tuya.smart.jsbridge.runtime.register;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.core.ErrorPageNativeComponent;
import com.tuya.smart.jsbridge.core.FireEventNativeComponent;
import com.tuya.smart.jsbridge.core.FossilPluginDispatchComponent;
import com.tuya.smart.jsbridge.core.LifecycleStatusNativeComponent;
import com.tuya.smart.jsbridge.core.NavigatorBarNativeComponent;
import com.tuya.smart.jsbridge.core.PageLoadingNativeComponent;
import com.tuya.smart.jsbridge.core.UrlComponent;
import com.tuya.smart.jsbridge.core.WebViewNativeComponent;
import com.tuya.smart.jsbridge.core.WhiteListNativeComponent;

import java.util.Arrays;
import java.util.List;

/** The native parts every web container has; each page gets its own instances. */
public class NativeComponentRegister {

    /**
     * Arrays.asList returns a fixed-size list. A caller may replace entries, but add or remove
     * throws UnsupportedOperationException. A caller walking the list sees the components in the
     * order written here.
     */
    public List<INativeComponent> getNativeComponent() {
        return Arrays.<INativeComponent>asList(
                new WebViewNativeComponent(),
                new PageLoadingNativeComponent(),
                new ErrorPageNativeComponent(),
                new FireEventNativeComponent(),
                new WhiteListNativeComponent(),
                new NavigatorBarNativeComponent(),
                new UrlComponent(),
                new LifecycleStatusNativeComponent(),
                new FossilPluginDispatchComponent());
    }
}
