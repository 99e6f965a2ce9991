package unnamed;

/**
 * Event-bus notice that data shown on a page changed; type says what (909: scenes, 10001: rooms/devices).
 */
public class SceneEventMessage {
    public final int type;

    public SceneEventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getEventType() {
        return type;
    }
}
