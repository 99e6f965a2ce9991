package unnamed;

/**
 * An event of a partner's web flow, tagged with the partner's biz type ("ym", "jd", ...).
 */
public class BizEvent {
    public final String bizType;

    public BizEvent(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }
}
