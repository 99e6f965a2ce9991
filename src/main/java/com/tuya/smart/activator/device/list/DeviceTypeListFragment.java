/*
 * Builds the pairing entry screen in code. onCreateView inflates the layout, wires search and
 * auto-scan, and asks DeviceTypePresenter for the default data, which returns through the
 * IDeviceTypeView callbacks. Level-1 tabs and product rows are plain TextViews added to two
 * LinearLayouts, and each refresh clears its container first. A tab tap reloads level 2 from the
 * presenter. Search instead calls CategorySearchManager directly and replaces the product rows
 * with its results. The presenter is created in onCreateView and released in onDestroy.
 */
package com.tuya.smart.activator.device.list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.R;
import com.tuya.smart.activator.device.list.api.TyBaseDeviceListFragment;
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter;
import com.tuya.smart.activator.device.list.contract.view.IDeviceTypeView;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.guide.api.bean.TyPageSearchBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.categorysearch.CategorySearchManager;
import com.tuya.smart.activator.ui.kit.bean.GrideData;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * The device-type list (TyDeviceListManager.getDeviceListFragment; the add-device page hosts it): the
 * level-1 categories as tabs, the products of the chosen category grouped by level-2 (both through
 * DeviceTypePresenter), a product search, and "Auto Scan" for the devices found nearby. Picking a product
 * starts its pairing flow in the current home.
 */
public class DeviceTypeListFragment extends TyBaseDeviceListFragment implements IDeviceTypeView {

    /** Level-3 detail lookups by product id (DeviceLevelCacheManager bizType). */
    public static final int BIZ_TYPE_PID = 1;

    /**
     * Rebuilt from scratch on every update with one view per item; there is no adapter or
     * recycling.
     */
    private LinearLayout level1Container;
    private LinearLayout productContainer;
    /**
     * Used for error and empty messages through showTip(String), and hidden again whenever
     * products are listed.
     */
    private TextView listTip;
    private EditText searchInput;
    private DeviceTypePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pairing_activity_entrance, parent, false);
        level1Container = root.findViewById(R.id.pairing_level1_container);
        productContainer = root.findViewById(R.id.pairing_product_container);
        listTip = root.findViewById(R.id.pairing_list_tip);
        searchInput = root.findViewById(R.id.pairing_search_input);
        root.findViewById(R.id.pairing_search_button).setOnClickListener(v -> search());
        // the page's other tab: the devices found nearby on their own
        root.findViewById(R.id.searchv2_auto_scan).setOnClickListener(
                v -> com.tuya.smart.activator.auto.ui.searchv2.SearchConfigActivity.start(requireActivity()));
        // The views are bound before the presenter is created, so any callback it makes, even one
        // during queryDefaultShowData, finds the containers ready.
        mPresenter = new DeviceTypePresenter(requireActivity(), this);
        mPresenter.queryDefaultShowData();
        return root;
    }

    /**
     * Each tab's list index becomes the level-1 position passed back to the presenter. The first
     * tab is bolded, but level 2 is not queried from here. With an empty list no tab is made and
     * marking does nothing.
     */
    @Override
    public void showCategoryLevel1(List<String> level1Names) {
        level1Container.removeAllViews();
        for (int i = 0; i < level1Names.size(); i++) {
            // Copied into a final local because the lambda cannot capture the loop variable i,
            // which keeps changing.
            final int position = i;
            TextView tab = new TextView(requireContext());
            tab.setText(level1Names.get(i));
            // setPadding takes raw pixels, so these values do not scale with screen density.
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(v -> showLevel1(position));
            level1Container.addView(tab);
        }
        markLevel1(0);
    }

    /**
     * The tab is marked before level 2 is requested, so it shows as selected while the data loads.
     */
    private void showLevel1(int position) {
        markLevel1(position);
        mPresenter.queryCategoryLevel2Data(position);
    }

    private void markLevel1(int position) {
        // Bolds only the child at position and sets every other child to normal. Each child is
        // cast to TextView, so the container must hold only the tabs built above.
        for (int i = 0; i < level1Container.getChildCount(); i++) {
            ((TextView) level1Container.getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Items with viewType 0 become bold section headers with the level-2 title, and every other
     * item becomes a product row. For example, [header A, p1, p2, header B, p3] gives A, two rows,
     * B, one row.
     */
    @Override
    public void showCategoryLevel2(List<GrideData> gridDataList) {
        productContainer.removeAllViews();
        listTip.setVisibility(View.GONE);
        for (GrideData data : gridDataList) {
            if (data.getViewType() == 0) {
                TextView header = new TextView(requireContext());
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
        // Only the message is shown, in the list tip; errorCode is not displayed.
        showTip(errorMsg);
    }

    @Override
    public void showTip(int type, String tip) {
        // type is ignored and every tip becomes a short toast, unlike the private showTip(String),
        // which writes into listTip.
        ToastUtil.shortToast(requireContext(), tip);
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(requireActivity(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /** A product row: a tap loads its pairing details and the presenter picks where its flow starts. */
    private void addProduct(final CategoryLevelThirdBean item, final String tagCode) {
        TextView row = new TextView(requireContext());
        row.setText(item.getName());
        row.setPadding(16, 20, 16, 20);
        // Passes BIZ_TYPE_PID with the product id so the lookup goes by product id. tagCode is
        // null for rows that come from search.
        row.setOnClickListener(v -> mPresenter.gotoConfigTipsView(item, tagCode, BIZ_TYPE_PID, item.getProductId()));
        productContainer.addView(row);
    }

    private void showTip(String text) {
        listTip.setText(text);
        listTip.setVisibility(View.VISIBLE);
    }

    private void search() {
        // The input is trimmed first, so a query of only spaces counts as empty and shows a toast
        // instead of searching.
        String key = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.shortToast(requireContext(), getString(R.string.pairing_search_empty));
            return;
        }
        // Asks only for page 1 with a size of 20; no later page is ever requested.
        CategorySearchManager.INSTANCE.search(key, 1, 20, new IResultResponse<TyPageSearchBean>() {
            @Override
            public void onSuccess(TyPageSearchBean result) {
                // the answer is posted later: the page may have been left by then
                if (!isAdded()) {
                    return;
                }
                // Old rows are cleared before the result is checked, so an empty result leaves the
                // list blank with the no-result tip.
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
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has run its own teardown.
        mPresenter.onDestroy();
    }
}
