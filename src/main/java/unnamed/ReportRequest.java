package unnamed;

/**
 * Where and how analytics reports are sent: the server url, retries, whether to batch and to send
 * in the background, and an interceptor that adjusts each report.
 */
public class ReportRequest {
    public final String url;
    public int retryCount;
    public boolean flushOnStart;
    public boolean batch;
    public boolean sync;
    public boolean prepared;
    public RequestInterceptor interceptor;

    public ReportRequest(String url) {
        this.url = url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setOptions(boolean flushOnStart, boolean batch) {
        this.flushOnStart = flushOnStart;
        this.batch = batch;
    }

    public void prepare() {
        prepared = true;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setInterceptor(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
