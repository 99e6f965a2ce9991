// Stand-in for the mimemex SDK's SSID helper (re-homed as unnamed.SsidConverter; not in the first
// commit): the SSID as Android reports it without its surrounding quotes.
package unnamed;

public final class SsidConverter {
    private SsidConverter() {
    }

    public static String convert(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
