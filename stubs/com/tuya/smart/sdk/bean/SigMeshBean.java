// Stand-in for the cloud SDK type com.tuya.smart.sdk.bean.SigMeshBean (not in the first commit); called members only.
package com.tuya.smart.sdk.bean;

public class SigMeshBean {
}
