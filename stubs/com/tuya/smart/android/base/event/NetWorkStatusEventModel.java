// Stand-in for the cloud SDK type com.tuya.smart.android.base.event.NetWorkStatusEventModel (not in the first commit); called members only.
package com.tuya.smart.android.base.event;

public class NetWorkStatusEventModel {
}
