/*
 * Recognises the Alexa authorisation link: an ACTION_VIEW intent whose host ends with
 * Constants.Alexa.APP_LINK_HOST_SUFFIX and whose path equals APP_LINK_AUTH_PATH exactly.
 */
package com.tuya.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import com.tuya.social.amazon.constant.Constants;

/** The Alexa app's authorisation link: https://<host>.app.example/triple/alexa/auth?client_id=... */
public class AlexaAuthAppLinks implements IAppLinks {

    public static final String APP_LINK_AUTH_PATH = "/triple/alexa/auth";

    @Override
    public boolean isAppLinks(Intent intent) {
        // A null intent or an intent without data is never an app link.
        if (intent == null || intent.getData() == null) {
            return false;
        }
        Uri data = intent.getData();
        // The path must match exactly, so "/triple/alexa/auth/" with a trailing slash fails; the
        // query string is not examined.
        return Intent.ACTION_VIEW.equals(intent.getAction()) && data.getHost() != null
                && data.getHost().endsWith(Constants.Alexa.APP_LINK_HOST_SUFFIX)
                && APP_LINK_AUTH_PATH.equals(data.getPath());
    }
}
