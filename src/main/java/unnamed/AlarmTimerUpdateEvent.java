package unnamed;

/**
 * Event-bus notice: a device's or group's timers changed.
 */
public class AlarmTimerUpdateEvent {
}
