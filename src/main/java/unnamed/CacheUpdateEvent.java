package unnamed;

/**
 * Posted when the cached home data changed and the device list should be rebuilt.
 */
public class CacheUpdateEvent {
}
