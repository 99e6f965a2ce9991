package unnamed;

/**
 * A partner's web page asks the app for a step (action), with the page's data.
 */
public class BridgeEvent extends BizEvent {
    public final String action;
    public final String data;

    public BridgeEvent(String bizType, String action, String data) {
        super(bizType);
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
