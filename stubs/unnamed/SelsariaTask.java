// Stand-in for the provisioning library's running task (re-homed as unnamed.SelsariaTask; not in the
// first commit): stop() ends the BLE connection of one EspActionDeviceConfigure2 run.
package unnamed;

import com.mimemex.iot.bluetooth.IVBluetoothManager;

public class SelsariaTask {
    private final IVBluetoothManager manager;
    private volatile boolean stopped;
    private volatile boolean done;

    public SelsariaTask(IVBluetoothManager manager) {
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
