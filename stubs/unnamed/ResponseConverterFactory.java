// Stand-in for the mimemex SDK's Retrofit converter (re-homed as unnamed.ResponseConverterFactory; not
// in the first commit): it converts as Retrofit's Gson converter does.
package unnamed;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ResponseConverterFactory {
    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}
