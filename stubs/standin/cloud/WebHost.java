// Stand-in for the app cloud's web server (not part of the first commit): the pages of
// https://cloud.standin/<path> (privacy policy, agreement, help, H5 pages) and of the app's own page
// hosts that the settings screen names (https://smarthome-api.example/<path>) are the app's asset
// files web/<path>, answered in process; nothing goes to the internet.
package standin.cloud;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class WebHost {
    public static final String HOST = "cloud.standin";
    /** The hosts of the app's own pages as its settings screen names them (third-party SDKs, personal info list). */
    private static final List<String> APP_PAGE_HOSTS = Arrays.asList("smarthome-api.example", "smarthome-api-uat.example");

    private WebHost() {
    }

    /** The page of this host for url, or null for another host or a missing page. */
    public static WebResourceResponse open(Context context, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !(HOST.equals(uri.getHost()) || APP_PAGE_HOSTS.contains(uri.getHost())) || uri.getPath() == null) {
            return null;
        }
        String path = "web" + uri.getPath();
        if (path.contains("..")) {
            return null;
        }
        try {
            String mime = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".js") ? "text/javascript" : "text/html";
            return new WebResourceResponse(mime, "UTF-8", context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }
}
