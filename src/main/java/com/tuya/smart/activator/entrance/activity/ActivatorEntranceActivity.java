package com.tuya.smart.activator.entrance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter;
import com.tuya.smart.activator.device.list.contract.view.IDeviceTypeView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager;
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl;
import com.tuya.smart.activator.ui.kit.bean.GrideData;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The add-device page (route "config_device"): the level-1 categories as tabs, the products of the
 * chosen category grouped by level-2 (both through DeviceTypePresenter), and a product search.
 * Picking a product starts its pairing flow in the current home (DeviceTypePresenter.gotoTipActivity:
 * a sub-device asks for one of the home's gateways, or to add one first).
 */
public class ActivatorEntranceActivity extends BaseActivity2 implements IDeviceTypeView {

    /** Level-3 detail lookups by product id (DeviceLevelCacheManager bizType). */
    public static final int BIZ_TYPE_PID = 1;

    private LinearLayout level1Container;
    private LinearLayout productContainer;
    private TextView listTip;
    private EditText searchInput;
    private DeviceTypePresenter mPresenter;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, ActivatorEntranceActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ActivatorEntranceActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pairing_activity_entrance);
        setTitle(getString(R.string.pairing_add_device));
        setDisplayHomeAsUpEnabled();
        ActivatorUiBodyServiceImpl.Companion.addPage(this);
        level1Container = findViewById(R.id.pairing_level1_container);
        productContainer = findViewById(R.id.pairing_product_container);
        listTip = findViewById(R.id.pairing_list_tip);
        searchInput = findViewById(R.id.pairing_search_input);
        findViewById(R.id.pairing_search_button).setOnClickListener(v -> search());
        // the page's other tab: the devices found nearby on their own
        findViewById(R.id.searchv2_auto_scan).setOnClickListener(
                v -> com.tuya.smart.activator.auto.ui.searchv2.SearchConfigActivity.start(this));
        ensureHome();
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.queryDefaultShowData();
    }

    /** Without a family service (or with a home the user no longer has) the flow adds to the user's first home. */
    private void ensureHome() {
        final long current = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans == null || homeBeans.isEmpty()) {
                    return;
                }
                for (HomeBean home : homeBeans) {
                    if (home.getHomeId() == current) {
                        return;
                    }
                }
                TuyaDeviceActivatorImpl.getInstance().currentHomeId = homeBeans.get(0).getHomeId();
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    @Override
    public void showCategoryLevel1(List<String> level1Names) {
        level1Container.removeAllViews();
        for (int i = 0; i < level1Names.size(); i++) {
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(level1Names.get(i));
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(v -> showLevel1(position));
            level1Container.addView(tab);
        }
        markLevel1(0);
    }

    private void showLevel1(int position) {
        markLevel1(position);
        mPresenter.queryCategoryLevel2Data(position);
    }

    private void markLevel1(int position) {
        for (int i = 0; i < level1Container.getChildCount(); i++) {
            ((TextView) level1Container.getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void showCategoryLevel2(List<GrideData> gridDataList) {
        productContainer.removeAllViews();
        listTip.setVisibility(View.GONE);
        for (GrideData data : gridDataList) {
            if (data.getViewType() == 0) {
                TextView header = new TextView(this);
                header.setText(data.getTitle());
                header.setTypeface(null, Typeface.BOLD);
                header.setPadding(8, 24, 8, 8);
                productContainer.addView(header);
            } else {
                addProduct(data.getCategoryLevelThirdBean(), data.getTagCode());
            }
        }
    }

    @Override
    public void showGuideSecond(TyGuideInfoBean infoBean) {
    }

    @Override
    public void getErrMsg(String errorCode, String errorMsg) {
        showTip(errorMsg);
    }

    @Override
    public void showTip(int type, String tip) {
        ToastUtil.shortToast(this, tip);
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /** A product row: a tap loads its pairing details and the presenter picks where its flow starts. */
    private void addProduct(final CategoryLevelThirdBean item, final String tagCode) {
        TextView row = new TextView(this);
        row.setText(item.getName());
        row.setPadding(16, 20, 16, 20);
        row.setOnClickListener(v -> mPresenter.gotoConfigTipsView(item, tagCode, BIZ_TYPE_PID, item.getProductId()));
        productContainer.addView(row);
    }

    private void showTip(String text) {
        listTip.setText(text);
        listTip.setVisibility(View.VISIBLE);
    }

    private void search() {
        String key = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.shortToast(this, getString(R.string.pairing_search_empty));
            return;
        }
        CategorySearchManager.INSTANCE.search(key, 1, 20, new IResultResponse<TyPageSearchBean>() {
            @Override
            public void onSuccess(TyPageSearchBean result) {
                productContainer.removeAllViews();
                if (result.getDatas() == null || result.getDatas().isEmpty()) {
                    showTip(getString(R.string.pairing_search_no_result));
                    return;
                }
                listTip.setVisibility(View.GONE);
                for (CategoryLevelThirdBean item : result.getDatas()) {
                    addProduct(item, null);
                }
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                showTip(errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
