/*
 * Turns product image groups passed in the launching intent into a flat icon grid for the view.
 * The icon the user taps is returned to the calling activity.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.view.IIconChooseView;
import com.tuya.smart.panel.usecase.panelmore.bean.ChooseIconGridData;
import com.tuya.smart.panel.usecase.panelmore.bean.ProductImageBean;

import java.util.ArrayList;
import java.util.List;

public class IconChoosePresenter extends BasePresenter {
    public Context mContext;
    public IIconChooseView mView;

    public ArrayList<ProductImageBean> list;

    public IconChoosePresenter(Context activity, IIconChooseView iconChoose, Intent data) {
        mView = iconChoose;
        mContext = activity;
        // The groups are read once, at construction, from the "data_intent" extra.
        list = data.getParcelableArrayListExtra("data_intent");
    }

    /**
     * Flattens each group into a header item followed by one item per URL. For example, groups
     * with 2 and 0 URLs give header, url, url, header. A null URL list adds only the header.
     */
    public void getIconList() {
        ArrayList<ChooseIconGridData> chooseIconList = new ArrayList<>();
        for (ProductImageBean productImageBean : list) {
            ChooseIconGridData placeholder = new ChooseIconGridData();
            // type 1: group header holding the tag
            placeholder.setType(1);
            placeholder.setValue(productImageBean.getTag());
            placeholder.setSelected(false);
            chooseIconList.add(placeholder);
            List<String> urlList = productImageBean.getUrlList();
            if (null!= urlList) {
                for (String string : urlList) {
                    ChooseIconGridData chooseIconGridData = new ChooseIconGridData();
                    // type 2: icon url
                    chooseIconGridData.setType(2);
                    chooseIconGridData.setValue(string);
                    chooseIconList.add(chooseIconGridData);
                }
            }
        }
        mView.updateIconListView(chooseIconList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getIconList and onItemClick have no view or context to use, so neither may
        // be called.
        mView = null;
        mContext = null;
    }

    /**
     * Returns the tapped icon URL under "url" with result code READ_FROM_CLOUD, then closes the
     * picker.
     */
    public void onItemClick(String icon) {
        Intent intent = new Intent();
        intent.putExtra("url", icon);
        ((Activity) mContext).setResult(DevBaseInfoPresenter.READ_FROM_CLOUD, intent);
        ((Activity) mContext).finish();
    }
}
