package unnamed;

/**
 * Event-bus notice that a scene condition changed.
 */
public class ConditionUpdateEvent {
}
