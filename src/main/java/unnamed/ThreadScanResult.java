package unnamed;

/**
 * One Thread network a Matter device heard while scanning.
 */
public class ThreadScanResult {
    public Integer panId;
    public Long extendedPanId;
    public String networkName;
    public Integer channel;

    public ThreadScanResult(Integer panId, Long extendedPanId, String networkName, Integer channel) {
        this.panId = panId;
        this.extendedPanId = extendedPanId;
        this.networkName = networkName;
        this.channel = channel;
    }
}
