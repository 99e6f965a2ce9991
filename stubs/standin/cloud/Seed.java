// Stand-in for the app cloud's configuration (not part of the first commit): the values the cloud starts
// with, a small table kept in the store's settings (tests may change them like any stored value).
package standin.cloud;

import java.util.Map;

final class Seed {
    private Seed() {
    }

    static void apply(Map<String, Object> settings) {
        settings.put("privacy.version", 1);
        settings.put("privacy.url", "https://cloud.standin/privacy.html");
        settings.put("agreement.url", "https://cloud.standin/agreement.html");
        settings.put("service.phone", "400-000-0000");
        settings.put("theme.color", "#FF6A00");
        settings.put("sms.whitelist", "86");
        settings.put("experience.enabled", false);
    }
}
