/*
 * Handles a tap on a device group by looking up the group's members from the fusion SDK data
 * instance and either passing one representative device on or telling the user that the group is
 * empty. When the group has devices, dealGroup resolves a DeviceBean and hands it to mEnvCheck, or
 * else to the next handler with the group itself, or returns 3 if neither exists. When no device
 * can be found, admins get a dialog to edit or dismiss the group and other users get a toast, and
 * 4 is returned. Dismissal goes through the home SDK group instance or the mesh service, then
 * notifies the device service. mEnvCheck must be set through setEnvCheck before onDeal for it to
 * take part.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.utils.DevUtils;
import com.tuya.smart.panelcaller.view.GroupDialogUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class GroupCheck extends BaseClickDeal<GroupBean> {

    /**
     * Used for every string lookup, toast, dialog and route started by this handler.
     */
    public Activity mActivity;
    /**
     * Chooses between a toast (false) and a manage-or-dismiss dialog (true) when the group is
     * empty.
     */
    public boolean mIsAdmin = false;

    public GroupCheck(Activity activity, boolean isAdmin) {
        mActivity = activity;
        mIsAdmin = isAdmin;
    }

    /**
     * When non-null it takes precedence over the next handler in dealGroup, and it receives the
     * resolved DeviceBean rather than the GroupBean.
     */
    public EnvCheck mEnvCheck;

    /**
     * Returns the check it was given, so the caller can keep configuring that check in the same
     * expression.
     */
    public EnvCheck setEnvCheck(EnvCheck check) {
        this.mEnvCheck = check;
        return mEnvCheck;
    }

    @Override
    public int onDeal(GroupBean groupBean) {
        int resu = 0;
        // May be null, and a null list always leads to the empty-group branch below.
        List<FusionDeviceBean> groupDevList = FusionSdk.getDataInstance().getGroupDeviceList(groupBean.getId());
        // An empty but non-null list still counts as a group with devices when the group reports a
        // nonzero device count. For example, an empty list with getDeviceNum() of 2 goes to
        // dealGroup, but an empty list with a count of 0 shows the empty-group dialog.
        if (groupDevList != null && (groupDevList.size() >= 1 || groupBean.getDeviceNum() != 0)) {
            resu = dealGroup(groupBean, groupDevList);
        } else {
            // Only a type 1 group with a non-empty meshId gets the mesh-specific chooser. Every
            // other group gets the general dialog.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1)
                showNoMeshDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            else
                showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            // 4 is returned whether a dialog or a toast was shown.
            resu = 4;
        }
        return resu;
    }

    private int dealGroup(GroupBean groupBean, List<FusionDeviceBean> groupDevList) {
        int resu;
        DeviceBean dev = null;
        // Types 0 and 2 build a device from the group bean itself. Type 1 picks a member from the
        // fusion list. Any other type leaves dev null and falls into the empty-group dialog.
        if (groupBean.getType() == 0 || groupBean.getType() == 2)
            dev = DevUtils.getDeviceBeanIntance(groupBean);
        else if (groupDevList != null && groupBean.getType() == 1)
            dev = getOnlineDev(groupDevList);

        if (dev != null) {
            if (mEnvCheck != null) {
                // The environment check gets the device, so the group's own data does not travel
                // further down this path.
                resu = mEnvCheck.deal(dev);
            } else if (getNextDeal() != null) {
                resu = getNextDeal().deal(groupBean);
            } else {
                resu = 3;
            }
        } else {
            // Also reached for a type 1 group whose member list is empty or holds only null
            // entries, because getOnlineDev then returns null.
            showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            resu = 4;
        }
        return resu;
    }

    /**
     * Returns the first online member converted to a DeviceBean. If none is online, it returns the
     * last non-null member, and it returns null for an empty or all-null list. For example,
     * [offline A, offline B] gives B, and [offline A, online B, online C] gives B.
     */
    public static DeviceBean getOnlineDev(List<FusionDeviceBean> groupDevList) {
        DeviceBean dev = null;
        for (FusionDeviceBean deviceBean : groupDevList) {
            if (deviceBean == null) {
                continue;
            }
            if (deviceBean.getIsOnline()) {
                dev = FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(deviceBean);
                break;
            } else {
                // Each offline member is converted and overwrites dev, so the fallback is
                // whichever offline member was seen last.
                dev = FusionSdk.getDevUtilsManager().transferFusionDeviceBeanToTuya(deviceBean);
            }
        }
        return dev;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Silently does nothing for a null group.
     */
    private void showNoDeviceInGroupDialog(final GroupBean groupBean, String msg) {
        if (groupBean == null) {
            return;
        }
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
        } else {
            // A shared group only gets an informational dialog, and its confirm callback takes no
            // action.
            if (groupBean.isShare()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, msg,
                        "", new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {

                            }
                        });
            } else {
                GroupDialogUtil.showConfirmAndCancelDialog(mActivity, "", msg,
                        mActivity.getString(R.string.group_no_device_manage),
                        mActivity.getString(R.string.group_no_device_dismiss),
                        mActivity.getString(R.string.ty_cancel), true,
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }

                            @Override
                            public boolean onConfirm(Object data) {
                                // The three-button dialog tells its buttons apart by the data
                                // value: "confirm" opens the group editor and "next" asks to
                                // dismiss. Cancel and any other value only close the dialog.
                                if (data.equals("confirm")) {
                                    gotoEditGroupActivity(groupBean.getId());
                                } else if (data.equals("next")) {
                                    showConfirmDismissDialog(groupBean.getId());
                                }
                                return true;
                            }
                        }
                );
            }

        }
    }

    /**
     * Mesh variant of the empty-group prompt. Index 0 of the bottom chooser opens the mesh group
     * editor and index 1 asks to dismiss the mesh group.
     */
    private void showNoMeshDeviceInGroupDialog(final GroupBean groupBean, String msg) {
        if (!mIsAdmin) {
            ToastUtil.showToast(this.mActivity, R.string.group_no_device);
        } else {
            FamilyDialogUtils.showBottomChooseDialog(this.mActivity,
                    null,
                    msg,
                    new String[]{this.mActivity.getString(R.string.group_no_device_manage), this.mActivity.getString(R.string.group_no_device_dismiss)},
                    this.mActivity.getString(R.string.action_cancel),
                    new FamilyDialogUtils.SingleChooseListener() {
                        public void onChoose(int index) {
                            if (index == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("productId", groupBean.getProductId());
                                bundle.putString("meshId", groupBean.getMeshId());
                                bundle.putLong("groupId", groupBean.getId());
                                // The group's category is passed to the editor under the
                                // "vendorId" key.
                                bundle.putString("vendorId", groupBean.getCategory());
                                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshGroupEdit", bundle));
                            } else if (index == 1) {
                                showMeshConfirmDismissDialog(groupBean);
                            }
                        }

                        public void onCancelClick() {
                        }
                    });
        }
    }

    /**
     * Routes to "group" with the id under "extra_group_id", the same key the panel launch helpers
     * use for groups.
     */
    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group").putExtras(bundle));
    }

    /**
     * Dismissal only starts after the user confirms. On success it shows a toast and then tells
     * the device service. On failure the error code and message go to NetworkErrorHandler.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            public void onSuccess() {
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }

                            public void onError(String errorCode, String errorMessage) {
                                NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });


    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // The service is looked up by interface name, and the notification is skipped when no
        // implementation is registered.
        AbsDeviceService absDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onGroupDissolved(groupId);
        }
    }

    private void showMeshConfirmDismissDialog(GroupBean meshGroupBean) {
        // Final copy of the bean so the anonymous listeners below can capture it.
        final GroupBean tBean = meshGroupBean;

        FamilyDialogUtils.showConfirmAndCancelDialog(this.mActivity,
                this.mActivity.getString(R.string.ty_simple_confirm_title),
                this.mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    public void onConfirmClick() {
                        // If no mesh service is registered, confirming does nothing and no loading
                        // view is shown.
                        BlueMeshService blueMeshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
                        if (blueMeshService != null) {
                            // The full-page loading view is shown before the request and hidden in
                            // both callbacks, so it never stays up after the result arrives.
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            blueMeshService.getBlueMeshMoreManager().dismissMeshGroup(tBean, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    notifyHomepageUpdateWhenDissolved(tBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                }
                            });
                        }
                    }

                    public void onCancelClick() {
                    }
                });
    }
}
