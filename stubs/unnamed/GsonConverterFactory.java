// Stand-in for Retrofit's Gson converter (retrofit2.converter.gson.GsonConverterFactory), imported from
// the package unnamed: unnamed.Retrofit always parses answers with Gson.
package unnamed;

public final class GsonConverterFactory {
    public static GsonConverterFactory create() {
        return new GsonConverterFactory();
    }
}
