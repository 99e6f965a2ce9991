package unnamed;

import java.util.Map;

/** A result a bridge plugin sends to the common web page: the page's JS method to call, with bizType, action and params. */
public class StatusEvent {
    private final String method;
    private final String bizType;
    private final String action;
    private final Map<String, Object> params;

    public StatusEvent(String method, String bizType, String action, Map<String, Object> params) {
        this.method = method;
        this.bizType = bizType;
        this.action = action;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public String getBizType() {
        return bizType;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
