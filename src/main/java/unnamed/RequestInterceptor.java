package unnamed;

/**
 * Adjusts an analytics report before it is sent.
 */
public interface RequestInterceptor {
    void intercept(RequestFetcher request);
}
