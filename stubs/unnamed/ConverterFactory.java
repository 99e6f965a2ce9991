// Stand-in for Retrofit's Gson converter under the name the mimemex SDK's local client uses
// (unnamed.ConverterFactory; not in the first commit): unnamed.ServiceFactory parses with Gson.
package unnamed;

public final class ConverterFactory {
    public static ConverterFactory create() {
        return new ConverterFactory();
    }
}
