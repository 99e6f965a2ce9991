// Stand-in for the cloud SDK type com.tuya.smart.interior.home.ITuyaHomeDataLocalCache (not in the first commit).
package com.tuya.smart.interior.home;

public interface ITuyaHomeDataLocalCache {
}
