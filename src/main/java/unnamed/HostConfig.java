package unnamed;

import android.content.Context;

import com.tuya.smart.personal.R;

/** The host of the app's own web pages (privacy summaries and the like), a string setting. */
public class HostConfig {

    public static String baseUrl(Context context) {
        return context.getString(R.string.personal_portal_base_url);
    }
}
