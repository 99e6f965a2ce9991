// Stand-in for AMap's internal offline-map task base under the name unnamed.BaseTask that unnamed.AbstractRequestTask
// extends (not served): a task of one offline-map city (com.amap.api.col._3l.ax) and the state it stands for;
// applyState makes a state the task's.
package unnamed;

import com.amap.api.col._3l.ax;

public abstract class BaseTask {
    public int state;
    public ax city;

    public BaseTask(int state, ax city) {
        this.state = state;
        this.city = city;
    }

    public void applyState(int state) {
        this.state = state;
    }

    public abstract void execute();
}
