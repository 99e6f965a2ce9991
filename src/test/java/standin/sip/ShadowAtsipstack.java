// Stand-in for the native methods of the first commit's android/sip/atsipstack (its library libatsipstack.so
// is not there, so the class's System.loadLibrary would fail). A Robolectric shadow (Robolectric instruments
// android.* classes), registered for every run in src/test/resources/robolectric.properties: it skips the
// library load and hands the call-control methods to the in-memory stack standin.sip.AtSipStack (stubs/).
// The media methods (OpenGL render, H.264 decoder set-up, local recording, RTP send) do nothing: no stream
// of the app's own camera is sent (-1: no outgoing stream index).
package standin.sip;

import android.sip.atsipstack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(atsipstack.class)
public class ShadowAtsipstack {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int Init(int stunEnable, String myipaddr, String sipAgent) {
        return 0;
    }

    @Implementation
    protected static void SetDeviceType(int deviceType) {
    }

    @Implementation
    protected static int Register(String username, String localip, int tranport, int expires) {
        return AtSipStack.register(username);
    }

    @Implementation
    protected static void ReflashRegister() {
        AtSipStack.reflashRegister();
    }

    @Implementation
    protected static int GetRegisterState(String username) {
        return AtSipStack.getRegisterState(username);
    }

    @Implementation
    protected static int NormalCall(String username, String deviceID) {
        return AtSipStack.normalCall(deviceID);
    }

    @Implementation
    protected static int Answer(int callid) {
        return AtSipStack.answer(callid);
    }

    @Implementation
    protected static int HangUp(int callid) {
        return AtSipStack.hangUp(callid);
    }

    @Implementation
    protected static void HangUpAll() {
        AtSipStack.hangUpAll();
    }

    @Implementation
    protected static int GetCallState(int callid) {
        return AtSipStack.getCallState(callid);
    }

    @Implementation
    protected static String GetCallPeerName(int callid) {
        return AtSipStack.getCallPeerName(callid);
    }

    @Implementation
    protected static int DeviceMsgSend(int value, String name) {
        return AtSipStack.deviceMsgSend(value, name);
    }

    @Implementation
    protected static void openglinit() {
    }

    @Implementation
    protected static void openglclose() {
    }

    @Implementation
    protected static void H264Init(int width, int height, int rotAngle) {
    }

    @Implementation
    protected static int Render(byte[] vdata, int datalen, int rotate) {
        return 0;
    }

    @Implementation
    protected static int Setup(int callid, int procindex) {
        return 0;
    }

    @Implementation
    protected static int SetCoordinates(int index, float x1, float y1, float x2, float y2) {
        return 0;
    }

    @Implementation
    protected static int GetOutIndex(int id) {
        return -1;
    }

    @Implementation
    protected static int GetInIndex(int id) {
        return -1;
    }

    @Implementation
    protected static void MediaThreadExit() {
    }

    @Implementation
    protected static void CloseMp4() {
    }
}
