// Stand-in for the DSBridge library's wendu.dsbridge.DWebView (not served): a WebView whose pages
// call native objects by "namespace.method" through the injected "_dsbridge" object, as the
// library's JavaScript does: _dsbridge.call(method, '{"data":..., "_dscbstub":"cb"}'). A method
// taking (Object, CompletionHandler) answers later by calling the page's callback cb; a method
// taking (Object) answers at once with {"code":0,"data":...}; an unknown method gets code -1.
// The client the app sets is wrapped so that pages of the cloud stand-in's web host
// (standin.cloud.WebHost) are answered from the app's assets.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages reach native objects registered by namespace through the injected _dsbridge object; call
 * splits "namespace.method" at its last dot, answers a one-argument method at once, and gives a
 * two-argument method a proxy handler that later runs the page's callback on the main thread.
 */
public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        javaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    private String call(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : methodName.substring(0, dot);
        String method = dot < 0 ? methodName : methodName.substring(dot + 1);
        Object target = javaScriptNamespaceInterfaces.get(namespace);
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            if (target == null) {
                ret.put("data", "Js bridge called, but can't find a corresponding JavascriptInterface object, namespace: " + namespace);
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(method) || m.getAnnotation(JavascriptInterface.class) == null) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                if (types.length == 2 && types[1].isInterface() && callback != null) {
                    m.invoke(target, data, handler(types[1], callback));
                    ret.put("code", 0);
                    return ret.toString();
                }
                if (types.length == 1) {
                    Object value = m.invoke(target, data);
                    ret.put("code", 0);
                    ret.put("data", value);
                    return ret.toString();
                }
            }
            ret.put("data", "Not find method \"" + method + "\" implementation!");
        } catch (JSONException | ReflectiveOperationException e) {
            try {
                ret.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
            } catch (JSONException ignored) {
                ignored.getMessage();
            }
        }
        return ret.toString();
    }

    /** A completion handler of the method's own handler type that answers the page's callback. */
    private Object handler(Class<?> type, final String callback) {
        InvocationHandler invocation = (proxy, m, params) -> {
            if ("complete".equals(m.getName())) {
                JSONObject answer = new JSONObject();
                answer.put("code", 0);
                answer.put("data", params == null || params.length == 0 ? JSONObject.NULL : params[0]);
                final String script = "javascript:" + callback + "(" + answer + ".data);delete window." + callback;
                mainHandler.post(() -> loadUrl(script));
                return null;
            }
            if ("toString".equals(m.getName())) {
                return "CompletionHandler(" + callback + ")";
            }
            // setProgressData and any other handler method do nothing in this stub, whereas
            // DSBridge's handler sends progress values to the page's callback.
            return null;
        };
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, invocation);
    }

    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse page = standin.cloud.WebHost.open(view.getContext(), url);
                return page != null ? page : client.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse page = standin.cloud.WebHost.open(view.getContext(), request.getUrl().toString());
                return page != null ? page : client.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
}
