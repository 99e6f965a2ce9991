package unnamed;

/**
 * Event-bus notice that a scene condition changed.
 */
public class ConditionUpdateEvent {

    private Object wrapper;

    public ConditionUpdateEvent(Object wrapper) {
        this.wrapper = wrapper;
    }

    public ConditionUpdateEvent() {
    }

    /** The condition whose value was chosen. */
    public Object getWrapper() {
        return wrapper;
    }
}
