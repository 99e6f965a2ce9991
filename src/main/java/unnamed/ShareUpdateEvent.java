package unnamed;

/** The accounts a device is shared with changed (SDK event bus). */
public class ShareUpdateEvent {
}
