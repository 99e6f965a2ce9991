/*
 * Alexa account linking from an activity, optionally for one device id, plus a support check and
 * skill tips for a gid.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

public interface ITuyaAmazonLogin {

    void alexaBind(Activity activity, String alexaUrl, String title);

    void alexaBind(Activity activity, String alexaUrl, String devId, String title);

    void supportAlexaFlip(Activity activity, ITuyaAlexaSupport callback);

    void checkSkillTips(Activity activity, long gid);
}
