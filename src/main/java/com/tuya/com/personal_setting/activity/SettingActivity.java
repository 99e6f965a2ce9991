/*
 * Shows the settings screen as a vertical list fed by SettingAdapter, with a log-out button under
 * it. Item clicks and switch toggles go straight to SettingPresenter, which does the work and
 * answers through the ISettingView methods: updateItems replaces the list and updateBtnStatus
 * shows or hides the button. The log-out button first opens a confirm dialog, and only its
 * positive button asks the presenter to log out. Activity results and onDestroy are passed on to
 * the presenter as well.
 */
package com.tuya.com.personal_setting.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.adapter.SettingAdapter;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.com.personal_setting.presenter.SettingPresenter;
import com.tuya.smart.personal.R;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Settings (route setting): account, notifications, sound, temperature unit, device discovery,
 * privacy lists, cache, about, update log; the log-out button at the bottom returns to login.
 */
public class SettingActivity extends BaseActivity2 implements ISettingView {

    /**
     * Created at the end of onCreate with this activity as both context and view; the list
     * listeners read it only when they fire, which is after onCreate has finished.
     */
    private SettingPresenter mPresenter;
    private SettingAdapter mAdapter;
    private View mLogoutButton;
    /**
     * Holds the dialog most recently built by confirmLogout, or null until the button is first
     * tapped.
     */
    private AlertDialog mLogoutDialog;

    @Override
    public String getPageName() {
        return "SettingActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_setting);
        setTitle(getString(R.string.activity_title_setting));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SettingAdapter(this);
        mAdapter.setOnItem2ClickListener(new MenuList2Adapter.OnItem2ClickListener() {
            @Override
            public void onItemClick(MenuBean menuBean) {
                mPresenter.onMenuClick(menuBean);
            }
        });
        mAdapter.setOnSwitchCheckedListener(new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean menuBean, boolean isChecked) {
                mPresenter.onSwitchChecked(menuBean, isChecked);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mLogoutButton = findViewById(R.id.personal_btn_logout);
        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });
        // Must come before the next line, which reads mPresenter.mModel and would throw on a null
        // presenter.
        mPresenter = new SettingPresenter(this, this);
        // What is known locally shows at once; the presenter redraws when the cloud answers.
        updateItems(mPresenter.mModel.getItemDataList());
    }

    /**
     * Builds a new dialog on every tap and replaces the stored one; the negative button has no
     * listener, so it only closes the dialog.
     */
    private void confirmLogout() {
        mLogoutDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.personal_logout_confirm)
                .setPositiveButton(R.string.logout, (d, which) -> mPresenter.logout())
                .setNegativeButton(R.string.ty_cancel, null)
                .create();
        mLogoutDialog.show();
    }

    /**
     * Returns null if log-out has never been tapped.
     */
    public AlertDialog getLogoutDialog() {
        return mLogoutDialog;
    }

    @Override
    public void updateBtnStatus(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        mLogoutButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateItems(List<MenuBean> menuBeans) {
        // Passes the whole new list to the adapter.
        mAdapter.setData(menuBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes this activity so the presenter can act on the result with a context.
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the presenter can release what it holds once the screen is
        // gone.
        mPresenter.onDestroy();
    }
}
