// Stand-in for the cloud SDK type com.tuya.smart.interior.device.confusebean.MQ_35_MeshUpdateBean (not in the first commit); called members only.
package com.tuya.smart.interior.device.confusebean;

public class MQ_35_MeshUpdateBean {
}
