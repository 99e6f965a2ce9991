// Stand-in for the running task of Espressif BluFi provisioning (re-homed as unnamed.BlufiTask; not in the
// first commit): stop() ends the BLE connection of one EspActionDeviceConfigure2 run.
package unnamed;

import com.mimemex.iot.bluetooth.IVBluetoothManager;

public class BlufiTask {
    private final IVBluetoothManager manager;
    private volatile boolean stopped;
    private volatile boolean done;

    public BlufiTask(IVBluetoothManager manager) {
        this.manager = manager;
    }

    public void stop() {
        stopped = true;
        manager.disconnect();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void done() {
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
