/*
 * Shows a two-step app rating prompt when a GuideScoreModel event arrives on the SDK event bus and
 * GuideScoreUtil reports that the prompt is due. A single instance lives in the nested factory
 * interface and is registered on the bus when it is first built. destoryService unregisters it and
 * sets a flag, so the next initService call registers the same object again. A satisfied answer
 * leads to a dialog that opens the app's store page. An unsatisfied answer leads to a dialog that
 * routes to the feedback screen.
 */
package com.tuya.smart.personal.base.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.event.GuideScoreEvent;
import com.tuya.smart.personal.base.event.model.GuideScoreModel;
import com.tuya.smart.personal.base.utils.GuideScoreUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import unnamed.AppContextHolder;
import unnamed.ClickTracker;

public class GuideScoreService implements GuideScoreEvent {
    public static String TAG = "GuideScoreService";

    /**
     * Null after destoryService until initService runs again; the object it points to is always
     * the one held by GuideScoreServiceFactory.
     */
    public static GuideScoreService mInstance;

    /**
     * True only between destoryService and the next initService, because the constructor, which
     * does the first registration, runs just once.
     */
    private static boolean sUnregistered;

    /**
     * On the first call the flag is false, so only the reference is loaded (creating the instance
     * registers it). After a destroy it re-registers, which keeps the object from being subscribed
     * twice.
     */
    public static void initService() {
        mInstance = GuideScoreService.GuideScoreServiceFactory.mInstance;
        if (sUnregistered) {
            TuyaSdk.getEventBus().register(mInstance);
            sUnregistered = false;
        }
    }

    /**
     * Interface fields are implicitly static final, so the instance is created once, when this
     * interface is first used.
     */
    public interface GuideScoreServiceFactory {
        GuideScoreService mInstance = new GuideScoreService();
    }

    private GuideScoreService() {
        TuyaSdk.getEventBus().register(this);
    }

    public static void destoryService() {
        if (mInstance != null) {
            TuyaSdk.getEventBus().unregister(mInstance);
            sUnregistered = true;
            mInstance = null;
        }
    }

    /**
     * The guide time is reset right after showing the prompt, so checkNeedGuide returns false
     * again until the day limit passes.
     */
    @Override
    public void onEvent(GuideScoreModel mGuideScoreModel) {
        final Context context = mGuideScoreModel.getContext();
        //检测是否需要打开引导评分
        if (GuideScoreUtil.checkNeedGuide(context)) {
            showGuideSatisDialog(context);
            //重置时间戳
            GuideScoreUtil.resetGuideTime();
        }
    }


    /**
     * The third button is null, so only the positive and negative buttons exist. Cancelable is
     * false, so back or outside taps cannot dismiss it without a choice.
     */
    private void showGuideSatisDialog(final Context context) {
        Dialog dialog = DialogUtil.customDialog(context, context.getString(R.string.app_guide_satis_title), context.getString(R.string.app_guide_satis_content), context.getString(R.string.app_guide_satis_ok),
                context.getString(R.string.app_guide_satis_bad), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            showGuideScoreDialog(context);
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            showGuideFeedbackDialog(context);
                        }
                        // Runs after either branch, so every button click is tracked.
                        ClickTracker.track(dialog, which);
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showGuideFeedbackDialog(final Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.app_guide_feedback_title), context.getString(R.string.app_guide_feedback_content),
                context.getString(R.string.app_guide_feedback_ok), context.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //前往反馈页面
                        UrlRouter.execute(UrlRouter.makeBuilder(context, "chooseFeedbackType"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showGuideScoreDialog(final Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.app_guide_comment_title), context.getString(R.string.app_guide_comment_content),
                context.getString(R.string.app_guide_comment_ok), context.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //前往市场评分
                        try {
                            Uri uri = Uri.parse("market://details?id=" + AppContextHolder.get().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

}
