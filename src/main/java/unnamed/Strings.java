/*
 * Holds R.string ids for the common web page's camera-permission request title and tip and its
 * agree and disagree button labels.
 */
package unnamed;

import com.tuya.smart.R;

/** The texts of the common web page. */
public final class Strings {
    public static final int xhzj_open_camera_permissions_request_title = R.string.xhzj_open_camera_permissions_request_title;
    public static final int xhzj_open_camera_permissions_request_tip = R.string.xhzj_open_camera_permissions_request_tip;
    public static final int ty_agree = R.string.ty_agree;
    public static final int ty_disagree = R.string.ty_disagree;
}
