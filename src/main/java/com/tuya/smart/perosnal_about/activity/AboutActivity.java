/*
 * Shows the About menu in a RecyclerView. The presenter builds the rows and hands them back
 * through updateViewWithAdapter. Taps go to the presenter, except the developer-mode row, which
 * this activity handles through both its tap and its switch. Turning the mode on asks for the
 * account password in a dialog; turning it off, or cancelling that dialog, reloads the menu at
 * once so the rows show the stored state.
 */
package com.tuya.smart.perosnal_about.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.com.personal_setting.adapter.SettingAdapter;
import com.tuya.smart.perosnal_about.model.AboutModel;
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
                // The developer-mode row is picked out by its tag, so both a tap on the row and
                // its switch lead to switchDeveloperMode.
                if (AboutModel.MENU_TAG_TYPE_DEVELOPER_MODE.equals(menuBean.getTag())) {
                    // A tap flips the mode. A switch mode of 1 is taken as on, so the tap asks for
                    // off; any other value asks for on.
                    switchDeveloperMode(menuBean.getSwitchMode() != 1);
                } else {
                    mPresenter.onMenuItemClick(menuBean);
                }
            }
        });
        mAdapter.setOnSwitchCheckedListener(new MenuList2Adapter.OnSwitchButtonCheckedListener() {
            @Override
            public void onChecked(MenuBean menuBean, boolean isChecked) {
                // Only the developer-mode row reacts to its switch; this listener ignores every
                // other row's switch.
                if (AboutModel.MENU_TAG_TYPE_DEVELOPER_MODE.equals(menuBean.getTag())) {
                    switchDeveloperMode(isChecked);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The presenter must exist before updateMenuList, which calls into it, and before any
        // adapter callback can fire.
        mPresenter = new AboutPresenter(this, this);
        updateMenuList();
    }

    /** Turning developer mode on asks for the account's password; the cloud checks it. */
    private void switchDeveloperMode(boolean on) {
        // Turning the mode off needs no password. The presenter gets an empty one and the menu is
        // reloaded right away.
        if (!on) {
            mPresenter.setDeveloperStatus(false, "");
            updateMenuList();
            return;
        }
        final EditText password = new EditText(this);
        password.setId(R.id.personal_et_input);
        // The password text variation masks what is typed.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The dialog is kept in mDialog so getDialog can return it. Confirm sends the typed text
        // to the presenter; the cancel button reloads the menu so the rows show the stored state
        // again.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.xhzj_developer_mode)
                .setView(password)
                .setPositiveButton(R.string.ty_confirm, (d, which) -> mPresenter.setDeveloperStatus(true, password.getText().toString()))
                .setNegativeButton(R.string.ty_cancel, (d, which) -> updateMenuList())
                .create();
        mDialog.show();
    }

    private AlertDialog mDialog;

    public AlertDialog getDialog() {
        return mDialog;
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
        // Shows the message whatever the outcome, then reloads so the developer row matches the
        // result.
        ToastUtil.shortToast(this, message);
        updateMenuList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the page is gone once the activity's own teardown has run.
        mPresenter.onDestroy();
    }
}
