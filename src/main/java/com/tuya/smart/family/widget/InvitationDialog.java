/*
 * Dialog that lets a user accept or refuse joining a home, either through a homeId invitation or
 * through a share code. Callers chain newBuilder().with(activity), the setters and show(); a
 * non-empty share code switches the buttons to the share-code request and clears the clipboard
 * right after the dialog is created. Model results come back through the SafeHandler into
 * handleMessage, which tells the listener and shows errors. After an accept it moves the app to
 * the joined home or to the no-family screen. haveAction is shared by action, joinFamilyByCode and
 * the dismiss listener, and decides whether a dismissal reports onDoNothing.
 */
package com.tuya.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.model.impl.FamilyInvitationModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 对【加入家庭的操作】进行接口请求，并回调。
 * <p>
 * 注：如果InvitationDialog dialog 没有点同意或者拒绝。就会回调
 * {@link InvitationResultListener#onDoNothing()}
 */

public final class InvitationDialog implements Handler.Callback {
    public static final String TAG = InvitationDialog.class.getSimpleName();
    public static final String IS_EXIST_ALREADY = "USER_IS_IN_FAMILY_GROUP";

    public long homeId;
    public String homeName;
    /**
     * Held weakly so the dialog does not pin the activity; dismissSelf sets it to null.
     */
    public WeakReference<Activity> context;
    public Dialog dialog;
    public IFamilyInvitationModel model;
    public InvitationResultListener listener;
    /**
     * Share code from the builder; when it is non-empty it overrides the homeId flow in action.
     */
    public String invitationCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Set on the homeId path in action and when a share code is accepted. Refusing a share code
     * leaves it false, so dismissing the dialog there still reports onDoNothing.
     */
    public boolean haveAction;

    private InvitationDialog(Activity context) {
        this.context = new WeakReference<>(context);
        // Results from the model reach handleMessage through a SafeHandler that uses this dialog
        // as its callback.
        this.model = new FamilyInvitationModel(context, new SafeHandler(context, this));
    }

    private void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The detail text is formatted with the home name only.
        String detail = String.format(context.get().getString(R.string.invitation_confirm_detail), homeName);
        String title = context.get().getString(R.string.invitation_confirm);
        String cancel_text = context.get().getString(R.string.invitation_refuse);
        String confirm_txt = context.get().getString(R.string.invitation_accept);

        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context.get(), title, detail, confirm_txt, cancel_text,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        action(true);
                    }

                    @Override
                    public void onCancelClick() {
                        action(false);
                    }

                });

        // Any dismissal not preceded by a homeId accept or reject, or a share-code accept, is
        // reported to the listener as onDoNothing.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!haveAction && listener != null) {
                        listener.onDoNothing();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(invitationCode)) {
            clearClipboard();
        }
    }

    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MicroContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // The primary clip becomes a single space with no label; any exception from the
                // clipboard service is ignored so that showing the dialog is not interrupted.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, " "));
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param isAccept true on；false refuse
     */
    private void action(boolean isAccept) {
        // The share-code path is checked first, so a dialog with both a code and a homeId never
        // sends processInvitation.
        if (!TextUtils.isEmpty(invitationCode)) {
            joinFamilyByCode(isAccept);
            return;
        }

        if (homeId == -1) {
            return;
        }

        // Set before the request so that a later dismissal is not reported as onDoNothing.
        haveAction = true;

        // A loading indicator is shown only on this path; the share-code request shows none,
        // though handleMessage hides it for every result.
        ProgressUtil.showLoading(context.get(), "");
        model.processInvitation(homeId, isAccept);
    }

    private void joinFamilyByCode(boolean isAccess) {
        if (!isAccess) {
            // Refusing a share code sends nothing to the server; it only closes the dialog.
            dismissSelf();
        } else {
            haveAction = true;
            model.processInvitationByShareCode(invitationCode);
        }
    }

    public void dismissSelf() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    /**
     * True only while a dialog exists and is on screen; it is false after dismissSelf.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ProgressUtil.hideLoading();
        Result result = (Result) msg.obj;
        switch (msg.what) {
            /**
             * 建立家庭成功, 如果当前家庭是社区。需要去做相关的处理工作
             */
            case FamilyInvitationModel.ACCPECT_SUCCESS:
                // On the share-code path the listener gets the builder's homeId, which is 0 when
                // none was set, and goToNewFamily looks up that same id.
                if (listener != null) {
                    listener.onAcceptSuccess(homeId);
                }
                goToNewFamily();
                break;
            case FamilyInvitationModel.ACCPECT_FAILED:
                /**
                 * 加入家庭失败
                 */
                if (listener != null) {
                    listener.onAcceptFailed(homeId);
                }
                // The failure toast casts result.obj to String, so the model must supply a String
                // message for this case.
                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;

            case FamilyInvitationModel.REJECT_FAILED:
                /**
                 * reject 请求接口失败后返回的结果
                 */
                if (listener != null) {
                    listener.onRejectFailed(homeId);
                }
                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case FamilyInvitationModel.REJECT_SUCCESS:
                /**
                 * reject 请求接口成功
                 */
                if (listener != null) {
                    // A successful reject only notifies the listener; no toast is shown.
                    listener.onRejectSuccess(homeId);
                }
                break;

            case FamilyInvitationModel.ACCEPT_FAILED_BY_SHARE_CODE:
                if (result != null && context.get() != null) {
                    // Share-code failures go through the network error handler with the result's
                    // error code and message, instead of a plain toast.
                    NetworkErrorHandler.showErrorTip(context.get(), result.getErrorCode(), result.getError());
                }
                break;
        }
        return false;
    }

    /**
     * 如果已经加入到新家庭  则切换当前家庭
     */
    private void goToNewFamily() {
        // Uses whichever activity is in front now rather than the dialog's activity, which
        // dismissSelf may have cleared; with no activity in front, nothing happens, not even the
        // toast.
        final Activity foregroundActivity = ActivityStackUtil.getForeActivity();
        if (foregroundActivity == null) return;
        TYToast.showIcon(foregroundActivity, foregroundActivity.getResources().getString(R.string.xhzj_family_apply_finish_tips), ToastIcon.RIGHT);
        //如果是社区
        FusionHomeBean joinedHome = FusionSdk.getDataInstance().getHomeBean(homeId);
        // A home missing from the local data, or one that is not a community, is switched to
        // directly; only a community triggers a fresh home-list query.
        if (joinedHome != null && joinedHome.isCommunity()) {
            FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {

                @Override
                public void onSuccess(List<FusionHomeBean> fusionHomeBeans) {
                    // A null or empty list sends the user to the no-family screen.
                    if (fusionHomeBeans == null || fusionHomeBeans.size() == 0) {
                        gotoEmptyFamily(foregroundActivity);
                        return;
                    }

                    boolean hasShow = false;
                    for (FusionHomeBean fusionHomeBean : fusionHomeBeans) {
                        // The switch happens if any home in the list has status 2, 4 or 5;
                        // otherwise the no-family screen is shown. For example, statuses [1, 3]
                        // lead to gotoEmptyFamily, while [1, 4] stop at the second home. The
                        // switch target is always the joined homeId, not the home that matched.
                        if (fusionHomeBean.getHomeStatus() == 2 || fusionHomeBean.getHomeStatus() == 4
                                || fusionHomeBean.getHomeStatus() == 5) {
                            hasShow = true;
                            break;
                        }
                    }
                    if (hasShow == false) {
                        gotoEmptyFamily(foregroundActivity);
                    } else {
                        shiftCurrentFamily(foregroundActivity, homeId, homeName);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {

                }
            });

        } else { //直接切换
            shiftCurrentFamily(foregroundActivity, homeId, homeName);
        }
    }

    private void gotoEmptyFamily(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("whenFamilyRemove", true);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction").putExtras(bundle).putString("action", "no_family"));
    }


    /**
     * 回到首页并切换到指定家庭
     */
    private void shiftCurrentFamily(Activity foregroundActivity, long homeId, String homeName) {
        // Posts a join event on the SDK bus, routes to the home tab, then asks the family service
        // to make the joined home current; that last step is skipped when no AbsFamilyService is
        // registered.
        TuyaSmartSdk.getEventBus().post(new FamilyJoinEventModel());
        UrlRouter.execute(foregroundActivity, "syteno://home?tab=home");

        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            service.shiftCurrentFamily(homeId, homeName);
        }
    }

    public static final class Builder {
        /**
         * The instance being built; with must be called first, since every other setter and show
         * write into it.
         */
        public InvitationDialog invitationDialog;

        public Builder with(Activity activity) {
            invitationDialog = new InvitationDialog(activity);
            return this;
        }

        public Builder homeId(long homeId) {
            invitationDialog.homeId = homeId;
            return this;
        }

        public Builder homeName(String homeName) {
            invitationDialog.homeName = homeName;
            return this;
        }

        public Builder listener(InvitationResultListener listener) {
            invitationDialog.listener = listener;
            return this;
        }

        /**
         * A non-empty code switches the dialog to the share-code flow, so homeId may stay unset.
         */
        public Builder shareCode(String shareCode) {
            invitationDialog.invitationCode = shareCode;
            return this;
        }

        public InvitationDialog show() {
            if (checkParams()) {
                invitationDialog.show();
                return invitationDialog;
            }
            return null;
        }

        private boolean checkParams() {
            // Needs a non-negative homeId and a live, non-finishing activity, and show returns
            // null otherwise. An unset homeId is 0 and passes, so share-code dialogs can skip
            // homeId; the home name is not checked.
            return invitationDialog.homeId >= 0
                    && (invitationDialog.context != null)
                    && (invitationDialog.context.get() != null)
                    && (!invitationDialog.context.get().isFinishing());
        }


        private Builder() {
        }
    }
}
