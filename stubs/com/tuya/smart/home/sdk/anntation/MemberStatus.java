// Stand-in for the cloud SDK annotation com.tuya.smart.home.sdk.anntation.MemberStatus (not in the first
// commit): marks an int holding a member's invitation state.
package com.tuya.smart.home.sdk.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MemberStatus {
    int WAITING = 1;
    int ACCEPT = 2;
    int REJECT = 3;
    int INVALID = 4;
}
