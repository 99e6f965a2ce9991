/*
 * Lays out the icon and a list of menu rows, and lets DevBaseInfoPresenter fill them and act on
 * them. The presenter is built from the launching intent and sends rows back through updateData.
 * After a change to the icon, the room or the other info, the page calls getBaseInfo again, so the
 * rows are reloaded rather than patched. Row taps and the icon tap both reach onItemClick as an
 * int id. Activity results and permission results go to the presenter unchanged.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevBaseInfoAdapter;
import com.tuya.smart.panel.base.presenter.DevBaseInfoPresenter;
import com.tuya.smart.panel.base.view.IDevBaseInfoView;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Route "dev_base_info" (extras "intent_devid", or "extra_is_group" with "extra_panel_group_id"): a
 * device's or group's icon, name and room (DevBaseInfoPresenter); an admin taps a row to change it.
 */
public class DevBaseInfoActivity extends BaseActivity2 implements IDevBaseInfoView {
    public DevBaseInfoPresenter mPresenter;
    public DevBaseInfoAdapter mAdapter;
    public ImageView mIcon;
    /**
     * The last icon url the presenter reported, whatever its scheme.
     */
    public String mIconUrl;

    @Override
    public String getPageName() {
        return "DevBaseInfoActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_base_info);
        initToolbar();
        setTitle(getString(R.string.panel_base_info_title));
        setDisplayHomeAsUpEnabled();
        mIcon = findViewById(R.id.sd_panel_base_info_dev_img);
        RecyclerView list = findViewById(R.id.rv_panel_dev_base_info);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DevBaseInfoAdapter(this);
        list.setAdapter(mAdapter);
        mPresenter = new DevBaseInfoPresenter(this, getIntent(), this);
        mPresenter.updateDataTool();
        // A row's target holds an int id as text and is parsed on each tap, so a non-numeric
        // target throws NumberFormatException.
        mAdapter.setmOnItemClickListener(data -> mPresenter.onItemClick(Integer.parseInt(data.getTarget())));
        // The icon passes its own view id, so the presenter can tell an icon tap from row taps by
        // that id.
        mIcon.setOnClickListener(v -> mPresenter.onItemClick(R.id.sd_panel_base_info_dev_img));
        // Any info change reloads the rows; the name passed in is ignored.
        mPresenter.setDevInfoChangeListener(name -> mPresenter.getBaseInfo());
        mPresenter.getBaseInfo();
    }

    @Override
    public void updateData(List<MenuBean> menuBeans) {
        mAdapter.setData(menuBeans);
    }

    @Override
    public void showIcon() {
        mIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDeviceImg(String devId, String url) {
        mIconUrl = url;
        // the picture the phone uploaded is kept on the phone: draw it from its file
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri != null && "file".equals(uri.getScheme())) {
            mIcon.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
        mPresenter.getBaseInfo();
    }

    @Override
    public void updateDeviceLocation(String roomName) {
        // The room name is not used; the reload brings the new room into the rows.
        mPresenter.getBaseInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
