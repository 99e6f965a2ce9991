package unnamed;

/**
 * A partner's web page reports that the account is authorised and pairing may go on; data is the
 * page's JSON as it sent it.
 */
public class AuthorizedNextEvent extends BizEvent {
    public final String action;
    public final String data;

    public AuthorizedNextEvent(String bizType, String action, String data) {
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
