package unnamed;

/**
 * Event-bus notice: a device's timers changed.
 */
public class AlarmTimerUpdateEvent {
}
