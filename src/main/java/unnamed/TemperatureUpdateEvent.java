package unnamed;

/** Event: the user picked another temperature unit in the personal info. */
public class TemperatureUpdateEvent {
}
