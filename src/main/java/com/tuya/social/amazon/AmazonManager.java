/*
 * Holds the Alexa account-linking state for the app and drives the related screens.
 * supportAlexaFlip asks the server for account info and stores whether a skill is bound, its skill
 * name and whether app account linking is offered. The alexaBind overloads read that state to open
 * AmazonBindProcessActivity in either bound-status or link mode, so they show the default unbound
 * mode unless supportAlexaFlip has completed first. checkSkillTips shows the Alexa guide dialog
 * for a user and records that user's id in a key-value cache, so later calls for the same id skip
 * the server request.
 */
package com.tuya.social.amazon;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaAlexaSupport;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.bean.BindResult;
import com.tuya.social.amazon.bean.SkillTipBean;
import com.tuya.social.amazon.business.AmazonBusiness;
import com.tuya.social.amazon.model.AlexaUrlCache;
import com.tuya.social.amazon.view.AlexaGuideDialog;
import com.tuya.test.service.amazon_login.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.KeyValueCache;

public class AmazonManager implements ITuyaAmazonLogin {
    public static final String TAG = AmazonManager.class.getName();
    public boolean hasBinded = false;
    /**
     * Volatile is required by the double-checked locking in getAmazonManagerInstance, so that
     * another thread never sees a partly constructed instance.
     */
    public static volatile AmazonManager amazonManager;
    public boolean isAppAccountLink = false;

    /**
     * Static, unlike the other state fields; it is set by supportAlexaFlip and sent as the "skill"
     * extra only in bound mode. An empty string means no skill name is known.
     */
    public static String skillName = "";

    public static AmazonManager getAmazonManagerInstance() {
        if (amazonManager == null) {
            synchronized (AmazonManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (amazonManager == null) {
                    amazonManager = new AmazonManager();
                }
            }
        }
        return amazonManager;
    }

    @Override
    public void alexaBind(final Activity activity, String alexaUrl, String title) {
        // Only a non-empty URL replaces the cached one; a null or empty URL leaves the previously
        // cached URL in place.
        if (!TextUtils.isEmpty(alexaUrl))
            AlexaUrlCache.saveAlexaUrl(alexaUrl);
        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", title);
        // hasBinded reflects the last supportAlexaFlip result; the "type" extra selects which
        // screen the activity shows.
        if (hasBinded) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }
        ActivityLauncher.startActivity(activity, intent, 0, false);
    }

    @Override
    public void alexaBind(Activity activity, String alexaUrl, String devId, String title) {

        if (!TextUtils.isEmpty(alexaUrl)) {
            AlexaUrlCache.saveAlexaUrl(alexaUrl);
        }

        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", title);
        // Same flow as the other overload, but the device id is also passed to the activity.
        intent.putExtra("devId", devId);
        if (hasBinded) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }
        ActivityLauncher.startActivity(activity, intent, 0, false);
    }

    @Override
    public void supportAlexaFlip(Activity activity, final ITuyaAlexaSupport callback) {
        // State is cleared before the request, so while it is in flight, or after it fails,
        // alexaBind treats the account as unbound.
        hasBinded = false;
        isAppAccountLink = false;
        skillName = "";
        AmazonBusiness business = new AmazonBusiness();
        business.obtainAmazonSupport(new Business.ResultListener<BindResult>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BindResult bindResult, String s) {
                // On failure the caller is told there is no support, and all state stays cleared.
                callback.support(false);
                hasBinded = false;
                isAppAccountLink = false;
                skillName = "";
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BindResult bindResult, String s) {
                // The skill name is set only when the account is bound and the link DTO is
                // present, so a bound account without a DTO keeps an empty name.
                skillName = "";
                if (bindResult.isBinding()) {
                    hasBinded = true;
                    if (bindResult.getAmazonAccountLinkDTO() != null) {
                        skillName = bindResult.getAmazonAccountLinkDTO().getSkillName();
                    }
                } else {
                    hasBinded = false;
                }
                isAppAccountLink = bindResult.isAppAccountLink();
                // The callback receives the app-account-link flag, not the binding status.
                callback.support(isAppAccountLink);
            }
        });
    }

    public boolean isAppAccountLink() {
        return isAppAccountLink;
    }


    @Override
    public void checkSkillTips(final Activity activity, long gid) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }

        final List<String> uids = getCachedSkillTips();

        // With no logged-in user there is no id to key the cache, so nothing is requested.
        if (TextUtils.isEmpty(uid))
            return;

        // Example: with cached ids ["a","b"], uid "c" triggers a request, while uid "a" does
        // nothing.
        if (uids == null || uids.size() == 0 || !uids.contains(uid))   {
            AmazonBusiness business = new AmazonBusiness();
            business.requestSkillTip(gid, new Business.ResultListener<SkillTipBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, SkillTipBean skillTipBean, String s) {
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, SkillTipBean skillTipBean, String s) {
                    // Both conditions must hold; otherwise nothing is saved and the request
                    // repeats on later calls.
                    if ("Alexa".equals(skillTipBean.getType()) && skillTipBean.isSupport()) {
                        // Showing a dialog on a finishing or destroyed activity would fail, so the
                        // dialog is skipped and the uid is not recorded.
                        if (activity == null || activity.isFinishing()
                                || activity.isDestroyed())
                            return;
                        new AlexaGuideDialog(activity, R.style.FamilyDialog).show();
                        // The uid is recorded only after the dialog has been shown.
                        saveShowedInfo();
                    }
                }
            });
        }
    }

    public List<String> getCachedSkillTips() {
        // The seen uids are stored as one string under KEY_SKILL_SHOWED_INFO and turned back into
        // a list by Utils.
        String value = KeyValueCache.getString(KEY_SKILL_SHOWED_INFO);
        return Utils.stringToList(value);
    }

    public void saveShowedInfo() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = "";
        if (user != null) {
            uid = user.getUid();
        }

        // Appends to a copy and writes the whole list back as one string. There is no duplicate
        // check here; checkSkillTips only reaches this for uids that are not yet cached.
        List<String> uids = new ArrayList<>(getCachedSkillTips());
        uids.add(uid);
        KeyValueCache.putString(KEY_SKILL_SHOWED_INFO,
                Utils.ArrayListToString(uids)
        );
    }

    public static final String KEY_SKILL_SHOWED_INFO = "key_skill_showed_info";
}
