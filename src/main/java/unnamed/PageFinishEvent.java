package unnamed;

/**
 * Event-bus notice: pages listening for it should close.
 */
public class PageFinishEvent {
}
