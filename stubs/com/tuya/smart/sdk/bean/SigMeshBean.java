// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.SigMeshBean (not in the first commit): a SIG mesh of a home
// (a kind of mesh: id, name, local key, protocol version, code as BlueMeshBean has them).
package com.tuya.smart.sdk.bean;

public class SigMeshBean extends BlueMeshBean {
}
