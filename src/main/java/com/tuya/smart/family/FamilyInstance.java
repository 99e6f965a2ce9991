/*
 * Singleton that handles home invite and home removal events through its HomeInviteListener. An
 * invite reloads the home list, then shows an invitation dialog on the foreground activity. A
 * removal looks up the removed home's name and reloads the list. Depending on which homes remain,
 * it may open the no-family page, and if someone else removed the user it shows a tip dialog. The
 * family service is resolved once, when the instance is built, and is shared by the name lookup
 * and the query error path.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.family.FamilyManagerService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.listener.HomeInviteListener;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.List;

import unnamed.NoFamilyPageTracker;

public final class FamilyInstance {
    public static final String TAG = "FamilyInstance";


    /**
     * May be null when no such service is registered, so every use checks for null and for
     * FamilyManagerService first.
     */
    public final AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    public static class FamilyInstanceHolder {
        public static final FamilyInstance INSTANCE = new FamilyInstance();
    }

    public final static FamilyInstance getInstance() {
        return FamilyInstanceHolder.INSTANCE;
    }

    private FamilyInstance() {
    }


    /**
     * Built eagerly, so getInviteListener rebuilds it only if this public field has been set to
     * null.
     */
    public HomeInviteListener mInviteListener = new HomeInviteListener() {
        @Override
        public void onHomeInvite(long homeId, String homeName) {
            showInvitationDialog(homeId, homeName);
        }

        @Override
        public void onHomeRemovedDetail(long homeId, boolean delBySelf, boolean isLocalEvent, String opTag) {
            queryHomeList(homeId, delBySelf);
        }
    };

    /**
     * 获取被移除家庭的名称
     *
     * @param homeId
     */
    private String getRemoveHomeName(long homeId) {
        // Stays empty when neither source knows the home, and showRemoveByOwnerTipDialog then
        // shows nothing.
        String homeName = "";
        // The service's cached list is searched first, and the first home with a matching id wins.
        if (absFamilyService != null && absFamilyService instanceof FamilyManagerService) {

            List<FusionHomeBean> homeBeans = absFamilyService.getCurrentHomeBeanList();
            if (homeBeans != null && homeBeans.size() > 0) {
                for (FusionHomeBean homeBean : homeBeans) {
                    if (homeId == homeBean.getHomeId()) {
                        homeName = homeBean.getName();
                        break;
                    }
                }
            }
        }

        // Falls back to the SDK data cache when the service is missing or its list lacks the home.
        if (TextUtils.isEmpty(homeName)) {
            FusionHomeBean bean = FusionSdk.getDataInstance().getHomeBean(homeId);
            if (null != bean) {
                homeName = bean.getName();
            }
        }
        return homeName;

    }

    private void go2ConfigurePage(boolean whenFamilyRemove, boolean delBySelf, String homeName) {


        // Resolved on every call instead of being cached like absFamilyService.
        AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());


        // Navigates only if the business service exists, a no-family activity is not already on
        // top, and there is a foreground activity to launch from.
        if (null != absFamilyBusinessService && !absFamilyBusinessService.noFamilyActivityInTop()
                && ActivityStackUtil.getForeActivity() != null) {
            NoFamilyPageTracker.trackGoToNoFamilyPage();
            Bundle bundle = new Bundle();
            // These extras carry the removal context to the "familyAction" route with action
            // ACTION_NO_FAMILY.
            bundle.putBoolean("whenFamilyRemove", whenFamilyRemove);
            bundle.putBoolean("delBySelf", delBySelf);
            bundle.putString("homeName", homeName);

            UrlRouter.execute(UrlRouter.makeBuilder(ActivityStackUtil.getForeActivity(), "familyAction")
                    .putExtras(bundle).putString("action", FamilyRouter.ACTION_NO_FAMILY));
        }
    }


    private void queryHomeList(long homeId, boolean delBySelf) {
        // The name is read before the reload, while the removed home may still be in the local
        // caches.
        String homeName = getRemoveHomeName(homeId);

        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homeBeans) {

                // No homes are left, so the no-family page opens and the tip dialog is skipped.
                if (homeBeans == null || homeBeans.size() == 0) {
                    go2ConfigurePage(true, delBySelf, homeName);
                    return;
                }
                boolean displayConfigFamily = false;

                for (FusionHomeBean homeBean : homeBeans) {
                    // The page is skipped if any home has status 2, 4 or 5. For example, statuses
                    // [1, 3] open the page, while [1, 4] skip it.
                    if (homeBean.getHomeStatus() == 2 || homeBean.getHomeStatus() == 4 || homeBean.getHomeStatus() == 5) {
                        displayConfigFamily = true;
                    }
                }

                if (!displayConfigFamily) {
                    go2ConfigurePage(true, delBySelf, homeName);
                }
                // Separate from the navigation above, so a removal by another user can both open
                // the page and show the tip.
                if (!delBySelf) {
                    showRemoveByOwnerTipDialog(homeName);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // If the query fails, the service's cached list decides the outcome; without a
                // FamilyManagerService nothing happens.
                if (absFamilyService == null || !(absFamilyService instanceof FamilyManagerService)) {
                    return;
                }
                List<FusionHomeBean> homeBeans = absFamilyService.getCurrentHomeBeanList();
                if ((homeBeans != null && homeBeans.size() > 0)) {
                    if (!delBySelf) {
                        showRemoveByOwnerTipDialog(homeName);

                    }
                } else {
                    go2ConfigurePage(true, delBySelf, homeName);
                }

            }
        });
    }


    private void showInvitationDialog(final long homeId, final String homeName) {

        // The returned list is not used; the dialog appears only after a successful query, and an
        // error shows nothing.
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> homeBeans) {
                InvitationDialog.newBuilder()
                        .with(ActivityStackUtil.getForeActivity())
                        .homeId(homeId)
                        .homeName(homeName)
                        .show();
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    /**
     * 被移出家庭，弹窗提示
     */
    private void showRemoveByOwnerTipDialog(String homeName) {
        // No name means no dialog, for example when neither lookup found the removed home.
        if (TextUtils.isEmpty(homeName)) {
            return;
        }
        // A quoted %s is appended to the title, so format puts the home name in quotes at its end.
        // The tips text is formatted with the same name.
        String familyRemoveOutTitle = TuyaSdk.getApplication().getResources().getString(R.string.xhzj_family_remove_out_title) + "\"%s\"";
        String content = String.format(familyRemoveOutTitle, homeName);
        String familyRemoveTips = TuyaSdk.getApplication().getResources().getString(R.string.xhzj_family_remove_tips);
        String message = String.format(familyRemoveTips, homeName);
        String gotIt = TuyaSdk.getApplication().getResources().getString(R.string.got_it);
        FamilyDialogUtils.showConfirmAndCancelDialog(ActivityStackUtil.getForeActivity(),
                content,
                message,
                gotIt,
                "",
                false, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Activity activity = ActivityStackUtil.getForeActivity();
                        if (activity == null) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The flag is passed as the string "true", not as a boolean.
                        bundle.putString("killOther", "true");
                        UrlRouter.execute(activity, "syteno://home?tab=home", bundle);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }




    /**
     * 监听家庭邀请   获得移出家庭的家庭id
     */
    public HomeInviteListener getInviteListener() {
        // A rebuilt listener behaves the same as the field's initial one.
        if (mInviteListener == null) {
            mInviteListener = new HomeInviteListener() {
                @Override
                public void onHomeInvite(long homeId, String homeName) {
                    showInvitationDialog(homeId, homeName);
                }

                @Override
                public void onHomeRemovedDetail(long homeId, boolean delBySelf, boolean isLocalEvent, String opTag) {
                    queryHomeList(homeId, delBySelf);
                }
            };
        }
        return mInviteListener;
    }


}
