/*
 * Subclasses get a fixed execute step that resets the city's completion code to zero between
 * applyState, Q and V.
 */
package unnamed;

public abstract class AbstractRequestTask extends BaseTask{
    public AbstractRequestTask(int state, com.amap.api.col._3l.ax city) {
        super(state, city);
    }

    @Override
    public final void execute() {
        applyState(city.f);
        city.setCompleteCode(0);
        city.Q(city.f);
        city.V();
    }
}
