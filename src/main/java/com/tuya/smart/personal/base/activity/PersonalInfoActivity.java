/*
 * Shows and edits the user's profile. The presenter fills the list through updateItemList, and
 * this class appends its own rows for real name, sex, temperature unit and time zone, and sets the
 * header from the model's nickname and the Fusion user's username. Taps are dispatched by row tag.
 * Avatar, real name and sex open dialogs here, and every other non-empty tag goes to the
 * presenter. The presenter calls back reNickName to open the nickname editor and updateHeadPic to
 * refresh. onActivityResult forwards results to the presenter and refreshes the rows after the
 * time zone chooser.
 */
package com.tuya.smart.personal.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.PersonalMenuAdapter;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.presenter.PersonalInfoPresenter;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.TempUnitHelper;

/**
 * Personal info (route personal_info): avatar, nickname, real name, sex, temperature unit and time
 * zone; each row opens its editor and the presenter sends the change to the cloud.
 */
public class PersonalInfoActivity extends BaseActivity2 implements IPersonalInfoView {

    /**
     * These two tags are handled in this class instead of by the presenter.
     */
    public static final String TAG_REAL_NAME = "realName";
    public static final String TAG_SEX = "sex";

    private PersonalInfoPresenter mPresenter;
    private PersonalMenuAdapter mAdapter;
    /**
     * The dialog opened most recently; each new dialog replaces it, and getDialog exposes it.
     */
    private Dialog mDialog;

    @Override
    public String getPageName() {
        return "PersonalInfoActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_info);
        setTitle(getString(R.string.personal_info_title));
        setDisplayHomeAsUpEnabled();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PersonalMenuAdapter(this);
        mAdapter.setOnMenuClickListener(new PersonalMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean, int position) {
                onRowClick(menuBean);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mPresenter = new PersonalInfoPresenter(this, this);
        // Fills the list for the first time through the presenter, which calls updateItemList.
        mPresenter.updateMenuList();
    }

    /**
     * Order of checks: avatar, realName and sex are handled here. Any other non-empty tag, such as
     * "unit" or "timeZone", goes to the presenter. An empty or null tag is ignored.
     */
    private void onRowClick(MenuBean menuBean) {
        String tag = menuBean.getTag();
        if ("avatar".equals(tag)) {
            showAvatarDialog();
        } else if (TAG_REAL_NAME.equals(tag)) {
            FusionUser user = FusionSdk.getUserInstance().getUser();
            // The editor starts with the current real name, or empty text when there is no user.
            showInputDialog(getString(R.string.personal_real_name), user == null ? "" : user.getRealName(), new OnInput() {
                @Override
                public void onInput(String text) {
                    mPresenter.reRealName(text);
                }
            });
        } else if (TAG_SEX.equals(tag)) {
            final String[] sexes = {getString(R.string.personal_sex_male), getString(R.string.personal_sex_female)};
            // which is the 0-based list index, so +1 gives 1 for male and 2 for female, the same
            // codes sexName reads.
            mDialog = new AlertDialog.Builder(this).setTitle(R.string.personal_sex)
                    .setItems(sexes, (d, which) -> mPresenter.reSex(which + 1)).create();
            mDialog.show();
        } else if (!TextUtils.isEmpty(tag)) {
            mPresenter.onMenuClick(menuBean);
        }
    }

    private void showAvatarDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.personal_dialog_avatar, null);
        mDialog = new AlertDialog.Builder(this).setView(content).create();
        // One listener from the presenter serves both buttons; it is built with the dialog it
        // belongs to.
        View.OnClickListener click = mPresenter.getClick(mDialog);
        content.findViewById(R.id.choose_from_camera).setOnClickListener(click);
        content.findViewById(R.id.choose_from_local).setOnClickListener(click);
        mDialog.show();
    }

    private interface OnInput {
        void onInput(String text);
    }

    /** An empty name is refused with a hint; the dialog stays for another try. */
    private void showInputDialog(String title, String current, final OnInput onInput) {
        final EditText editText = new EditText(this);
        editText.setId(R.id.personal_et_input);
        editText.setText(current);
        // The positive button gets a null listener here and is rewired once the dialog is shown.
        // AlertDialog's own button handler always dismisses the dialog, so this rewiring is what
        // keeps the dialog open on empty input.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(editText)
                .setPositiveButton(R.string.ty_confirm, null)
                .setNegativeButton(R.string.ty_cancel, null).create();
        // getButton returns null until the dialog is shown, which is why the listener is attached
        // in the show listener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimming makes text of only spaces count as empty, and the trimmed text is what gets
            // passed on.
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.shortToast(PersonalInfoActivity.this, R.string.personal_name_empty);
                return;
            }
            // The dialog closes before the callback runs.
            dialog.dismiss();
            onInput.onInput(text);
        }));
        mDialog = dialog;
        dialog.show();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    @Override
    public void updateItemList(List<MenuBean> menuBeans) {
        // The presenter's rows are copied first; a null list leaves only the four rows added here.
        List<MenuBean> rows = new ArrayList<>();
        if (menuBeans != null) {
            rows.addAll(menuBeans);
        }
        FusionUser user = FusionSdk.getUserInstance().getUser();
        rows.add(row(getString(R.string.personal_real_name), user == null ? "" : user.getRealName(), TAG_REAL_NAME));
        rows.add(row(getString(R.string.personal_sex), sexName(user == null ? 0 : user.getSex()), TAG_SEX));
        rows.add(row(getString(R.string.temperature_unit), TempUnitHelper.getTempUnit(), "unit"));
        // The time zone comes from the home SDK user, the same value ChooseTimeZoneActivity marks,
        // while name and sex come from the Fusion user.
        rows.add(row(getString(R.string.ty_personalcenter_time_zone), TuyaHomeSdk.getUserInstance().getUser() == null ? "" : TuyaHomeSdk.getUserInstance().getUser().getTimezoneId(), "timeZone"));
        // The header is set apart from the rows; the nickname is read straight from the
        // presenter's model field.
        mAdapter.setHead(mPresenter.mPersonalInfoModel.getNickName(), user == null ? "" : user.getUsername());
        mAdapter.setData(rows);
    }

    /**
     * 1 maps to male and 2 to female; any other code, including the 0 used when there is no user,
     * shows the not-set text.
     */
    private String sexName(int sex) {
        if (sex == 1) {
            return getString(R.string.personal_sex_male);
        }
        if (sex == 2) {
            return getString(R.string.personal_sex_female);
        }
        return getString(R.string.ty_gesture_not_set);
    }

    /**
     * Title, sub title and tag are set both on the MenuBean and on its IMenuBean data.
     */
    private static MenuBean row(String title, String subTitle, String tag) {
        MenuBean bean = new MenuBean();
        IMenuBean data = new IMenuBean(title, subTitle, "1", tag);
        bean.setData(data);
        bean.setTitle(title);
        bean.setSubTitle(subTitle);
        bean.setTag(tag);
        return bean;
    }

    @Override
    public void updateHeadPic(String headPic) {
        // The new picture URL is not used; the whole list is rebuilt instead.
        mPresenter.updateMenuList();
    }

    @Override
    public void reNickName(String nickName) {
        // The editor starts with the given nickname; the confirmed text goes back to the
        // presenter.
        showInputDialog(getString(R.string.ty_add_share_nickname), nickName, new OnInput() {
            @Override
            public void onInput(String text) {
                mPresenter.reNickName(text);
            }
        });
    }

    @Override
    public void logoutSuccess() {
        finish();
    }

    @Override
    public void logoutError(String code, String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first. After the time zone chooser the rows are rebuilt
        // whatever the result code, so backing out also refreshes them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PersonalInfoPresenter.CHOOSE_FROM_TIMEZONE) {
            mPresenter.updateMenuList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
