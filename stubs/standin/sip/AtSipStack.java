// Stand-in for the native SIP stack library "atsipstack" (libatsipstack.so, which the first commit's
// android/sip/atsipstack loads; no such library or its Java source is served). Under Robolectric the shadow
// standin.sip.ShadowAtsipstack (src/test) hands atsipstack's native methods to this class. It keeps the
// stack's state in memory: the account from Register, the calls by index; the other
// end of every call is a stand-in home panel (standin.devices.IntercomPanels). It reports as the native
// stack does, over local sockets, to the first commit's SipService: registration and call states as JSON
// ({"cmd":"registerstate","state","name"}, {"cmd":"callstate","state","index","reason","allidle"}) to "com.att.siptalk.state.localsocket", the remote video's size
// ({"cmd":"video_ctrl","state":"open","w","h"}) to "com.att.siptalk.mediactrl.localsocket" and its frames
// to "com.att.siptalk.videostream.localsocket". Call states are SipService's: 0 idle, 1 dialing,
// 2 incoming, 3 talking; a registered account reports 2 (CallAiteActivity calls only then).
package standin.sip;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.devices.IntercomPanels;

public final class AtSipStack {
    static final String STATE = "com.att.siptalk.state.localsocket";
    static final String VIDEO = "com.att.siptalk.videostream.localsocket";
    static final String MEDIA = "com.att.siptalk.mediactrl.localsocket";

    private static String account;
    private static final Map<Integer, Call> CALLS = new LinkedHashMap<>();
    private static int nextIndex;

    private static final class Call {
        final String peer;
        int state;

        Call(String peer, int state) {
            this.peer = peer;
            this.state = state;
        }
    }

    private AtSipStack() {
    }

    /** Registers account (the server address is not used: the panels are in this process). */
    public static synchronized int register(String name) {
        account = name;
        reportRegister();
        return 0;
    }

    public static synchronized void reflashRegister() {
        if (account != null) {
            reportRegister();
        }
    }

    /** 1 registered, -1 not. */
    public static synchronized int getRegisterState(String name) {
        return account != null && account.equals(name) ? 1 : -1;
    }

    /** Calls the panel of talk id peer; returns the call's index, -1 when not registered. */
    public static synchronized int normalCall(String peer) {
        if (account == null) {
            return -1;
        }
        int index = nextIndex++;
        CALLS.put(index, new Call(peer, 1));
        if (!IntercomPanels.ringPanel(peer, index)) {
            end(index, 404);
        }
        return index;
    }

    /** A panel calls the app; returns the call's index, -1 when the app is not registered. */
    public static synchronized int incoming(String peer) {
        if (account == null) {
            return -1;
        }
        int index = nextIndex++;
        CALLS.put(index, new Call(peer, 2));
        reportCall(index, 2, 0);
        return index;
    }

    public static synchronized int answer(int index) {
        Call call = CALLS.get(index);
        if (call == null || call.state != 2) {
            return -1;
        }
        IntercomPanels.answered(call.peer, index);
        talk(index);
        return 0;
    }

    /** The panel took the app's call. */
    public static synchronized void peerAnswered(int index) {
        Call call = CALLS.get(index);
        if (call != null && call.state == 1) {
            talk(index);
        }
    }

    public static synchronized int hangUp(int index) {
        Call call = CALLS.get(index);
        if (call == null) {
            return -1;
        }
        IntercomPanels.hungUp(call.peer, index);
        end(index, 0);
        return 0;
    }

    public static synchronized void hangUpAll() {
        for (Integer index : CALLS.keySet().toArray(new Integer[0])) {
            hangUp(index);
        }
    }

    /** The panel hung up. */
    public static synchronized void peerHungUp(int index) {
        if (CALLS.containsKey(index)) {
            end(index, 0);
        }
    }

    public static synchronized int getCallState(int index) {
        Call call = CALLS.get(index);
        return call == null ? 0 : call.state;
    }

    public static synchronized String getCallPeerName(int index) {
        Call call = CALLS.get(index);
        return call == null ? null : call.peer;
    }

    /** A message to the other end of call index (the talk screen sends "camera_close"). */
    public static synchronized int deviceMsgSend(int index, String msg) {
        Call call = CALLS.get(index);
        if (call == null) {
            return -1;
        }
        IntercomPanels.message(call.peer, index, msg);
        return 0;
    }

    /** The panel sends a video frame (I420) of w x h on call index, as its camera gives it. */
    public static synchronized void peerFrame(int index, byte[] frame, int w, int h) {
        Call call = CALLS.get(index);
        if (call != null && call.state == 3) {
            JSONObject ctrl = new JSONObject();
            try {
                ctrl.put("cmd", "video_ctrl").put("state", "open").put("w", w).put("h", h);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            send(MEDIA, ctrl.toString().getBytes());
            send(VIDEO, frame);
        }
    }

    /** Forgets the registration and the calls (a new run of the app). */
    public static synchronized void reset() {
        account = null;
        CALLS.clear();
    }

    private static void talk(int index) {
        CALLS.get(index).state = 3;
        reportCall(index, 3, 0);
    }

    private static void end(int index, int reason) {
        CALLS.remove(index);
        reportCall(index, 0, reason);
    }

    private static void reportRegister() {
        report(json("registerstate", "state", 2, "name", account));
    }

    private static void reportCall(int index, int state, int reason) {
        JSONObject report = json("callstate", "state", state, "index", index);
        try {
            report.put("reason", reason).put("allidle", CALLS.isEmpty() ? 1 : 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        report(report);
    }

    private static JSONObject json(String cmd, String k1, Object v1, String k2, Object v2) {
        try {
            return new JSONObject().put("cmd", cmd).put(k1, v1).put(k2, v2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void report(JSONObject report) {
        send(STATE, report.toString().getBytes());
    }

    /** One report: connect, write, close; with no one listening the report is lost, as on a device. */
    private static void send(String name, byte[] data) {
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(name));
            socket.getOutputStream().write(data);
            socket.close();
        } catch (IOException e) {
            // SipService is not running
        }
    }
}
