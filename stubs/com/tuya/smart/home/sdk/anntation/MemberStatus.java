// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.anntation.MemberStatus (not in the first commit); called members only.
package com.tuya.smart.home.sdk.anntation;

public @interface MemberStatus {
}
