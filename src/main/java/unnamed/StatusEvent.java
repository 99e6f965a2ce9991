package unnamed;

import java.util.Map;

/**
 * A status the app sends back to a partner's web page: the page's JS method to call, with biz type,
 * action and parameters.
 */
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
