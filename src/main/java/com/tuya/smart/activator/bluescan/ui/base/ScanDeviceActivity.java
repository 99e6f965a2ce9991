/*
 * Base screen for Bluetooth device discovery: a ripple search view, a list of found devices, and
 * prompts when nothing turns up. onCreate inflates the layout, wires the views and the adapter
 * supplied by the subclass, then creates ScanDevicePresenter and starts its permission check.
 * Results for the permission request, the Bluetooth-enable request and the GPS request come back
 * through onRequestPermissionsResult and onActivityResult, and may re-enter checkPermission. The
 * presenter drives the screen through IScanDeviceView methods such as startScan,
 * showNoDeviceFind5s and showNoDeviceFind. Subclasses decide what back, next, add-all and
 * can't-find clicks do, and what tracking data is attached to them.
 */
package com.tuya.smart.activator.bluescan.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter;
import com.tuya.smart.activator.bluescan.ui.presenter.ScanDevicePresenter;
import com.tuya.smart.activator.bluescan.ui.util.AnimatorUtils;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView;
import com.tuya.smart.activator.ui.kit.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.viewutil.RippleView;
import com.tuya.smart.activator.ui.kit.viewutil.TimeoutPopupWindow;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.ContextColorResolver;

public abstract class ScanDeviceActivity extends BaseActivity2 implements View.OnClickListener, IScanDeviceView, BlueScanDeviceAdapter.ChildClickListener, TimeoutPopupWindow.OnClickTimeoutListener, BlueScanDeviceAdapter.ItemDeviceTimeOutListener, TimeoutPopupWindow.OnClickAddManaulListener {

    /**
     * On return from a request with this code, onActivityResult reruns the permission check
     * whatever the result code.
     */
    public static final int REQUEST_CODE_START_NO_DEVICE_5S = 5;
    /**
     * On return with this code, a cancelled result reruns the permission check, and any other
     * result leaves via onBackPressed.
     */
    public static final int GPS_REQUEST_CODE = 2020;
    public RippleView rippleView;
    public RecyclerView rvDeviceList;
    public ImageView ivBack;
    public TextView tvSearchHint;
    public TextView tvSearchResultTitle;
    public TextView tvAddAllDevice;
    public TextView tvNoDeviceFind;
    public CardView cdNoDeviceFind;
    public LinearLayout llDeviceFind;
    public BlueScanDeviceAdapter mAdapter;
    public Button btnNext;
    public View topView;
    public View shadowView;
    public ProgressBar progressBar;
    public ScanDevicePresenter mPresenter;
    /**
     * Scroll distance in pixels over which the top bar and its shadow fade from transparent to
     * opaque.
     */
    public float currentTopHeight;
    /**
     * Running vertical scroll offset of the device list, summed from every onScrolled dy.
     */
    public float beforeY = 0;


    public static final String TAG = "ScanDeviceActivity";

    @Override
    public String getPageName() {
        return this.getClass().getName();
    }

    /**
     * Called once in initView; the returned adapter becomes mAdapter and gets this activity as its
     * child-click and item-timeout listener.
     */
    public abstract BlueScanDeviceAdapter getAdapter();

    public abstract void goNextStep();

    public abstract void clickBack();

    public abstract void clickAddAllDevice();

    public abstract void clickCannotSearchDevice();

    /**
     * Payload set as a keyed view tag just before the back or next action runs.
     */
    public abstract Object getFillingPointData();


    /**
     * Builds the no-device hint as one text: the "not found" string followed by a second string
     * shown in theme colour M4 and made clickable.
     */
    private void init5sNotFoundView() {
        String forefrontString = getString(R.string.ty_activator_pairing_not_found_device);
        String colorString = getString(R.string.ty_activator_pairing_more_device);
        // The clickable range starts where the first string ends; for lengths 10 and 6 it covers
        // offsets 10 to 16.
        int colorColorStartIndex = forefrontString.length();
        int colorColorTotalLength = colorString.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(forefrontString);
        builder.append(colorString);
        ForegroundColorSpan foregroundColorSpan
                = new ForegroundColorSpan(TyTheme.INSTANCE.getM4());
        int end = builder.length() - 1;
        builder.setSpan(foregroundColorSpan, colorColorStartIndex, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (null == tvNoDeviceFind.getTag()) {
                            Map<String, Object> trackData = new HashMap<>();
                            trackData.put("linkMode", 7);
                            trackData.put("category", ActivatorContext.INSTANCE.getTargetActivatorCategory());
                            tvNoDeviceFind.setTag(R.id.network_config_track_business, trackData);
                        }
                        // The subclass decides what the can't-find link does, and the click is
                        // tracked after that.
                        clickCannotSearchDevice();
                        ClickTracker.trackViewClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(TyTheme.INSTANCE.getM4());
                        // Keeps the link in the theme colour and removes the default link
                        // underline.
                        ds.setUnderlineText(false);
                    }
                }
                , colorColorStartIndex, colorColorStartIndex + colorColorTotalLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed background.
        tvNoDeviceFind.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoDeviceFind.setHighlightColor(Color.TRANSPARENT);
        tvNoDeviceFind.setText(builder);
    }

    /**
     * Binds the views, installs the adapter and click listeners, builds the no-device hint and
     * ties the top bar's fade to list scrolling.
     */
    private void initView() {
        rippleView = findViewById(R.id.rippleView);
        ivBack = findViewById(R.id.iv_back);
        llDeviceFind = findViewById(R.id.ll_found_device);
        tvSearchHint = findViewById(R.id.tv_search_hint);
        tvAddAllDevice = findViewById(R.id.tv_add_all_device);
        tvNoDeviceFind = findViewById(R.id.tv_no_device_find);
        cdNoDeviceFind = findViewById(R.id.cd_no_device_find);
        btnNext = findViewById(R.id.btn_next);
        topView = findViewById(R.id.topView);
        shadowView = findViewById(R.id.shadowView);
        rvDeviceList = findViewById(R.id.rv_device_list);
        tvSearchResultTitle = findViewById(R.id.tvSearchResultTitle);
        progressBar = findViewById(R.id.progress);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) rvDeviceList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        mAdapter.setOnChildClickListener(ScanDeviceActivity.this);
        mAdapter.setItemDeviceTimeOutListener(ScanDeviceActivity.this);
        rvDeviceList.setAdapter(mAdapter);
        tvSearchHint.setOnClickListener(this);
        tvNoDeviceFind.setOnClickListener(this);
        tvAddAllDevice.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        init5sNotFoundView();
        // The close icon is tinted with the theme's N5 colour on B6.
        ivBack.setImageDrawable(DrawableUtils.tintDrawable(ContextColorResolver.getDrawable(this, R.drawable.icon_bluescan_close), TyTheme.INSTANCE.B6().getN5()));
        btnNext.setOnClickListener(this);
        //当前高度为 32dp
        currentTopHeight = (int) getResources().getDimension(R.dimen.dp_32);
        rvDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with currentTopHeight at 96 px, a total scroll of 48 gives alpha 0.5,
                // and 96 or more gives 1.
                beforeY += dy;
                float rate = 0;
                if (beforeY >= currentTopHeight) {
                    rate = 1;
                } else if (beforeY != 0.0) {
                    rate = beforeY / currentTopHeight;
                }
                topView.setAlpha(rate);
                shadowView.setAlpha(rate);
            }
        });
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB6(), true, TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB6()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_NO_DEVICE_5S) {
            mPresenter.checkPermission();
        } else if (requestCode == GPS_REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                mPresenter.checkPermission();
            } else {
                onBackPressed();
            }

        } else if (requestCode == ScanDevicePresenter.REQUEST_OPEN_BLE) {
            if (resultCode == RESULT_OK) {
                mPresenter.checkPermission();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_all_device) {
            clickAddAllDevice();
        } else if (v.getId() == R.id.iv_back) {
            // The tracking tag is set before the subclass action and before
            // ClickTracker.trackViewClick runs at the end of this method.
            Object trackData = getFillingPointData();
            ivBack.setTag(R.id.network_config_track_business, trackData);
            clickBack();
        } else if (v.getId() == R.id.btn_next) {
            Object trackData = getFillingPointData();
            btnNext.setTag(R.id.network_config_track_business, trackData);
            goNextStep();
        }
        // Runs for every click routed here, including tv_search_hint and tv_no_device_find, which
        // have no branch above.
        ClickTracker.trackViewClick(v);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        initView();
        // Created after initView so that mAdapter and the views are set by the time presenter
        // callbacks such as startScan use them.
        mPresenter = new ScanDevicePresenter(ScanDeviceActivity.this, ScanDeviceActivity.this);
        mPresenter.checkPermission();
    }

    @Override
    public void onDestroy() {
        // Teardown stops the ripple animation, the adapter's UI refresh and the presenter.
        super.onDestroy();
        rippleView.stopRippleAnimation();
        mAdapter.stopUiRefresh();
        mPresenter.destory();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ScanDevicePresenter.REQUEST_CODE_FOR_PERMISSION) {
            // Only the first permission entry is checked. A granted ACCESS_FINE_LOCATION restarts
            // checkPermission; anything else shows an explanation dialog, and both of its buttons
            // finish the activity.
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意授权，继续检查蓝牙权限，执行后续操作
                mPresenter.checkPermission();
            } else {
                // 用户拒绝授权，提示用户授权有什么作用
                FamilyDialogUtils.showDefaultConfirmDialog(this, getString(R.string.ty_simple_confirm_title),
                        getString(R.string.ty_add_device_nopositioning_describe),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onCancelClick() {
                                finish();
                            }

                            @Override
                            public void onConfirmClick() {
                                finish();
                            }
                        });
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    public final void refreshCurrentDevicesNum(int activeNumber, int size) {
        // The title format is filled with the active count first and then the total, for example 2
        // and then 5.
        tvSearchResultTitle.setText(String.format(getString(R.string.ty_activator_add_device_title), activeNumber, size));
    }

    @Override
    public void startScan() {
        // The timeouts start only while the list is empty, so a restarted scan after devices were
        // found does not bring the not-found prompts back.
        if (mAdapter.getDataList() == null
                || mAdapter.getDataList().isEmpty()) {
            mPresenter.startFindDeviceTimeout5s();
            mPresenter.startFindDeviceTimeout();
        }
    }

    @Override
    public void showNoDeviceFind5s() {
        AnimatorUtils.viewVisible(this, cdNoDeviceFind);
    }

    public void showOrHideAllActivate(boolean visible) {
        // INVISIBLE rather than GONE keeps the space of the add-all label in the layout.
        tvAddAllDevice.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showNoDeviceFind() {
        // The popup appears only while the activity is not finishing; the search-timeout log event
        // is sent in either case.
        if (!isFinishing())
        {
            AnimatorUtils.viewGone(this, cdNoDeviceFind);
            // Hides the card shown by showNoDeviceFind5s before showing the timeout popup, with
            // this activity as both the timeout and the add-manually listener.
            TimeoutPopupWindow.show(ScanDeviceActivity.this, getString(R.string.ty_activator_scan_device_timeout_content), (TimeoutPopupWindow.OnClickTimeoutListener) ScanDeviceActivity.this, (TimeoutPopupWindow.OnClickAddManaulListener) ScanDeviceActivity.this);
        }
        ConfigBusinessLogUpdate.getInstance().eventUpdateBusinessLog("ble_search_timeout");
    }

    /**
     * 停止查找设备的超时逻辑
     */
    public final void stopFindDeviceTimeout() {
        mPresenter.stopFindDeviceTimeout();
    }

    /***
     * 已经扫描到设备,UI变化--无需动画
     */
    public final void hasDeviceNotNeedAnim() {
        tvSearchHint.setVisibility(View.GONE);
        llDeviceFind.setVisibility(View.VISIBLE);
    }

    /**
     * 已经扫描到设备, UI 变化--带个过场动画
     */
    public final void hasDeviceAnim() {
        // The transition runs only while the adapter is still empty, so callers must call this
        // before adding the first device to the adapter. It swaps the search hint for the
        // found-device area, stops the find timeouts and hides the no-device card.
        if (mAdapter.getDataList() == null
                || mAdapter.getDataList().isEmpty()) {
            AnimatorUtils.animStatusChanged(this, tvSearchHint, llDeviceFind);
            stopFindDeviceTimeout();
            AnimatorUtils.viewGone(this, cdNoDeviceFind);
        }
    }

    /**
     * The base class does nothing when Bluetooth is reported closed.
     */
    @Override
    public void bluetoothClose() {
    }
}
