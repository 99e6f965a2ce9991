package unnamed;

/** A share changed (SDK event bus). */
public class ShareEvent {
}
