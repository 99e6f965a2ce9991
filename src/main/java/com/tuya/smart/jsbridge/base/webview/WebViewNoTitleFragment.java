/*
 * Builds a hybrid web container inside a fragment. onCreate copies the argument bundle into a
 * shared ContainerInstance.Builder, and onCreateView inflates the layout once, wires the toolbar,
 * close icon and left menu, then adds the web view and views to the builder, builds the container
 * and binds it to a new HybridContext. Lifecycle callbacks are forwarded to that context while it
 * is non-null. Permission results are held in a callback and delivered to the stored listener on
 * the next onResume.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.Callback;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.PermissionListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.client.TYChromeNoTitleClient;
import com.tuya.smart.jsbridge.client.TYWebViewNoTitleClient;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;

import unnamed.ClickTracker;
import unnamed.FragmentLifecycleTracker;

public class WebViewNoTitleFragment extends Fragment implements PermissionAwareInterceptor, BackPressObserver, ActivityLaunchInterceptor {
    public View mContent;
    public PermissionListener mPermissionListener;
    public Callback mPermissionCallback;
    public HybridContext mHybridContext;
    public Toolbar mToolBar;
    public TextView mLeftMenu;
    public View mCloseIcon;
    public String mTransitionType;
    /**
     * Shared by onCreate, setUrlInterceptor and onCreateHybrid; settings only take effect if made
     * before build() runs in onCreateView.
     */
    public ContainerInstance.Builder mBuilder = ContainerInstance.Builder.create();
    /**
     * Counts onCreateHybrid calls; back handling works only when it equals exactly 1.
     */
    public int isFirstLoad;

    /**
     * 页面返回
     */
    private void finishWebActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.finish();
        // A page opened from the bottom leaves by sliding back down; any other or missing type
        // slides out to the right.
        if ("bottom_to_top".equals(mTransitionType)) {
            activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void initViews() {
        mToolBar = (Toolbar) mContent.findViewById(R.id.hy_toolbar_top_view);
        mCloseIcon = mContent.findViewById(R.id.hy_toolbar_close);
        mLeftMenu = (TextView) mContent.findViewById(R.id.hy_toolbar_left_menu);
        mToolBar.setNavigationContentDescription(getResources().getString(R.string.hy_toolbar_navigation_desc));
        // The toolbar's navigation icon follows the same back logic as the hardware back key.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                ClickTracker.trackClick(v);
            }
        });
        mToolBar.inflateMenu(R.menu.hy_menu_config);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu clicks are only tracked and always reported as consumed.
                ClickTracker.trackMenuItemClick(item);
                //ignore, default first
                return true;
            }
        });
        //default hide right menu>
        mToolBar.getMenu().findItem(R.id.action_commit).setVisible(false);
        //handle close>
        mCloseIcon.setOnClickListener(new View.OnClickListener() {
            // The close icon finishes the whole activity at once, skipping any web history.
            @Override
            public void onClick(View v) {
                finishWebActivity();
                ClickTracker.trackClick(v);
            }
        });

        // The left menu also finishes the activity rather than stepping back in history.
        mLeftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWebActivity();
                ClickTracker.trackClick(v);
            }
        });
    }

    public String getPageTag() {
        // Returns "" before the context is created and after onDestroy releases it.
        return mHybridContext == null ? "" : mHybridContext.getPageTag();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on to the hybrid context together with the host
        // activity.
        mHybridContext.onHostActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // Example: with isFirstLoad 1 and a previous page in history, bit 1 of the mask is set,
        // the container goes back one page and true is returned. With no history, the activity is
        // finished and false is returned. Before the view exists or while finishing, nothing
        // happens and false is returned.
        if (isFirstLoad == 1 && getActivity() != null && !getActivity().isFinishing()) {
            if (mHybridContext.getContainerInstance().canGoBack()) {
                mHybridContext.getContainerInstance().getBitSetMask().set(1);
                mHybridContext.getContainerInstance().goToPage(-1);
                return true;
            } else {
                finishWebActivity();
            }
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String title = "";
        String uri = "";
        boolean enableResetTitle = true;
        boolean enableRightMenu = true;
        boolean needToolBar = true;
        // Without a bundle these two default to false, and missing keys also read as false,
        // although the activity always supplies them.
        boolean enableLeftArea = false;
        boolean enablePageLoading = false;
        int leftMenuId = -1;
        boolean isLogin = true;
        if (bundle != null) {
            // Either string may be null when its key is absent.
            uri = bundle.getString("Uri");
            title = bundle.getString("Title");
            enableResetTitle = bundle.getBoolean("enableResetTitle", true);
            enableRightMenu = bundle.getBoolean("enableRightMenu", true);
            needToolBar = bundle.getBoolean("Toolbar", true);
            enableLeftArea = bundle.getBoolean("enableLeftArea", false);
            enablePageLoading = bundle.getBoolean("enablePageLoading", false);
            isLogin = bundle.getBoolean("Login", true);
            mTransitionType = bundle.getString("transition_type");
            leftMenuId = bundle.getInt("leftMenuId", -1);
        }

        mBuilder.setIntentTitle(title)
                .setUrl(uri)
                .enableResetTitleByPage(enableResetTitle)
                .setIsNeedRightMenu(enableRightMenu)
                .enableLeftArea(enableLeftArea)
                .enablePageLoading(enablePageLoading)
                .isLogin(isLogin)
                .setIsNeedToolBar(needToolBar)
                .setLeftMenuId(leftMenuId);
    }

    public void onCreateHybrid() {
        isFirstLoad++;
        mHybridContext = new HybridContext(getActivity());
        TuyaWebview tuyaWebview = (TuyaWebview) mContent.findViewById(R.id.tuya_browser);
        tuyaWebview.setWebViewClient(new TYWebViewNoTitleClient(mHybridContext));
        tuyaWebview.setWebChromeClient(new TYChromeNoTitleClient(mHybridContext));
        // History is cleared first, so canGoBack starts from an empty back stack.
        tuyaWebview.clearHistory();
        mBuilder.setWebView(tuyaWebview)
                .setToolBar(mToolBar)
                .setCloseIcon(mCloseIcon)
                .setErrorView((WebErrorView) mContent.findViewById(R.id.viewError))
                .setRightTitle((TextView) mToolBar.findViewById(R.id.hy_sub_title))
                .setLeftMenu(mLeftMenu);
        // The host-create signal is sent before the built container is attached.
        mHybridContext.onHostCreate(getActivity());
        ContainerInstance containerInstance = mBuilder.build();
        containerInstance.getBitSetMask().get(2);
        mHybridContext.initWithContainerInstance(containerInstance);
        // Permission and activity-launch requests from the container are routed back through this
        // fragment.
        mHybridContext.setPermissionAwareInterceptor(this);
        mHybridContext.setActivityLaunchInterceptor(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContent is kept across view recreation, so views and the hybrid context are created
        // once per fragment instance and later calls return the same view.
        if (mContent == null) {
            mContent = inflater.inflate(R.layout.tuya_browser_ly, null);
            initViews();
            onCreateHybrid();
        }
        return mContent;
    }

    @Override
    public void onDestroy() {
        if (mHybridContext != null) {
            mHybridContext.onHostDestroy();
            // Cleared so later lifecycle calls and getPageTag skip the released context.
            mHybridContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHybridContext != null) {
            mHybridContext.onHostPause(getActivity());
        }
        FragmentLifecycleTracker.trackPause(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is not delivered right away; it is captured in a callback that onResume runs.
        mPermissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null) {
                    mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    // Clearing the listener makes each request deliver its result at most once.
                    mPermissionListener = null;
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }

        // Runs after the hybrid context has been resumed, then is cleared so it fires only once.
        if (mPermissionCallback != null) {
            mPermissionCallback.invoke();
            mPermissionCallback = null;
        }
        FragmentLifecycleTracker.trackResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHybridContext != null) {
            mHybridContext.onHostStop(getActivity());
        }
    }

    /**
     * Entering a tab is treated as a resume for the hybrid context.
     */
    public void onTabEnter() {
        if (mHybridContext != null) {
            mHybridContext.onHostResume(getActivity());
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // The listener is stored only after the request is issued; the result arrives later
        // through onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
        mPermissionListener = listener;
    }

    public void setUrlInterceptor(URLInterceptor interceptor) {
        // Applies only if called before onCreateView builds the container.
        mBuilder.setURLInterceptor(interceptor);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentLifecycleTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentLifecycleTracker.trackViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentLifecycleTracker.trackUserVisibleHint(this, isVisibleToUser);
    }
}
