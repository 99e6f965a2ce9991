// Stand-in for the camera SDK's type com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
// (the camera P2P SDK is not served): the monitor a player draws its video into. The app only hands it over;
// the stand-in players draw their plain frame into it when it is a View.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface IRegistorIOTCListener {
}
