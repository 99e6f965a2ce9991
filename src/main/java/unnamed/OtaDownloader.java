package unnamed;

import android.content.Context;

/**
 * The firmware package download of an upgrade (a DefaultDownloader under the names the OTA model
 * uses).
 */
public class OtaDownloader extends DefaultDownloader {

    public OtaDownloader(Context context) {
        super(context);
    }

    public void setListener(OnDownloaderListener listener) {
        setOnDownloaderListener(listener);
    }

    public void start(String url, String folder, long fileSize) {
        download(url, folder, fileSize);
    }
}
