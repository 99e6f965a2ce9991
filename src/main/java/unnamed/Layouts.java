package unnamed;

import com.tuya.smart.R;

/** The layouts of the common web page. */
public final class Layouts {
    public static final int activity_common_webview = R.layout.activity_common_webview;
}
