package com.tuya.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import com.tuya.social.amazon.constant.Constants;

// Matches the bind redirect app link, which carries either code and state
// query parameters or an error query parameter.
public class AlexaBindRedirectAppLinks implements IAppLinks {

    @Override
    public boolean isAppLinks(Intent intent) {
        if (null == intent) {
            return false;
        }
        String action = intent.getAction();
        final Uri data = intent.getData();
        if (null == data) {
            return false;
        }
        String host = data.getHost();
        String path = data.getPath();
        // Requires the VIEW action, a host ending in APP_LINK_HOST_SUFFIX and exactly the path
        // APP_LINK_BIND_REDIRECT_PATH. A trailing slash on the path fails the match.
        return Intent.ACTION_VIEW.equals(action)
                && null != host
                && host.endsWith(Constants.Alexa.APP_LINK_HOST_SUFFIX)
                && Constants.Alexa.APP_LINK_BIND_REDIRECT_PATH.equals(path);
    }
}
