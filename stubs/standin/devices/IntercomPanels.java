// Stand-in for the home intercom panel ("zhongkong", the central panel of a home's cloud intercom; not part
// of the first commit): a panel that wants to be authorised for a home shows a QR code; the code
// (qrCode) is one the cloud gave out for that panel's talk id and gateway, and the scanner reads it as
// "syteNo--zkBind?qrCode=..&talkId=..&gwId=..&isActive=true". The cloud side of the code is
// standin.cloud.apis.AiteApis.
package standin.devices;

import android.net.Uri;

import standin.cloud.Store;
import standin.cloud.apis.AiteApis;

public final class IntercomPanels {
    private IntercomPanels() {
    }

    /** A panel of talk id talkId (gateway gwId) shows its authorisation QR code; returns the code's text. */
    public static String showQr(String talkId, String gwId) {
        String code;
        synchronized (Store.get()) {
            code = AiteApis.issueQrCode(talkId, gwId);
        }
        return "syteNo--zkBind?qrCode=" + Uri.encode(code) + "&talkId=" + Uri.encode(talkId)
                + "&gwId=" + Uri.encode(gwId) + "&isActive=true";
    }
}
