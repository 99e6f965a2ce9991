package com.tuya.smart.aite;

import android.content.Intent;

import com.tuya.smart.aite.service.SipService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

/**
 * Step of the tab-launcher pipeline (the user is in, the home screen is up): starts the intercom's
 * SipService, which logs in to the SIP server in the background and takes the panel's calls.
 */
public class SipStartTask extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        MicroContext.getApplication().startService(new Intent(MicroContext.getApplication(), SipService.class));
    }
}
