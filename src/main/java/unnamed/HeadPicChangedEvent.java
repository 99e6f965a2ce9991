package unnamed;

/**
 * Posted when the user's avatar changed.
 */
public class HeadPicChangedEvent {
}
