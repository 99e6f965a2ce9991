// Stand-in for the camera SDK's type com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P (the camera P2P SDK is not
// served): only its play modes, which the app names when it mutes a stream.
package com.tuya.smart.camera.ipccamerasdk.p2p;

public interface ICameraP2P {
    enum PLAYMODE {
        LIVE, PLAYBACK
    }
}
