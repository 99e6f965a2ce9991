// Stand-in for the home intercom panel ("zhongkong", the central panel of a home's cloud intercom; not part
// of the first commit): a panel that wants to be authorised for a home shows a QR code; the code
// (qrCode) is one the cloud gave out for that panel's talk id and gateway, and the scanner reads it as
// "syteNo--zkBind?qrCode=..&talkId=..&gwId=..&isActive=true". The cloud side of the code is
// standin.cloud.apis.AiteApis. A panel that showed its code takes calls over the stand-in SIP stack
// (standin.sip.AtSipStack): it rings when the app calls it, answers, rings the app, hangs up, and while a
// call is up its camera (a plain grey frame source, 5 frames a second) sends video.
package standin.devices;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.Store;
import standin.cloud.apis.AiteApis;
import standin.sip.AtSipStack;

public final class IntercomPanels {
    private IntercomPanels() {
    }

    /** A panel of talk id talkId (gateway gwId) shows its authorisation QR code; returns the code's text. */
    public static String showQr(String talkId, String gwId) {
        String code;
        synchronized (Store.get()) {
            code = AiteApis.issueQrCode(talkId, gwId);
        }
        PANELS.putIfAbsent(talkId, new Panel());
        return "syteNo--zkBind?qrCode=" + Uri.encode(code) + "&talkId=" + Uri.encode(talkId)
                + "&gwId=" + Uri.encode(gwId) + "&isActive=true";
    }

    private static final class Panel {
        /** The app's call ringing here, the call in talk, -1 none. */
        volatile int ringing = -1;
        volatile int call = -1;
        volatile String lastMessage;
    }

    private static final Map<String, Panel> PANELS = new ConcurrentHashMap<>();
    private static final int W = 320;
    private static final int H = 240;

    /** The panel of talkId calls the app; false when the app's SIP stack is not registered. */
    public static boolean ring(String talkId) {
        Panel panel = PANELS.get(talkId);
        if (panel == null) {
            return false;
        }
        int index = AtSipStack.incoming(talkId);
        panel.call = index;
        return index >= 0;
    }

    /** Whether the app's call is ringing at the panel of talkId. */
    public static boolean isRinging(String talkId) {
        Panel panel = PANELS.get(talkId);
        return panel != null && panel.ringing >= 0;
    }

    /** The panel of talkId answers the app's ringing call. */
    public static void answer(String talkId) {
        Panel panel = PANELS.get(talkId);
        if (panel != null && panel.ringing >= 0) {
            int index = panel.ringing;
            panel.ringing = -1;
            panel.call = index;
            AtSipStack.peerAnswered(index);
            sendVideo(panel, index);
        }
    }

    /** The panel of talkId hangs up. */
    public static void hangUp(String talkId) {
        Panel panel = PANELS.get(talkId);
        if (panel != null && panel.call >= 0) {
            int index = panel.call;
            panel.call = -1;
            AtSipStack.peerHungUp(index);
        }
    }

    /** Whether the panel of talkId is in a call. */
    public static boolean inCall(String talkId) {
        Panel panel = PANELS.get(talkId);
        return panel != null && panel.call >= 0;
    }

    /** The last message the app sent the panel of talkId ("camera_close"), or null. */
    public static String lastMessage(String talkId) {
        Panel panel = PANELS.get(talkId);
        return panel == null ? null : panel.lastMessage;
    }

    /** The stack: the app calls the panel of talkId; false when there is no such panel. */
    public static boolean ringPanel(String talkId, int index) {
        Panel panel = PANELS.get(talkId);
        if (panel == null) {
            return false;
        }
        panel.ringing = index;
        return true;
    }

    /** The stack: the app answered the panel's call. */
    public static void answered(String talkId, int index) {
        Panel panel = PANELS.get(talkId);
        if (panel != null && panel.call == index) {
            sendVideo(panel, index);
        }
    }

    /** The stack: the app hung up call index. */
    public static void hungUp(String talkId, int index) {
        Panel panel = PANELS.get(talkId);
        if (panel != null) {
            if (panel.ringing == index) {
                panel.ringing = -1;
            }
            if (panel.call == index) {
                panel.call = -1;
            }
        }
    }

    /** The stack: a message from the app on call index. */
    public static void message(String talkId, int index, String msg) {
        Panel panel = PANELS.get(talkId);
        if (panel != null && panel.call == index) {
            panel.lastMessage = msg;
        }
    }

    private static void sendVideo(Panel panel, int index) {
        byte[] frame = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0x80);
        Thread camera = new Thread(() -> {
            while (panel.call == index) {
                AtSipStack.peerFrame(index, frame, W, H);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "intercom-panel-camera");
        camera.setDaemon(true);
        camera.start();
    }
}
