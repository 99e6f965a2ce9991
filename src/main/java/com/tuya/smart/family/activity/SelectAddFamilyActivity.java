/*
 * Collects what a user needs to ask to join a family: a community, a house, a real name and a sex.
 * On submit, the typed name goes to the presenter. Row clicks delegate to
 * SelectAddFamilyPresenter, which reports choices back through updateCommunityData,
 * updateHouseData and setLocation. Activity results are forwarded to the presenter as well. The
 * real-name field accepts only CJK ideographs, at most 12, and values already on the signed-in
 * user's profile are prefilled and locked.
 */
package com.tuya.smart.family.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.SelectAddFamilyPresenter;
import com.tuya.smart.family.view.ISelectAddFamilyView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmManager;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 选择并加入家庭
 */
public class SelectAddFamilyActivity extends BaseActivity2 implements ISelectAddFamilyView {
    /**
     * Returned by getPageName as this page's name.
     */
    public String TAG = "SelectAddFamilyActivity";
    public ImageView ivSexArrow;
    public ImageView ivRealNameArrow;
    public TextView tvSex;
    public Activity mActivity;
    public Context mContext;
    public SelectAddFamilyPresenter mPresenter;

    public RelativeLayout rlOwnCommunity;//自有小区 布局
    public RelativeLayout rlJoinHouse;//加入房间 布局
    public RelativeLayout rlJoinAddress;//加入地址 布局

    public TextView tvAddress;
    public TextView tvBottomSave;
    public TextView tvCommunityName;
    public TextView tvHouseName;
    public EditText etRealName;
    public RelativeLayout rlSex;

    /**
     * The presenter must exist before initView runs, because the profile prefill there calls
     * setRealName and setSex on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        setContentView(R.layout.activity_select_add_family);
        initToolbar();
        initPresenter();
        initView();
    }

    private void initPresenter() {
        mPresenter = new SelectAddFamilyPresenter(this, this);
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_join_family);
        hideTitleBarLine();
        ivSexArrow = findViewById(R.id.iv_sex_arrow);
        ivRealNameArrow = findViewById(R.id.iv_real_name_arrow);
        tvSex = findViewById(R.id.tv_sex);
        rlOwnCommunity = findViewById(R.id.rl_own_community);
        rlJoinHouse = findViewById(R.id.rl_join_house);
        rlJoinAddress = findViewById(R.id.rl_join_address);
        tvAddress = findViewById(R.id.tv_address);
        tvBottomSave = findViewById(R.id.tv_bottom_save);
        tvCommunityName = findViewById(R.id.tv_community_name);
        tvHouseName = findViewById(R.id.tv_house_name);
        etRealName = findViewById(R.id.et_real_name);
        rlSex = findViewById(R.id.rl_sex);

        //选择社区
        rlOwnCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCommunityActivity();
                ClickTracker.trackClick(v);

            }
        });

        //加入房间
        rlJoinHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openHouseActivity();
                ClickTracker.trackClick(v);

            }
        });

        //加入地址
        rlJoinAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

            }
        });
        //提交按钮
        tvBottomSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the field only at submit time. Sex and the community and
                // house choices were already pushed to the presenter as they were made.
                mPresenter.submit(etRealName.getText().toString());
                ClickTracker.trackClick(v);

            }
        });

        //真实姓名只能输入中文，最多12个汉字
        InputFilter nickNameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start, int end, Spanned dest, int dstart, int dend) {
                String tmp = "source: " + source.toString();
                // dlen is the length dest keeps once the replaced range dstart to dend is removed.
                // The loop then subtracts one for every non-ideograph anywhere in dest. For
                // example, with dest "张三" and typing at the end, dstart = dend = 2, so dlen = 2
                // with no deductions and contentLen = 2.
                final int dlen = (dest.toString()).length() - (dend - dstart);
                int contentLen = dlen;
                for (int i = 0; i < dest.length(); i++) {
                    char c = dest.charAt(i);
                    if (!Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                        contentLen--;
                    }
                }
                //从source中筛出中文
                StringBuilder sb = new StringBuilder();
                // Ideographs from source are kept in order and other characters are dropped, so
                // pasting "a李b" yields "李". If an ideograph arrives while contentLen is already
                // 12, the whole edit is rejected with "" rather than truncated.
                while (start < end) {
                    char c = source.charAt(start);
                    if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                        if (contentLen >= 12) {
                            return "";
                        } else {
                            sb.append(c);
                            contentLen += 1;
                        }
                    }
                    start++;
                }
                //source中没有汉字时，拒绝输入
                if (sb.length() == 0 && (source.length() > 0 || contentLen >= 20)) {
                    return "";
                } else if (sb.length() == 0 && contentLen < 20) {
                    //删除操作，保持原样
                    return null;
                }
                //输入了中文
                return sb.toString();
            }
        };

        // setFilters replaces any filters already on the field with this single one.
        etRealName.setFilters(new InputFilter[]{nickNameFilter});

        // This listener is removed again further down when the profile already has a sex, so this
        // assignment must come before the prefill.
        rlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexChooseDialog();
                ClickTracker.trackClick(v);

            }
        });
        // Prefills from the signed-in user. With no user, both name and sex stay editable.
        FusionUser userInstance = FusionSdk.getUserInstance().getUser();
        if (userInstance != null) {
            if (!TextUtils.isEmpty(userInstance.getRealName())) {
                mPresenter.setRealName(userInstance.getRealName());
                etRealName.setText(userInstance.getRealName());
                // TYPE_NULL keeps the soft keyboard from opening, so the profile name is shown but
                // not retyped here. The arrow is hidden to match.
                etRealName.setInputType(InputType.TYPE_NULL);
                ivRealNameArrow.setVisibility(View.GONE);
            }
            // Any nonzero sex locks the row by hiding the arrow and clearing the click listener. A
            // value of 1 shows and stores man, and 2 shows and stores woman. Any other nonzero
            // value locks the row without setting text or presenter state.
            if (userInstance.getSex() != 0) {
                ivSexArrow.setVisibility(View.GONE);
                rlSex.setOnClickListener(null);
                if (userInstance.getSex() == 1) {
                    tvSex.setText(mContext.getString(R.string.man));
                    mPresenter.setSex(1);
                } else if (userInstance.getSex() == 2) {
                    tvSex.setText(mContext.getString(R.string.woman));
                    mPresenter.setSex(2);
                }

            }
        }
    }

    private void sexChooseView() {
    }

    /**
     * The option view is inflated first so it can be handed to the dialog and still receive its
     * click handlers after show. The dialog opens from the bottom, is cancelable, and its footer
     * carries only a cancel label.
     */
    private void sexChooseDialog() {
        final View view = View.inflate(mContext, R.layout.family_choose_sex_dialog, null);
        final CustomDialog dialog = FamilyDialog.Builder.create().ContentBuild(new ContentCustomManager(mContext, view)).
                FooterBuild(new FooterConfirmManager(mContext, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object arg) {
                        return false;
                    }

                    @Override
                    public boolean onConfirm(Object arg) {
                        return true;
                    }
                }, mContext.getString(R.string.cancel))).isFromBottom(true).CancelBuild(true).build().show(mContext);
        // Each option sets the label and the presenter's sex (1 for man, 2 for woman), then
        // dismisses the dialog captured above.
        view.findViewById(R.id.tv_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText(mContext.getString(R.string.man));
                mPresenter.setSex(1);
                if (dialog != null) {
                    dialog.dismiss();
                }
                ClickTracker.trackClick(v);
            }
        });

        view.findViewById(R.id.tv_woman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText(mContext.getString(R.string.woman));
                mPresenter.setSex(2);
                if (dialog != null) {
                    dialog.dismiss();
                }
                ClickTracker.trackClick(v);
            }
        });

    }

    /**
     * The address row shows provinceName and the community row shows regionName; cityName is not
     * displayed. The house row is reset to its prompt text in a translucent black, so a house must
     * be chosen again after a new community.
     */
    @Override
    public void updateCommunityData(String provinceName, String cityName, String regionName) {
        tvAddress.setText(provinceName);
        tvAddress.setTextColor(Color.BLACK);
        tvCommunityName.setText(regionName);
        tvCommunityName.setTextColor(Color.BLACK);
        tvHouseName.setText(getString(R.string.xhzj_join_select_tip));
        tvHouseName.setTextColor(Color.parseColor("#59000000"));

    }

    /**
     * Switches the house row from the grey prompt to black text showing the chosen name.
     */
    @Override
    public void updateHouseData(String communityName) {
        tvHouseName.setTextColor(Color.BLACK);
        tvHouseName.setText(communityName);

    }

    /**
     * Only the address text is shown; latitude and longitude are not used here.
     */
    @Override
    public void setLocation(String address, double latitude, double longitude) {
        tvAddress.setText(address);
    }

    /**
     * Returns early if mActivity is null. Otherwise it opens the map location route with a flag
     * marking a family location and request code 10001. The result comes back through
     * onActivityResult.
     */
    public void gotoMap() {
        if (mActivity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_family_location", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", bundle, 10001));
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Every result is forwarded to the presenter, whatever its request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closing goes through onBackPressed, so it follows the same path as the back button.
     */
    @Override
    public void finishAcitivty() {
        onBackPressed();
    }
}
