// Stand-in for the cloud SDK type com.tuya.smart.interior.device.confusebean.MQ_56_WarnMessageBean (not in the first commit); called members only.
package com.tuya.smart.interior.device.confusebean;

public class MQ_56_WarnMessageBean {
}
