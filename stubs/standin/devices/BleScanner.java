// Stand-in for the phone's bluetooth scanner behind the cloud SDK's ITuyaBleOperator (not part of the first
// commit): it keeps the background scan it was asked for (filters, settings, the PendingIntent results go
// to) until it is stopped. No stand-in device advertises a beacon, so no result is ever delivered.
package standin.devices;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.tuya.smart.android.ble.api.ITuyaBleOperator;

import java.util.ArrayList;
import java.util.List;

public final class BleScanner implements ITuyaBleOperator {
    public static final BleScanner INSTANCE = new BleScanner();

    private final List<ScanFilter> filters = new ArrayList<>();
    private PendingIntent callbackIntent;

    private BleScanner() {
    }

    @Override
    public synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent) {
        this.filters.clear();
        this.filters.addAll(filters);
        this.callbackIntent = callbackIntent;
    }

    @Override
    public synchronized void stopScan(PendingIntent callbackIntent) {
        filters.clear();
        this.callbackIntent = null;
    }

    /** The filters of the running scan (empty when none runs). */
    public synchronized List<ScanFilter> scanFilters() {
        return new ArrayList<>(filters);
    }
}
