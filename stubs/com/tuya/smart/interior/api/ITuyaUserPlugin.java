// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaUserPlugin (not in the first commit): the SDK's user plugin.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
