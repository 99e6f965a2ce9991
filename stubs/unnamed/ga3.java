// Stand-in for Retrofit's Gson converter under the minified name the zh SDK calls (ga3.d() = create()).
package unnamed;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ga3 {
    public static GsonConverterFactory d() {
        return GsonConverterFactory.create();
    }
}
