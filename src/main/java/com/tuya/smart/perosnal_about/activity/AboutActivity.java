package com.tuya.smart.perosnal_about.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.adapter.SettingAdapter;
import com.tuya.smart.perosnal_about.model.IAboutView;
import com.tuya.smart.perosnal_about.present.AboutPresenter;
import com.tuya.smart.personal.R;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * About (route about): version, update check, rating, service agreement, privacy policy and its
 * settings, open-source notes, log upload; developer tools when developer mode is on.
 */
public class AboutActivity extends BaseActivity2 implements IAboutView {

    private AboutPresenter mPresenter;
    private SettingAdapter mAdapter;

    @Override
    public String getPageName() {
        return "AboutActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        setTitle(getString(R.string.personal_about_title));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter(this);
        mAdapter.setOnItem2ClickListener(new MenuList2Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean menuBean) {
                mPresenter.onMenuItemClick(menuBean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mPresenter = new AboutPresenter(this, this);
        updateMenuList();
    }

    @Override
    public void updateViewWithAdapter(List<MenuBean> list) {
        mAdapter.setData(list);
    }

    @Override
    public void updateMenuList() {
        mPresenter.getAboutMenuList(true, true, false);
    }

    @Override
    public void resetDeveloper(boolean success, String message) {
        ToastUtil.shortToast(this, message);
        updateMenuList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
