// Stand-in for the mimemex SDK's Retrofit converter (re-homed as unnamed.ResponseConverterFactory; not
// in the first commit): unnamed.Retrofit always parses answers with Gson.
package unnamed;

public final class ResponseConverterFactory {
    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }
}
