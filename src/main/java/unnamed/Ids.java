package unnamed;

import com.tuya.smart.R;

/** The view ids of the common web page. */
public final class Ids {
    public static final int et_url = R.id.et_url;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_test = R.id.btn_test;
    public static final int web_view = R.id.web_view;
}
