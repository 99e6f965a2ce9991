/*
 * Opens the personal module's screens by route name. route maps the target string to an activity
 * class and ignores targets it does not know. It copies any bundle into the intent as extras. It
 * starts the screen for a result only when an Activity context and a non-negative request code are
 * given; otherwise it starts it plainly.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.perosnal_about.activity.AboutActivity;
import com.tuya.smart.perosnal_about.activity.PrivacyPolicyManagerActivity;
import com.tuya.smart.perosnal_about.activity.PrivacySettingsActivity;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.personal.base.activity.AuthorizeFamilyChooseActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

/**
 * Routes of the personal screens: personal_info, personal_choose_timezone,
 * personal_family_authorize, setting, about, privacy_settings, privacy_manager, multilingual_debug.
 */
public class PersonalApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Class<?> screen;
        // A switch on a String throws NullPointerException when target is null.
        switch (target) {
            case PersonalRouter.ACTIVITY_PERSONAL_INFO:
                screen = PersonalInfoActivity.class;
                break;
            case PersonalRouter.ACTIVITY_CHOOSE_TIMEZONE:
                screen = ChooseTimeZoneActivity.class;
                break;
            case PersonalRouter.ACTIVITY_FAMILY_AUTHORIZE:
                screen = AuthorizeFamilyChooseActivity.class;
                break;
            case PersonalRouter.ACTIVITY_SETTING:
                screen = SettingActivity.class;
                break;
            case PersonalRouter.ACTIVITY_ABOUT:
                screen = AboutActivity.class;
                break;
            case "privacy_settings":
                screen = PrivacySettingsActivity.class;
                break;
            case "privacy_manager":
                screen = PrivacyPolicyManagerActivity.class;
                break;
            case "multilingual_debug":
                screen = com.tuya.smart.multilingual.activity.LanguageDebugActivity.class;
                break;
            default:
                // Unknown targets return without starting anything.
                return;
        }
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as the Application, has no task of its own, and
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A request code of -1, or a context that is not an Activity, falls through to
        // startActivity, so no result comes back to the caller.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
