/*
 * Hosts one web-view fragment in a container layout. It copies the launch intent's extras into the
 * fragment's arguments, finishes when a page-close event on the SDK event bus carries the
 * fragment's page tag, and passes the back key to the fragment. It registers with the event bus in
 * onCreate and unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.event.WebPageCloseEventModel;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity2;

public class WebViewNoTitleActivity extends BaseActivity2 {

    public WebViewNoTitleFragment mWebViewFragment;

    public static final String TAG = "BaseBrowserActivity";

    public WebViewNoTitleFragment getWebViewFragment() {
        return mWebViewFragment;
    }

    @Override
    public boolean needLogin() {
        // Login is required unless the intent explicitly sets the "Login" extra to false.
        return getIntent().getBooleanExtra("Login", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuyaSdk.getEventBus().register(this);
        setContentView(R.layout.web_conatainer_ly);
        FragmentManager fm = getSupportFragmentManager();
        mWebViewFragment = new WebViewNoTitleFragment();
        Intent taskIntent = getIntent();

        Bundle bundle = new Bundle();
        // The intent's data URI wins over the "Uri" extra, so a view-intent link is loaded even if
        // a "Uri" extra is also present.
        bundle.putString("Uri", taskIntent.getData() != null ? taskIntent.getData().toString() : taskIntent.getStringExtra("Uri"));
        bundle.putBoolean("Login", taskIntent.getBooleanExtra("Login", true));
        // A non-empty "_ty_navTitle" extra replaces "Title"; an empty or missing one falls back to
        // "Title".
        bundle.putString("Title", TextUtils.isEmpty(taskIntent.getStringExtra("_ty_navTitle")) ? taskIntent.getStringExtra("Title") : taskIntent.getStringExtra("_ty_navTitle"));
        bundle.putBoolean("enableResetTitle", taskIntent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", taskIntent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", taskIntent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", taskIntent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", taskIntent.getBooleanExtra("enablePageLoading", true));
        bundle.putString("transition_type", taskIntent.getStringExtra("transition_type"));
        bundle.putInt("leftMenuId", taskIntent.getIntExtra("leftMenuId", -1));

        // The arguments are attached before checking for an existing fragment; if one is found,
        // this freshly built fragment is simply dropped.
        mWebViewFragment.setArguments(bundle);

        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so it is reused instead of adding a second one into the same container.
        if (fm.findFragmentById(R.id.web_container) instanceof WebViewNoTitleFragment) {
            mWebViewFragment = (WebViewNoTitleFragment) fm.findFragmentById(R.id.web_container);
        } else {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.web_container,mWebViewFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(WebPageCloseEventModel model) {
        if (model == null) {
            return;
        }
        if (mWebViewFragment == null) {
            return;
        }

        // Only the close event whose tag matches this activity's page finishes it; other pages'
        // events are ignored.
        if (model.getPageTag().equals(mWebViewFragment.getPageTag())) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, keys get default handling so the fragment is not asked to navigate.
        if (isFinishing()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For back, super is not called, so whether the key counts as handled depends only on
            // the fragment's answer.
            return mWebViewFragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
