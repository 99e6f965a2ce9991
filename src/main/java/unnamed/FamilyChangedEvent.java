package unnamed;

/**
 * Posted when the current home's data changed; the home page reloads its cached list.
 */
public class FamilyChangedEvent {
}
