/*
 * FamilyManagePresenter loads the homes on every onResume and hands them to updateData, which
 * rebuilds one row per home through FamilyRowUtils. A row's click goes to onFamilyClick, which
 * branches on the same family status codes that pick the row labels. saveSuc reloads the whole
 * list, while saveFail and other failures only show a toast.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.presenter.FamilyManagePresenter;
import com.tuya.smart.family.utils.FamilyRowUtils;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The user's homes (route "family_manage"): a joined home opens its settings, an invitation
 * opens the invitation dialog, a community application its application list; homes can be added
 * or joined.
 */
public class FamilyManageActivity extends BaseActivity2 implements IFamilyManageView {
    public static final String TAG = "FamilyManageActivity";
    public FamilyManagePresenter mPresenter;
    public LinearLayout mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_manage);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);
        mList = findViewById(R.id.ll_family_list);
        findViewById(R.id.tv_add_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addFamily();
            }
        });
        findViewById(R.id.tv_join_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.joinFamily();
            }
        });
        findViewById(R.id.tv_check_application).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application list is opened directly, not through the module router.
                startActivity(new Intent(FamilyManageActivity.this, CheckFamilyApplicationActivity.class));
            }
        });
        mPresenter = new FamilyManagePresenter(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on each return to the screen, so changes made in the settings or add
        // screens show up.
        mPresenter.getFamilyData();
    }

    @Override
    public void updateData(List<FamilyBean> familyBeans) {
        // Old rows are cleared first, so a null list leaves the screen empty.
        mList.removeAllViews();
        if (familyBeans == null) {
            return;
        }
        for (final FamilyBean bean : familyBeans) {
            String text = bean.getFamilyName();
            // Status 1 gets the invited label, 4 and 6 the approving label, and 5 the rejected
            // label; any other status shows the name alone.
            if (bean.getFamilyStatus() == 1) {
                text += " · " + getString(R.string.family_status_invited);
            } else if (bean.getFamilyStatus() == 4 || bean.getFamilyStatus() == 6) {
                text += " · " + getString(R.string.family_status_approving);
            } else if (bean.getFamilyStatus() == 5) {
                text += " · " + getString(R.string.family_status_rejected);
            }
            FamilyRowUtils.addRow(mList, text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFamilyClick(bean);
                }
            });
        }
    }

    public void onFamilyClick(final FamilyBean bean) {
        // These branches must stay in step with the labels in updateData. A status that gets a
        // label there opens a dialog here; any other status opens the home.
        if (bean.getFamilyStatus() == 1) {
            InvitationDialog.newBuilder().with(this).homeId(bean.getHomeId()).homeName(bean.getFamilyName()).show();
        } else if (bean.getFamilyStatus() == 4 || bean.getFamilyStatus() == 6) {
            // Confirming withdraws the pending application for the home's space; cancelling does
            // nothing.
            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.family_status_approving), bean.getFamilyName(),
                    getString(R.string.xhzj_family_return_application_tip), getString(R.string.cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            mPresenter.cancelSpaceApply(bean.getSpaceId());
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else if (bean.getFamilyStatus() == 5) {
            // Confirming sends the application for the space again.
            FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.family_status_rejected), bean.getFamilyName(),
                    getString(R.string.xhzj_family_application_resend_tips), getString(R.string.cancel),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            mPresenter.addApplySpace(bean.getSpaceId());
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else {
            // A home with none of the labelled statuses is loaded by its id, and the bean is
            // passed along with it.
            mPresenter.getHomeData(bean.getHomeId(), bean);
        }
    }

    @Override
    public void saveSuc() {
        // After a change, the whole list is fetched again instead of editing single rows.
        mPresenter.getFamilyData();
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the Activity's own teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
