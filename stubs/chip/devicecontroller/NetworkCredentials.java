// Stand-in for the Matter controller's chip.devicecontroller.NetworkCredentials (native Matter SDK, not served):
// the Wi-Fi or Thread network a device is given while commissioned.
package chip.devicecontroller;

public class NetworkCredentials {
    public final WiFiCredentials wiFiCredentials;
    public final ThreadCredentials threadCredentials;

    private NetworkCredentials(WiFiCredentials wiFi, ThreadCredentials thread) {
        this.wiFiCredentials = wiFi;
        this.threadCredentials = thread;
    }

    public static NetworkCredentials forWiFi(WiFiCredentials wiFi) {
        return new NetworkCredentials(wiFi, null);
    }

    public static NetworkCredentials forThread(ThreadCredentials thread) {
        return new NetworkCredentials(null, thread);
    }

    public static class WiFiCredentials {
        public final String ssid;
        public final String password;

        public WiFiCredentials(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }
    }

    public static class ThreadCredentials {
        public final byte[] operationalDataset;

        public ThreadCredentials(byte[] operationalDataset) {
            this.operationalDataset = operationalDataset;
        }
    }
}
