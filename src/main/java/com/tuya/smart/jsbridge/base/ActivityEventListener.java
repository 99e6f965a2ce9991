package com.tuya.smart.jsbridge.base;

import android.content.Intent;

/** Told the results of activities the page's host started for it. */
public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
