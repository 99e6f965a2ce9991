// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaBlueMeshPlugin (not in the first commit); called members only.
package com.tuya.smart.interior.api;

public interface ITuyaBlueMeshPlugin {
}
