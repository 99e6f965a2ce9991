package com.tuya.social.amazon.triple;

import android.content.Intent;

/** Whether an incoming intent is one of the app's Alexa app links. */
public interface IAppLinks {
    boolean isAppLinks(Intent intent);
}
