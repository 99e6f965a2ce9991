package unnamed;

/**
 * A scanned code handed to a device panel that asked for a scan.
 */
public class PanelScanResult {
    public String scanResult;
    public String sourceFrom;

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
