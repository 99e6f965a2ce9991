/*
 * Shows the product's default icons as a plain text list and hands the value of a tapped icon to
 * the presenter. onCreate builds the list, creates the presenter from the launching intent and
 * asks it for the icons. The presenter answers through updateIconListView, which fills mItems and
 * the visible rows from the same list in the same order, so a tapped row's position indexes
 * straight into mItems.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.presenter.IconChoosePresenter;
import com.tuya.smart.panel.base.view.IIconChooseView;
import com.tuya.smart.panel.usecase.panelmore.bean.ChooseIconGridData;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The product's default icons (extra "data_intent"), by group; a tapped icon is the result ("url").
 */
public class IconChooseActivity extends BaseActivity2 implements IIconChooseView {
    public IconChoosePresenter mPresenter;
    public final List<ChooseIconGridData> mItems = new ArrayList<>();

    @Override
    public String getPageName() {
        return "IconChooseActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // The id is needed because updateIconListView looks the list up by it instead of keeping a
        // reference.
        list.setId(R.id.lv_panel_icon_choose);
        setContentView(list);
        initToolbar();
        setTitle(getString(R.string.ty_device_select_icon));
        setDisplayHomeAsUpEnabled();
        mPresenter = new IconChoosePresenter(this, this, getIntent());
        list.setOnItemClickListener((parent, view, position, id) -> {
            ChooseIconGridData item = mItems.get(position);
            // Only entries of type 2 are passed on; tapping a row of any other type does nothing.
            if (item.getType() == 2) {
                mPresenter.onItemClick(item.getValue());
            }
        });
        mPresenter.getIconList();
    }

    @Override
    public void updateIconListView(List<ChooseIconGridData> list) {
        // Clearing first makes each callback replace the rows, so a repeated callback never
        // duplicates them.
        mItems.clear();
        mItems.addAll(list);
        List<String> texts = new ArrayList<>();
        for (ChooseIconGridData item : list) {
            texts.add(item.getValue());
        }
        ((ListView) findViewById(R.id.lv_panel_icon_choose)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
