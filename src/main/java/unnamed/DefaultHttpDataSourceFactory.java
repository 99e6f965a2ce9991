/*
 * Wraps the player library's DefaultHttpDataSourceFactory built for one user agent and forwards
 * every call to it, so the data sources it creates send that agent.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

/**
 * The player library's HTTP data source factory for one user agent.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    private final HttpDataSource.Factory factory;

    public DefaultHttpDataSourceFactory(String userAgent) {
        factory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent);
    }

    @Override
    public HttpDataSource createDataSource() {
        return factory.createDataSource();
    }

    @Override
    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return factory.getDefaultRequestProperties();
    }

    @Override
    public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
        // Returns this wrapper, not the inner factory, so chained calls keep using the wrapper.
        factory.setDefaultRequestProperties(defaultRequestProperties);
        return this;
    }
}
