package unnamed;

import com.tuya.smart.R;

/** The drawables the common web page uses. */
public final class Drawables {
    public static final int bg_transparent = R.drawable.bg_transparent;
    public static final int icon_toolbar_more_low_co2 = R.drawable.icon_toolbar_more_low_co2;
}
