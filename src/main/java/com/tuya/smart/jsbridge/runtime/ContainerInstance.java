/*
 * Holds one page's views and the opener's options, filled in through Builder, and wraps the web
 * view and toolbar for the native components, which read the web view, address and error view from
 * it. After building, setupViews lays the views out and sets bit 2. loadContent then loads the
 * address either through a TokenLoader or directly through the webview component. As a
 * LifecycleEventListener it passes the host's resume, pause and destroy on to the web view.
 */
package com.tuya.smart.jsbridge.runtime;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

import java.util.BitSet;

/**
 * One web page's container: its web view, toolbar, close icon, error view and the options the
 * opener gave (title, address, login, toolbar, menus). Bits of getBitSetMask(): 0 = a load error
 * is pending, 1 = going back in history, 2 = clear history once the first page has finished.
 */
public class ContainerInstance implements LifecycleEventListener {

    /**
     * In the shown code, only setupViews sets a bit, bit 2; the other bits are read and written
     * through getBitSetMask.
     */
    public final BitSet mBitSet = new BitSet();
    /**
     * setupViews shows this as the title; a null title keeps the toolbar's existing text.
     */
    public String mIntentTitle;
    /**
     * The address loadContent loads, and the one webview_load_header_action reloads with headers.
     */
    public String mUrl;
    public String mOldUrl;
    public boolean mEnableResetTitle = true;
    /**
     * When false, updateOptionMenu does nothing.
     */
    public boolean mNeedRightMenu = true;
    public boolean mEnableLeftArea;
    /**
     * PageLoadingNativeComponent shows its dialog only when this is true.
     */
    public boolean mEnablePageLoading;
    /**
     * Defaults to true, so pages load through a TokenLoader unless the opener turns this off.
     */
    public boolean mIsLogin = true;
    public boolean mNeedToolBar = true;
    /**
     * -1 keeps the left menu's existing text; any other value is used as a string resource id.
     */
    public int mLeftMenuId = -1;
    public TuyaWebview mWebView;
    public Toolbar mToolBar;
    public View mCloseIcon;
    public WebErrorView mErrorView;
    public TextView mRightTitle;
    public TextView mLeftMenu;
    public URLInterceptor mURLInterceptor;
    /**
     * A new one is made on each loadContent call that needs login.
     */
    public TokenLoader mTokenLoader;

    public BitSet getBitSetMask() {
        return mBitSet;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getOldUrl() {
        return mOldUrl;
    }

    public void setOldUrl(String url) {
        mOldUrl = url;
    }

    public TuyaWebview getWebView() {
        return mWebView;
    }

    public View getCloseIcon() {
        return mCloseIcon;
    }

    public WebErrorView getErrorView() {
        return mErrorView;
    }

    public boolean isEnablePageLoading() {
        return mEnablePageLoading;
    }

    /**
     * False when there is no web view.
     */
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * Negative steps go back and positive steps go forward; nothing happens without a web view.
     */
    public void goToPage(int steps) {
        if (mWebView != null) {
            mWebView.goBackOrForward(steps);
        }
    }

    /** Lays the views out as the opener asked: title, toolbar shown or not, close icon hidden. */
    public void setupViews() {
        // Each view is optional, and a null view is skipped.
        if (mToolBar != null) {
            mToolBar.setVisibility(mNeedToolBar ? View.VISIBLE : View.GONE);
            setTitle(mIntentTitle);
        }
        if (mCloseIcon != null) {
            mCloseIcon.setVisibility(View.GONE);
        }
        if (mLeftMenu != null) {
            mLeftMenu.setVisibility(mEnableLeftArea ? View.VISIBLE : View.GONE);
            if (mLeftMenuId != -1) {
                mLeftMenu.setText(mLeftMenuId);
            }
        }
        if (mRightTitle != null) {
            mRightTitle.setVisibility(View.GONE);
        }
        // Set on every setupViews, marking that the history is to be cleared once the first page
        // has finished.
        mBitSet.set(2);
    }

    /** Pages that need the user are loaded with a token; others straight away. */
    public void loadContent(HybridContext context) {
        // A null or empty address loads nothing.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mIsLogin) {
            mTokenLoader = new TokenLoader();
            mTokenLoader.loadPageWithToken(context);
        } else {
            // Pages that need no login go through the component manager to WebViewNativeComponent.
            context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, mUrl);
        }
    }

    public void setTitle(String title) {
        // A null title leaves the text as it was.
        if (mToolBar != null && title != null) {
            TextView titleView = mToolBar.findViewById(R.id.hy_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    public CharSequence getTitle() {
        // Null when there is no toolbar or no title view in it.
        TextView titleView = mToolBar == null ? null : (TextView) mToolBar.findViewById(R.id.hy_title);
        return titleView == null ? null : titleView.getText();
    }

    public void showToolbar() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolbar() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    /** color is "#RRGGBB" (or "#AARRGGBB"); an unreadable colour is ignored. */
    public void setTitleBgColor(String color) {
        // Empty colours are skipped; e.g. "#FF0000" paints the bar red, while a string
        // Color.parseColor cannot read throws IllegalArgumentException, which is caught so the
        // colour stays as it was.
        if (mToolBar != null && !TextUtils.isEmpty(color)) {
            try {
                mToolBar.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                ignored.getMessage();
            }
        }
    }

    /** The page's right menu: a text (with a dot when withNotification) that runs the listener. */
    public void updateOptionMenu(boolean visible, String title, boolean withNotification, View.OnClickListener listener) {
        // Nothing changes when there is no right title view or the opener turned the right menu
        // off.
        if (mRightTitle == null || !mNeedRightMenu) {
            return;
        }
        mRightTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        // With withNotification, "Save" becomes "Save •".
        mRightTitle.setText(withNotification ? title + " \u2022" : title);
        mRightTitle.setOnClickListener(listener);
        if (mToolBar != null) {
            // The toolbar's action_commit item is hidden on every update, even when visible is
            // false.
            MenuItem item = mToolBar.getMenu().findItem(R.id.action_commit);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    /** An app-scheme address the opener's interceptor takes; false when there is none or it declines. */
    public boolean routeExecute(String url) {
        // False when no interceptor is set; otherwise it returns the interceptor's own answer.
        return mURLInterceptor != null && mURLInterceptor.intercept(url);
    }

    public void removeJavascriptInterface(String name) {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(name);
        }
    }

    public void removeJavaScriptObject(String name) {
        if (mWebView != null) {
            mWebView.removeJavascriptObject(name);
        }
    }

    /**
     * A component is registered under its getName(), e.g. an ImagePickJSComponent under
     * "plugin.image"; a null component or missing web view is ignored.
     */
    public void addJavaScriptObject(JSComponent component) {
        if (mWebView != null && component != null) {
            mWebView.addJavascriptObject(component, component.getName());
        }
    }

    @Override
    public void onHostResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // mWebView keeps pointing at the destroyed view after this.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onHostStop() {
    }

    /**
     * Every setter writes into the one instance made here, and build returns that same instance,
     * so later setter calls change a container that was already built.
     */
    public static class Builder {
        private final ContainerInstance mInstance = new ContainerInstance();

        public static Builder create() {
            return new Builder();
        }

        public Builder setIntentTitle(String title) {
            mInstance.mIntentTitle = title;
            return this;
        }

        public Builder setUrl(String url) {
            mInstance.mUrl = url;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enable) {
            mInstance.mEnableResetTitle = enable;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean need) {
            mInstance.mNeedRightMenu = need;
            return this;
        }

        public Builder enableLeftArea(boolean enable) {
            mInstance.mEnableLeftArea = enable;
            return this;
        }

        public Builder enablePageLoading(boolean enable) {
            mInstance.mEnablePageLoading = enable;
            return this;
        }

        public Builder isLogin(boolean login) {
            mInstance.mIsLogin = login;
            return this;
        }

        public Builder setIsNeedToolBar(boolean need) {
            mInstance.mNeedToolBar = need;
            return this;
        }

        public Builder setLeftMenuId(int id) {
            mInstance.mLeftMenuId = id;
            return this;
        }

        public Builder setWebView(TuyaWebview webView) {
            mInstance.mWebView = webView;
            return this;
        }

        public Builder setToolBar(Toolbar toolBar) {
            mInstance.mToolBar = toolBar;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            mInstance.mCloseIcon = closeIcon;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            mInstance.mErrorView = errorView;
            return this;
        }

        public Builder setRightTitle(TextView rightTitle) {
            mInstance.mRightTitle = rightTitle;
            return this;
        }

        public Builder setLeftMenu(TextView leftMenu) {
            mInstance.mLeftMenu = leftMenu;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            mInstance.mURLInterceptor = interceptor;
            return this;
        }

        /**
         * Nothing is checked; unset views stay null, and the container's view methods check each
         * of them for null.
         */
        public ContainerInstance build() {
            return mInstance;
        }
    }
}
