/*
 * Confirm-or-refuse dialog that asks a home owner whether a user may join the home. Callers chain
 * newBuilder().with(activity) and the setters, then show(), which returns the dialog only when the
 * parameters pass and returns null otherwise. Tapping either button shows a loading indicator and
 * sends the decision through the invitation model. The model's SafeHandler delivers the outcome to
 * handleMessage, which hides the loading indicator, tells the listener and shows a toast.
 */
package com.tuya.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.model.impl.FamilyInvitationModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 提示家庭持有者去审核是否允许新加入成员到此家庭中
 */

public final class ApprovalDialog implements Handler.Callback {
    public static final String TAG = "ApprovalDialog";
    public long homeId;
    public String username;
    public String homeName;
    public String uid;
    /**
     * Held weakly so the dialog does not keep a finished activity alive; dismissSelf sets it to
     * null, and the success toasts then skip.
     */
    public WeakReference<Activity> context;
    public Dialog dialog;
    public IFamilyInvitationModel model;
    public ApprovalListener listener;

    /**
     * Receives the outcome of the approval request; each callback carries the homeId that was set
     * on the builder.
     */
    public interface ApprovalListener {
        void onApprovalSuccess(long homeId);

        void onRejectSuccess(long homeId);

        void onApprovalFailed(long homeId);

        void onRejectFailed(long homeId);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private ApprovalDialog(Activity context) {
        this.context = new WeakReference<>(context);
        // The model reports back through a SafeHandler built with this dialog as its callback, so
        // results arrive in handleMessage.
        this.model = new FamilyInvitationModel(context, new SafeHandler(context, this));
    }

    private void show() {
        // A second show while the dialog is on screen is ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The detail text takes the applicant's username first and the home name second.
        String detail = String.format(context.get().getString(R.string.review_confirm_detail), username, homeName);
        String title = context.get().getString(R.string.review_confirm);
        String cancel_text = context.get().getString(R.string.review_refuse);
        String confirm_txt = context.get().getString(R.string.review_accept);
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
    }

    /**
     * @param isAccept true 批准 false 拒绝
     */
    private void action(boolean isAccept) {
        // -1 is treated as no home; the builder check already rejects any negative id.
        if (homeId == -1) {
            return;
        }

        // The loading indicator shown here is hidden at the top of handleMessage, whatever result
        // arrives.
        ProgressUtil.showLoading(context.get(), "");
        model.processApproval(uid, homeId, isAccept);
    }

    public void dismissSelf() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ProgressUtil.hideLoading();
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case FamilyInvitationModel.APPROVE_SUCCESS:
                /**
                 * 审核通过 加入家庭成功，弹出提示框，并请求跳转到该家庭，
                 */
                if (listener != null) {
                    // On approval success the listener is told first; the toast follows only if
                    // the activity can still be reached.
                    listener.onApprovalSuccess(homeId);
                }
                if (context != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), context.get().getString(R.string.xhzj_family_approval_success_tip));
                }
                break;
            case FamilyInvitationModel.REJECT_FAILED:
                /**
                 * 审核不通过 请求接口失败后返回的结果
                 */
                if (listener != null) {
                    listener.onRejectFailed(homeId);
                }

                if (result != null && context.get() != null) {
                    // The failure toast casts result.obj to String, so the model must put a String
                    // message there for this case.
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case FamilyInvitationModel.REJECT_SUCCESS:
                /**
                 * 审核不通过 请求接口成功
                 */
                if (listener != null) {
                    listener.onRejectSuccess(homeId);
                }
                if (context != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), context.get().getString(R.string.xhzj_family_refuse_success_tip));
                }
                break;

            case FamilyInvitationModel.APPROVE_FAILED:
                /**
                 * 审核通过 请求接口失败后返回的结果
                 */
                if (listener != null) {
                    listener.onApprovalFailed(homeId);
                }

                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
        }
        return false;
    }

    public static final class Builder {

        /**
         * The instance under construction is null until with is called, so with must come before
         * every other setter and before show.
         */
        public ApprovalDialog ReviewDialog;

        public Builder with(Activity activity) {
            ReviewDialog = new ApprovalDialog(activity);
            return this;
        }

        public Builder homeId(long homeId) {
            ReviewDialog.homeId = homeId;
            return this;
        }

        public Builder username(String username) {
            ReviewDialog.username = username;
            return this;
        }

        public Builder listener(ApprovalListener listener) {
            ReviewDialog.listener = listener;
            return this;
        }

        public Builder uid(String uid) {
            ReviewDialog.uid = uid;
            return this;
        }

        public Builder homeName(String homeName) {
            ReviewDialog.homeName = homeName;
            return this;
        }

        public ApprovalDialog show() {
            if (checkParams()) {
                ReviewDialog.show();
                return ReviewDialog;
            }
            return null;
        }

        private boolean checkParams() {
            // Requires a non-negative homeId, a non-empty uid and a live, non-finishing activity.
            // An unset homeId defaults to 0 and still passes; username and homeName are not
            // checked.
            return ReviewDialog.homeId >= 0
                    && !TextUtils.isEmpty(ReviewDialog.uid)
                    && (ReviewDialog.context != null)
                    && (ReviewDialog.context.get() != null)
                    && (!ReviewDialog.context.get().isFinishing());
        }

        private Builder() {
        }
    }
}
