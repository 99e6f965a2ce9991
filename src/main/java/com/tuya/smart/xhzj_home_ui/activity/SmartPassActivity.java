/*
 * Drives the smart-pass screen. It draws the access QR code, lists commonly used door keys that
 * open doors on tap, and links to face registration, visitor invitation, pass care and the
 * door-record page. onCreate wires views and clicks, then the swipe layout, then creates
 * SmartPassPresenter and requests the QR code and keys. Results come back through ISmartPassView
 * callbacks such as updateQRCode, updateOftenKeysUI, showToast and hideRefreshing. Pull-to-refresh
 * and the expired-code link repeat the same two requests. Web URLs are templates whose {…}
 * placeholders are filled from the current home and a cached token just before opening.
 */
package com.tuya.smart.xhzj_home_ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.personal.utils.statusbar.bar.StateAppBar;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.adapter.SmartKeyAdapter;
import com.tuya.smart.xhzj_home_ui.adapter.SpacesItemDecoration;
import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;
import com.tuya.smart.xhzj_home_ui.dialog.SmartKeyDialog;
import com.tuya.smart.xhzj_home_ui.presenter.SmartPassPresenter;
import com.tuya.smart.xhzj_home_ui.view.ISmartPassView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;
import unnamed.KeyValueCache;
import unnamed.QrImageWriter;
import unnamed.QrPixelMatrix;

public class SmartPassActivity extends BaseActivity2 implements ISmartPassView {

    public final String TAG = "SmartPassActivity";
    public SmartPassPresenter mPresenter;
    public TextView tvCommunityAddress;
    public RelativeLayout rlFace;
    public RelativeLayout rlVisit;
    public RelativeLayout rlPassCare;
    public ImageView ivQrcode;
    public TextView tvExpire;
    public LinearLayout llAllKeys;
    public LinearLayout llOftenUsed;
    public RecyclerView mRecyclerView;
    public SwipeToLoadLayout mSwipeRefreshLayout;

    public Context mContext;
    public SmartPassActivity mActivity;
    /**
     * Latest key list from updateOftenKeysUI, handed to the all-keys dialog; it stays null until
     * the first non-null result arrives.
     */
    public SmartKeyListBean smartKeyListBean;
    public SmartKeyAdapter mAdapter;
    /**
     * Kept from the all-keys click so that dismissDialog can close it and reload keys.
     */
    public CustomDialog dialog;
    public NestedScrollView nsvBackupDevice;
    public View vvQRCode;

    /**
     * The KEY_* values are compile-time constants, so the literal placeholders are built into
     * these strings even though the constants are declared further down. faceUrl and visitUrl are
     * the defaults and are overwritten on click.
     */
    public String faceUrl = "https://web.example/face-information?spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID + "&isAdmin=" + KEY_IS_ADMIN;
    public String visitUrl = "https://web.example/visitor/invite?homeId=" + KEY_HOME_ID + "&spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID;

    public String faceUrlUat = "https://web-uat.example/face-information?spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID + "&isAdmin=" + KEY_IS_ADMIN;
    public String visitUrlUat = "https://web-uat.example/visitor/invite?homeId=" + KEY_HOME_ID + "&spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID;

    public String faceUrlDev = "https://web-dev.example/face-information?spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID + "&isAdmin=" + KEY_IS_ADMIN;
    public String visitUrlDev = "https://web-dev.example/visitor/invite?homeId=" + KEY_HOME_ID + "&spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID;

    public String faceUrlTest = "https://web-test.example/face-information?spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID + "&isAdmin=" + KEY_IS_ADMIN;
    public String visitUrlTest = "https://web-test.example/visitor/invite?homeId=" + KEY_HOME_ID + "&spaceId=" + KEY_SPACE_ID + "&token=" + KEY_TOKEN_ID;

    // 替换占位符
    public static final String KEY_SPACE_ID = "{spaceId}";
    public static final String KEY_SPACE_NAME = "{spaceName}";
    public static final String KEY_IS_ADMIN = "{isAdmin}";
    public static final String KEY_HOME_ID = "{homeId}";
    public static final String KEY_TOKEN_ID = "{token}";

    private void initClick() {
        rlFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the URL variant by the app's package name; any other package keeps the
                // current faceUrl. The assignment replaces faceUrl for the rest of this activity's
                // life.
                String packageName = getApplication().getPackageName();
                if ("com.example.homeapp.uat".equals(packageName)) {
                    faceUrl = faceUrlUat;
                } else if ("com.example.homeapp.android.dev".equals(packageName)) {
                    faceUrl = faceUrlDev;
                } else if ("com.example.homeapp.android.test".equals(packageName)) {
                    faceUrl = faceUrlTest;
                }
                String allUrl= checkRedirectH5(faceUrl);
                // The web page activity is named by a class string, and the filled URL travels in
                // the "url" extra.
                Intent intent = new Intent().setClassName(SmartPassActivity.this, "com.ralranor.zhcommon.activity.CommonWebViewActivity");
                intent.putExtra("url", allUrl);
                startActivity(intent);
                ClickTracker.track(view);
            }
        });

        rlVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = getApplication().getPackageName();
                if ("com.example.homeapp.uat".equals(packageName)) {
                    visitUrl = visitUrlUat;
                } else if ("com.example.homeapp.android.dev".equals(packageName)) {
                    visitUrl = visitUrlDev;
                } else if ("com.example.homeapp.android.test".equals(packageName)) {
                    visitUrl = visitUrlTest;
                }
                String allUrl = checkRedirectH5(visitUrl);
                // Unlike the face page, the visitor page is opened through UrlRouter with the
                // filled URL instead of an explicit intent.
                UrlRouter.execute(mContext, allUrl);
                ClickTracker.track(view);
            }
        });

        rlPassCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only roles 1 and 2 may open pass care, the same two roles that get isAdmin=1 in
                // checkRedirectH5. Any other value, including -999 when no home is found, shows
                // the toast.
                if (getCurrentFamilyRole() == 2 || getCurrentFamilyRole() == 1) {
                    Intent intent = new Intent(mContext, SmartPassCareActivity.class);
                    startActivity(intent);
                } else {
                    TYToast.show(mContext, "仅超级管理员与管理员可见!");
                }
                ClickTracker.track(view);
            }
        });

        llAllKeys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value returned by show() is stored; smartKeyListBean may still be null here
                // if keys have not loaded yet.
                dialog = new SmartKeyDialog(mContext, smartKeyListBean, mActivity).show();
                ClickTracker.track(view);
            }
        });

        // Tapping a commonly used key opens that door by its device id, the same call
        // remoteOpenDoor makes.
        mAdapter.setListener(new SmartKeyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SmartKeyListBean.SmartKeyBean bean) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.openSmartWalkDoor(bean.getDeviceId());
            }
        });
    }

    private void initData() {
        // The presenter is created only here, after the swipe layout is wired, so the refresh
        // listener's null check covers any earlier pull. The space name is read at once, not from
        // a callback.
        mPresenter = new SmartPassPresenter(this, this);
        mPresenter.getSmartWalkQRCode();
        mPresenter.getSmartWalkKeys();
        tvCommunityAddress.setText(mPresenter.getSpaceName());
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both requests are fired, and the spinner is left for the presenter to stop
                // through hideRefreshing. Without a presenter, the spinner is stopped here at
                // once.
                if (mPresenter != null) {
                    mPresenter.getSmartWalkQRCode();
                    mPresenter.getSmartWalkKeys();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mSwipeRefreshLayout.setTargetView(nsvBackupDevice);
        mSwipeRefreshLayout.setRefreshing(false);
        // Only pull-to-refresh is used on this page; load-more is switched off and its footer
        // cleared.
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
        mSwipeRefreshLayout.setLoadingMore(false);
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_smart_pass_tip);
        hideTitleBarLine();
        FrameLayout mainContent = this.findViewById(R.id.main_content);
        mainContent.setBackground(getResources().getDrawable(R.color.transparent));

        rlFace = (RelativeLayout) findViewById(R.id.rl_face);
        rlVisit = (RelativeLayout) findViewById(R.id.rl_visit);
        rlPassCare =  findViewById(R.id.rl_pass_care);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        vvQRCode = findViewById(R.id.vv_qrcode);
        tvCommunityAddress = (TextView) findViewById(R.id.tv_community_address);
        tvExpire = (TextView) findViewById(R.id.tv_expire);
        llAllKeys = (LinearLayout) findViewById(R.id.ll_all_keys);
        llOftenUsed = (LinearLayout) findViewById(R.id.ll_often_used);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_key);
        nsvBackupDevice = (NestedScrollView) findViewById(R.id.nsv_backup_device);
        mAdapter = new SmartKeyAdapter(this);
        // Commonly used keys scroll horizontally, spaced by SpacesItemDecoration with 8.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // The right-hand toolbar text opens the door record list; its label reuses that page's
        // title string at 14sp.
        TextView mRightImg = setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SmartDoorRecordActivity.class);
                startActivity(intent);
                ClickTracker.track(view);
            }
        });
        mRightImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightImg.setText(mContext.getResources().getString(R.string.xhzj_smart_pass_open_door_record_title));
        // Must run after mAdapter is created above, because initClick sets the item listener on
        // it.
        initClick();
    }

    @Override
    public void dismissDialog() {
        if (dialog == null) {
            return;
        }
        // After closing, the keys are fetched again so that changes made in the dialog reach the
        // often-used row. With no dialog, nothing is reloaded.
        dialog.dismiss();
        mPresenter.getSmartWalkKeys();
    }

    @Override
    public void hideRefreshing(Boolean b) {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        // Sets the refreshing state to b exactly as given: false hides the header and true shows
        // it.
        mSwipeRefreshLayout.setRefreshing(b);
    }

    @Override
    public void initSystemBarColor() {
        StateAppBar.translucentStatusBar(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_home_smart_pass);
        initToolbar();
        initView();
        initSwipeRefreshLayout();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Lets the presenter release whatever it holds once the screen is gone.
            mPresenter.onDestroy();
        }
    }

    @Override
    public void remoteOpenDoor(SmartKeyListBean.SmartKeyBean smartKeyBean) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.openSmartWalkDoor(smartKeyBean.getDeviceId());
    }

    @Override
    public void showToast(String passLanguage, int passLanguageColor) {
        // A colour of 0 means no icon and a plain toast; any other value goes to showIcon.
        if (passLanguageColor == 0) {
            TYToast.show(mContext, passLanguage);
        } else {
            TYToast.showIcon(mContext, passLanguage, passLanguageColor);
        }
    }

    @Override
    public void updateOftenKeys(ArrayList<SmartKeyListBean.SmartKeyBean> smartKeyBeanList) {
        if (smartKeyBeanList == null) {
            return;
        }
        // A null list is ignored; any other list is passed to the presenter as a key change.
        mPresenter.updateSmartWalkKeysChange(smartKeyBeanList);
    }

    @Override
    public void updateOftenKeysUI(SmartKeyListBean smartKeyListBean) {
        // The all-keys dialog gets the latest keys, also when no key is commonly used yet: it is
        // where the first ones are chosen. With none, the row is hidden.
        if (smartKeyListBean != null) {
            this.smartKeyListBean = smartKeyListBean;
            if (smartKeyListBean.getCommonlyUsedKeys() != null && smartKeyListBean.getCommonlyUsedKeys().size() > 0) {
                llOftenUsed.setVisibility(View.VISIBLE);
                ArrayList<SmartKeyListBean.SmartKeyBean> list = smartKeyListBean.getCommonlyUsedKeys();
                mAdapter.setData(list);
            } else {
                llOftenUsed.setVisibility(View.GONE);
            }
        } else {
            llOftenUsed.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateQRCode(boolean isExpired, String qrCodeString, String spaceName) {
        // Expired: shows the vvQRCode view and turns part of the message into a refresh link.
        if (isExpired) {
            vvQRCode.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder("二维码已失效，请点击刷新");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tap is tracked even when there is no presenter to refresh.
                    if (mPresenter == null) {
                        ClickTracker.track(widget);
                        return;
                    }
                    mPresenter.getSmartWalkQRCode();
                    mPresenter.getSmartWalkKeys();
                    ClickTracker.track(widget);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF9500"));
                    ds.setUnderlineText(false);
                }
            };
            // The message has 12 characters, so the range 7 to 12 covers its last five, the
            // tap-to-refresh part. updateDrawState colours them orange without an underline.
            builder.setSpan(clickableSpan, 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight stops the pressed span from getting a background.
            tvExpire.setMovementMethod(LinkMovementMethod.getInstance());
            tvExpire.setHighlightColor(Color.TRANSPARENT);
            tvExpire.setText(builder);
        } else {
            // Valid code: shows the validity text followed by the space name and hides the expired
            // view.
            tvExpire.setText(mContext.getResources().getString(R.string.xhzj_smart_pass_expired_data) + spaceName);
            vvQRCode.setVisibility(View.GONE);
        }
        // The bitmap is redrawn from qrCodeString in both branches.
        generateQRCode(qrCodeString);
    }

    public void generateQRCode(String qrCodeString) {
        // UTF-8 lets non-ASCII content encode correctly; a margin of 0 removes the quiet-zone
        // border, so the modules fill the whole image.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        QrImageWriter writer = new QrImageWriter();
        try {
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            // getDimension returns pixels, so the bitmap follows screen density, for example 720
            // by 720 at a 3x density.
            int w = (int) this.getResources().getDimension(R.dimen.dp_240);
            int h = (int) this.getResources().getDimension(R.dimen.dp_240);
            QrPixelMatrix encode = writer.encode(qrCodeString, format, w, h, hints);
            // Pixels are stored row-major, so (x, y) sits at y*w+x. With w=720, point (5, 2) lands
            // at index 1445.
            int[] pixels = new int[w * h];
            // 绘制
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    if (encode.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;// 黑色块
                    } else {
                        pixels[y * w + x] = 0xffffffff;// 留白
                    }
                }
            }
            // RGB_565 has no alpha, which is enough because every pixel is opaque black or white.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            ivQrcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On failure, the image view keeps whatever bitmap it had before.
            e.printStackTrace();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private String checkRedirectH5(String url) {
        // 处理URL
        FusionHomeBean homeBean = FusionSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId());
        // With no home bean, the URL is returned with all its placeholders left in place. The home
        // comes from SceneUtil, not from the family service that getCurrentFamilyRole uses.
        if (homeBean != null) {
            if (url.contains(KEY_SPACE_ID)) {
                // Each placeholder is replaced only when the URL contains it and a value exists;
                // replace swaps every occurrence.
                if (homeBean.getSpaceId() != null) {
                    url = url.replace(KEY_SPACE_ID, homeBean.getSpaceId());
                }
            }
            if (url.contains(KEY_SPACE_NAME)) {
                if (homeBean.getSpaceName() != null) {
                    try {
                        // The space name is URL-encoded so that spaces and non-ASCII text survive
                        // as a query value; if encoding throws, the placeholder is removed
                        // instead.
                        String spaceNameEncode = URLEncoder.encode(homeBean.getSpaceName(), StandardCharsets.UTF_8.toString());
                        url = url.replace(KEY_SPACE_NAME, spaceNameEncode);
                    } catch (Exception e) {
                        url = url.replace(KEY_SPACE_NAME, "");
                    }
                }
            }
            if (url.contains(KEY_HOME_ID)) {
                url = url.replace(KEY_HOME_ID, String.valueOf(homeBean.getFusionHomeId()));
            }
            if (url.contains(KEY_IS_ADMIN)) {
                // For example, with spaceId "S1", role 2 and token "t", the face template ends in
                // ?spaceId=S1&token=t&isAdmin=1.
                if (homeBean.getRole() == 1 || homeBean.getRole() == 2) {
                    url = url.replace(KEY_IS_ADMIN, "1");
                } else {
                    url = url.replace(KEY_IS_ADMIN, "0");
                }
            }
            if (url.contains(KEY_TOKEN_ID)) {
                String token = KeyValueCache.get("key_mini_program_token");
                // A missing or empty cached token leaves the {token} placeholder in the URL as it
                // was.
                if (!TextUtils.isEmpty(token)) {
                    url = url.replace(KEY_TOKEN_ID, token);
                }
            }
        }
        return url;
    }

    public int getCurrentFamilyRole() {
        // Returns -999 whenever the family service is missing, the current home id is 0, or no
        // home bean exists for that id; otherwise it returns the bean's role.
        long currentId = 0;
        int role=-999;
        AbsFamilyServiceDeviceBizPropListDecorator service = (AbsFamilyServiceDeviceBizPropListDecorator) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyServiceDeviceBizPropListDecorator.class.getName());
        if (service != null) {
            currentId = service.getCurrentHomeId();
        }
        if (currentId != 0) {
            FusionHomeBean homeBean = FusionSdk.getDataInstance().getHomeBean(currentId);
            if (homeBean != null) {
                role = homeBean.getRole();
            }
        }
        return role;
    }
}
