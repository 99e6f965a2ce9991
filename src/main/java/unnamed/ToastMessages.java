/*
 * Gathers R.string ids for the app's short notices as int constants with the same names. They
 * cover cancel and confirm labels, loading and result texts, scene device states, login region
 * names, firmware update prompts, Bluetooth reconnection, and group and device-name messages.
 */
package unnamed;

import com.tuya.smart.R;

/** The string resources of the app's short notices (toasts, loading texts). */
public final class ToastMessages {
    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * static constants.
     */
    private ToastMessages() {
    }

    /**
     * Each value is taken from the app's R class, so removing or renaming the resource breaks the
     * build here rather than failing at run time.
     */
    public static final int cancel = R.string.cancel;
    public static final int checking = R.string.checking;
    public static final int select_more = R.string.select_more;
    public static final int ty_cache_cleaner_succ = R.string.ty_cache_cleaner_succ;
    public static final int ty_cancel = R.string.ty_cancel;
    public static final int ty_confirm = R.string.ty_confirm;
    public static final int ty_logout_loading = R.string.ty_logout_loading;
    public static final int ty_thanks = R.string.ty_thanks;
    public static final int update_downloading = R.string.update_downloading;
    public static final int update_no_new_version = R.string.update_no_new_version;
    public static final int env_wrong_tip = R.string.env_wrong_tip;
    public static final int ty_no_net_info = R.string.ty_no_net_info;
    public static final int ty_smart_scene_all_device_abnor = R.string.ty_smart_scene_all_device_abnor;
    public static final int ty_smart_scene_all_device_offline = R.string.ty_smart_scene_all_device_offline;
    public static final int ty_smart_scene_all_device_remove = R.string.ty_smart_scene_all_device_remove;
    public static final int ty_smart_scene_device_offline = R.string.ty_smart_scene_device_offline;
    public static final int ty_simple_confirm_title = R.string.ty_simple_confirm_title;
    public static final int operation_delete = R.string.operation_delete;
    public static final int username_phone_is_null = R.string.username_phone_is_null;
    public static final int login_China = R.string.login_China;
    public static final int login_USA = R.string.login_USA;
    public static final int ty_network_error = R.string.ty_network_error;
    public static final int firmware_no_update_title = R.string.firmware_no_update_title;
    public static final int firmware_has_upgrade_title = R.string.firmware_has_upgrade_title;
    public static final int firmware_upgrade_now = R.string.firmware_upgrade_now;
    public static final int upgrade_get_infoing = R.string.upgrade_get_infoing;
    public static final int firmware_no_update_one = R.string.firmware_no_update_one;
    public static final int bluetooth_reconnection = R.string.bluetooth_reconnection;

    public static final int device_has_unbinded = R.string.device_has_unbinded;
    public static final int device_name_is_null = R.string.device_name_is_null;
    public static final int fail = R.string.fail;
    public static final int group_dismiss_success = R.string.group_dismiss_success;
    public static final int success = R.string.success;
    public static final int ty_modify_device_name_length_limit = R.string.ty_modify_device_name_length_limit;
}
