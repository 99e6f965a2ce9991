// Stand-in for Retrofit under the minified names the zh SDK's BaseRequest calls: w93 = Retrofit
// (b() its builder; builder b = addConverterFactory, a = addCallAdapterFactory, c = baseUrl, g = client,
// e = build; d = create). It works as unnamed.Retrofit.
package unnamed;

import okhttp3.OkHttpClient;

public final class w93 {
    private final Retrofit retrofit;

    w93(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static Builder b() {
        return new Builder();
    }

    public <T> T d(Class<T> service) {
        return retrofit.create(service);
    }

    public static final class Builder {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        public Builder b(Object converterFactory) {
            builder.addConverterFactory(converterFactory);
            return this;
        }

        public Builder a(Object callAdapterFactory) {
            builder.addCallAdapterFactory(callAdapterFactory);
            return this;
        }

        public Builder c(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public Builder g(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        public w93 e() {
            return new w93(builder.build());
        }
    }
}
