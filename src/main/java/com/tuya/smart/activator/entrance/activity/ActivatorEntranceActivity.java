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
import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager;
import com.tuya.smart.activator.guide.list.DeviceLevelCacheManager;
import com.tuya.smart.activator.ui.body.ActivatorUiBodyServiceImpl;
import com.tuya.smart.activator.ui.body.api.ActivatorUiBody;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The add-device page (route "config_device"): the level-1 categories as tabs, the products of the
 * chosen category grouped by level-2, and a product search. Picking a product starts its pairing flow
 * in the current home.
 */
public class ActivatorEntranceActivity extends BaseActivity2 {

    /** Level-3 detail lookups by product id (DeviceLevelCacheManager bizType). */
    public static final int BIZ_TYPE_PID = 1;

    private LinearLayout level1Container;
    private LinearLayout productContainer;
    private TextView listTip;
    private EditText searchInput;
    private String currentLevel1Code;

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
        ensureHome();
        loadLevel1();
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

    private void loadLevel1() {
        DeviceLevelCacheManager.INSTANCE.getDeviceLevelFirstData(new IResultResponse<List<CategoryLevelOneBean>>() {
            @Override
            public void onSuccess(List<CategoryLevelOneBean> result) {
                level1Container.removeAllViews();
                for (final CategoryLevelOneBean bean : result) {
                    TextView tab = new TextView(ActivatorEntranceActivity.this);
                    tab.setText(bean.getName());
                    tab.setPadding(24, 16, 24, 16);
                    tab.setTag(bean.getLevel1Code());
                    tab.setOnClickListener(v -> showLevel1(bean.getLevel1Code()));
                    level1Container.addView(tab);
                }
                if (!result.isEmpty()) {
                    showLevel1(result.get(0).getLevel1Code());
                }
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                showTip(errorMessage);
            }
        });
    }

    private void showLevel1(String level1Code) {
        currentLevel1Code = level1Code;
        for (int i = 0; i < level1Container.getChildCount(); i++) {
            TextView tab = (TextView) level1Container.getChildAt(i);
            tab.setTypeface(null, level1Code.equals(tab.getTag()) ? Typeface.BOLD : Typeface.NORMAL);
        }
        DeviceLevelCacheManager.INSTANCE.getDeviceLevelSecondData(level1Code, 1, new IResultResponse<List<CategoryLevelTwoBean>>() {
            @Override
            public void onSuccess(List<CategoryLevelTwoBean> result) {
                if (!TextUtils.equals(level1Code, currentLevel1Code)) {
                    return;
                }
                productContainer.removeAllViews();
                listTip.setVisibility(View.GONE);
                for (CategoryLevelTwoBean group : result) {
                    TextView header = new TextView(ActivatorEntranceActivity.this);
                    header.setText(group.getName());
                    header.setTypeface(null, Typeface.BOLD);
                    header.setPadding(8, 24, 8, 8);
                    productContainer.addView(header);
                    if (group.getLevel3Items() != null) {
                        for (CategoryLevelThirdBean item : group.getLevel3Items()) {
                            addProduct(item);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                showTip(errorMessage);
            }
        });
    }

    private void addProduct(final CategoryLevelThirdBean item) {
        TextView row = new TextView(this);
        row.setText(item.getName());
        row.setPadding(16, 20, 16, 20);
        row.setOnClickListener(v -> pick(item));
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
                currentLevel1Code = null;
                productContainer.removeAllViews();
                if (result.getDatas() == null || result.getDatas().isEmpty()) {
                    showTip(getString(R.string.pairing_search_no_result));
                    return;
                }
                listTip.setVisibility(View.GONE);
                for (CategoryLevelThirdBean item : result.getDatas()) {
                    addProduct(item);
                }
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                showTip(errorMessage);
            }
        });
    }

    /** Loads the product's pairing details, then starts its flow (a Zigbee sub-device needs a gateway of the home). */
    private void pick(CategoryLevelThirdBean item) {
        DeviceLevelCacheManager.INSTANCE.getDeviceLevelThirdDetailData(BIZ_TYPE_PID, item.getProductId(), new IResultResponse<CategoryLevelThirdBean>() {
            @Override
            public void onSuccess(CategoryLevelThirdBean detail) {
                String gwId = null;
                List<Integer> modes = detail.getLinkModeTypes();
                if (!modes.isEmpty() && (modes.get(0) == ConfigModeEnum.ZIGSUB.getType() || modes.get(0) == ConfigModeEnum.SUB433.getType())) {
                    gwId = onlineGateway();
                    if (gwId == null) {
                        ToastUtil.shortToast(ActivatorEntranceActivity.this, getString(R.string.pairing_need_gateway));
                        return;
                    }
                }
                ActivatorUiBody.INSTANCE.launch(ActivatorEntranceActivity.this, detail, gwId, false, -1);
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                ToastUtil.shortToast(ActivatorEntranceActivity.this, errorMessage);
            }
        });
    }

    /** An online gateway (a device with sub-devices' category) of the current home. */
    private String onlineGateway() {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)) {
            if (Boolean.TRUE.equals(bean.getIsOnline()) && bean.getProductBean() != null
                    && bean.getProductBean().getCategory() != null && bean.getProductBean().getCategory().startsWith("wg")) {
                return bean.getDevId();
            }
        }
        return null;
    }
}
