package com.tuya.smart.login.base.init;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.login_privacy.NoticeMonitor;
import com.tuya.smart.personal_gesture_password.GestureLockMonitor;

/**
 * Start-up step of the login module (pipeline PIPE_LINE_APPLICATION_SYNC): watches the screens
 * for the gesture lock and for notices to accept.
 */
public class LoginStartTask extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new GestureLockMonitor());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new NoticeMonitor());
    }
}
