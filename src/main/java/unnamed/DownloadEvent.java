/*
 * Carries one download update for a target, with the state fixed by the public constructor used.
 * Progress keeps the given percent, success always reports 100, and failure reports 0 with an
 * error code and message. All fields are final and set once through the private constructor.
 */
package unnamed;

/**
 * A panel download's progress, success or failure, posted on the SDK event bus by
 * UiDownloadManager.
 */
public class DownloadEvent {
    /**
     * Values of state; read state first, since errorCode and errorMsg are set only for FAILURE and
     * are null otherwise.
     */
    public static final int PROGRESS = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    public final UiDownloadManager.DownloadTarget target;
    public final int state;
    public final int progress;
    public final String errorCode;
    public final String errorMsg;

    public DownloadEvent(UiDownloadManager.DownloadTarget target, int progress) {
        this(target, PROGRESS, progress, null, null);
    }

    public DownloadEvent(UiDownloadManager.DownloadTarget target) {
        this(target, SUCCESS, 100, null, null);
    }

    public DownloadEvent(UiDownloadManager.DownloadTarget target, String errorCode, String errorMsg) {
        this(target, FAILURE, 0, errorCode, errorMsg);
    }

    private DownloadEvent(UiDownloadManager.DownloadTarget target, int state, int progress, String errorCode, String errorMsg) {
        this.target = target;
        this.state = state;
        this.progress = progress;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
