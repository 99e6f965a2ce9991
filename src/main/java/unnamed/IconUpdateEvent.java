package unnamed;

/**
 * Event-bus notice that the scene icons changed.
 */
public class IconUpdateEvent {
}
