// Stand-in for Retrofit under the name the mimemex SDK's local-network client uses (unnamed.ServiceFactory,
// with ConverterFactory/AdapterFactory; not in the first commit): the same as unnamed.Retrofit.
package unnamed;

import okhttp3.OkHttpClient;

public final class ServiceFactory {
    private final Retrofit retrofit;

    private ServiceFactory(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static final class Builder {
        private final Retrofit.Builder builder = new Retrofit.Builder();

        public Builder baseUrl(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        public Builder addConverterFactory(Object factory) {
            return this;
        }

        public Builder addAdapterFactory(Object factory) {
            return this;
        }

        public Builder client(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        public ServiceFactory build() {
            return new ServiceFactory(builder.build());
        }
    }
}
