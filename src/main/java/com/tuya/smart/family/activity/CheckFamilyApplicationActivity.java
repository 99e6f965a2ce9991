/*
 * Lists the user's pending family applications and reacts to taps according to each application's
 * status. onCreate builds the list views, creates the presenter and asks it for data, then wires
 * item clicks. The presenter reports back through updataData, which switches between the list and
 * an empty-state layout. A member-change message listener is registered after the presenter
 * exists, because its callback calls the presenter. It is unregistered in onDestroy before the
 * presenter is torn down.
 */
package com.tuya.smart.family.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_40_MemberChangedModel;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.smart.family.adapter.CheckFamilyApplicationAdapter;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.CheckFamilyApplicationPresenter;
import com.tuya.smart.family.utils.HomeDialogUtils;
import com.tuya.smart.family.view.ICheckFamilyApplicationView;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * 检查家庭申请
 */
public class CheckFamilyApplicationActivity extends BaseActivity2 implements ICheckFamilyApplicationView {

    /**
     * Returned by getPageName as this page's name.
     */
    public static final String TAG = "CheckFamilyApplicationActivity";
    public Context mContext;
    public CheckFamilyApplicationPresenter mPresenter;

    public SwipeMenuRecyclerView mRecyclerView;
    public CheckFamilyApplicationAdapter mAdapter;

    public LinearLayout llEmpty;

    /**
     * Only messages whose event type is exactly "OWNER_REFUSE" reload the list. Any other type,
     * including null, is ignored because TextUtils.equals treats null as unequal to a non-null
     * string. The callback relies on mPresenter being set, which initData ensures by creating it
     * before registering this listener.
     */
    public IMqttModelMsgListener<FMQ_40_MemberChangedModel> mqttModelMsgListener = new IMqttModelMsgListener<FMQ_40_MemberChangedModel>() {
        @Override
        public void onModelResult(FMQ_40_MemberChangedModel fmq40MemberChangedModel) {

            if (TextUtils.equals("OWNER_REFUSE", fmq40MemberChangedModel.getEventType())) {
                //刷新列表
                mPresenter.refreshDate();

            }
        }
    };

    /**
     * Order matters. initView must run before initData, because the first refresh may reach
     * updataData, which touches llEmpty, mRecyclerView and mAdapter. initClick also needs the
     * adapter that initView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_check_family_application);
        initView();
        initData();
        initClick();
    }

    private void initView() {
        initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_family_check_application_tips);

        llEmpty = findViewById(R.id.ll_empty);

        mRecyclerView = findViewById(R.id.srv_family_list);
        mAdapter = new CheckFamilyApplicationAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initData() {
        mPresenter = new CheckFamilyApplicationPresenter(this, this);
        mPresenter.refreshDate();

        // This registration on the shared message controller is paired with the unregister call in
        // onDestroy, using the same model class and listener instance.
        FusionMqttPlugin.getMqttController().registerMqttModelMsgListener(FMQ_40_MemberChangedModel.class, mqttModelMsgListener);
    }

    private void initClick() {
        // The branch depends on the bean's home status. Statuses other than 1, 4, 5 and 6 do
        // nothing on tap.
        mAdapter.setListener(new CheckFamilyApplicationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final FusionHomeBean bean) {
                // Status 1 opens the invitation dialog on whichever activity is in front rather
                // than on mContext, passing the home's id and name.
                if (bean.getHomeStatus() == 1) {
                    InvitationDialog.newBuilder()
                            .with(ActivityStackUtil.getForeActivity())
                            .homeId(bean.getHomeId())
                            .homeName(bean.getName())
                            .show();
                } else if (bean.getHomeStatus() == 5) {//审核未通过
                    String tipTitle = mContext.getString(R.string.xhzj_family_check_fail_tips);
                    String tipContent = mContext.getString(R.string.xhzj_family_resend_tips);
                    String tipConfirm = mContext.getString(R.string.xhzj_family_application_resend_tips);
                    String tipCancel = mContext.getString(R.string.cancel);
                    Drawable drawableLeftIcon = mContext.getResources().getDrawable(R.drawable.home_dialog_warnning_icon);

                    // Confirming resubmits the application with the fusion home id converted to a
                    // string, so 42 becomes "42". Both buttons return true.
                    HomeDialogUtils.showIconTitleConfirmAndCancelDialog(mContext, tipTitle, tipContent, tipConfirm, tipCancel, drawableLeftIcon, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object argv) {//重新申请
                            mPresenter.reApplyCommunity(String.valueOf(bean.getFusionHomeId()));
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object argv) {
                            return true;
                        }
                    });
                } else if (bean.getHomeStatus() == 4) {//物业审批中
                    String tipTitle = mContext.getString(R.string.xhzj_family_check_application_property_approving_tip_title);
                    String tipContent = mContext.getString(R.string.xhzj_family_application_contact_manager_check_tip);
                    String tipConfirm = mContext.getString(R.string.xhzj_family_return_application_tip);
                    String tipCancel = mContext.getString(R.string.got_it);
                    // Only the got-it label is passed and both callbacks are empty, so this dialog
                    // is purely informational.
                    FamilyDialogUtils.showConfirmDialog(mContext,
                            tipTitle,
                            tipContent,
                            tipCancel,
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                } else if (bean.getHomeStatus() == 6) {// 业主审批中
                    String tipTitle = mContext.getString(R.string.xhzj_family_check_application_owner_approving_tip_title);
                    String tipContent = mContext.getString(R.string.xhzj_family_check_application_owner_approving_tip);
                    String tipConfirm = mContext.getString(R.string.got_it);
                    String tipCancel = "";

                    // The cancel label is an empty string, which leaves got-it as the meaningful
                    // button. Both callbacks return true and do nothing else.
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                            tipTitle,
                            tipContent,
                            tipConfirm,
                            tipCancel,
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onCancel(Object argv) {
                                    return true;
                                }

                                @Override
                                public boolean onConfirm(Object argv) {
                                    return true;
                                }
                            });
                }
            }
        });
    }

    /**
     * The message listener is unregistered before the presenter is destroyed, so no OWNER_REFUSE
     * event is routed to refreshDate after teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FusionMqttPlugin.getMqttController().unregisterMqttModelMsgListener(FMQ_40_MemberChangedModel.class, mqttModelMsgListener);
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * A null or empty list shows the empty layout and hides the list without clearing the adapter,
     * so its previous rows remain in it but are not visible. A non-empty list swaps the views back
     * and replaces the adapter data.
     */
    @Override
    public void updataData(List<FusionHomeBean> data) {
        if (data != null && !data.isEmpty()) {
            llEmpty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setData(data);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
