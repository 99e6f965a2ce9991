package unnamed;

/** Event: the user picked another temperature unit in the settings. */
public class TempUnitChangedEvent {
}
