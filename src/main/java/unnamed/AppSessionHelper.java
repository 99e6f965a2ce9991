package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * Forgets what the app keeps for the signed-in user's session: the red dots and service flags of
 * the personal pages.
 */
public class AppSessionHelper {

    private static final String[] SESSION_KEYS = {
            "message_alarm_has_new", "message_family_has_new", "message_notification_has_new",
            "personal_tab_has_new", "message_feedback_new",
            "common_personal_more_service_is_open", "common_personal_more_service_is_visiable"
    };

    public static void clearSession() {
        for (String key : SESSION_KEYS) {
            PreferencesUtil.remove(key);
        }
    }

    /** After a language switch the cached texts fetched in the old language are stale. */
    public static void resetAfterLanguageChange() {
        PreferencesUtil.remove("common_config_faq");
        PreferencesUtil.remove("common_config_privacy");
        PreferencesUtil.remove("common_config_serviceagreement");
    }
}
