package unnamed;

import com.tuya.smart.R;

/**
 * String resources used by code outside the packages that own them.
 */
public final class StringRes {
    private StringRes() {
    }

    public static final int xhzj_no_panel = R.string.xhzj_no_panel;
}
