// Stand-in for Retrofit under the minified names the zh SDK's BaseRequest calls: w93 = Retrofit
// (b() its builder; builder b = addConverterFactory, a = addCallAdapterFactory, c = baseUrl, g = client,
// e = build; d = create). The zh SDK's services carry its minified annotations (na3 = @POST, ab3 =
// @Query, bb3 = @Body, ra3 = @HeaderMap), which the real Retrofit does not read, so this stand-in serves
// them itself: d(service) answers each interface method with an Observable that, when subscribed,
// sends the request through the given OkHttpClient to baseUrl + the method's path and parses the JSON
// answer with Gson into the Observable's type (the converter and call adapter given are not used).
package unnamed;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class w93 {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    final String baseUrl;
    final OkHttpClient client;
    final Gson gson = new Gson();

    w93(String baseUrl, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client == null ? new OkHttpClient() : client;
    }

    public static Builder b() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T d(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                final Request request = request(method, args == null ? new Object[0] : args);
                final Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                return Observable.fromCallable(() -> {
                    try (Response response = client.newCall(request).execute()) {
                        String body = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        return gson.fromJson(body, type);
                    }
                });
            }
        });
    }

    Request request(Method method, Object[] args) {
        String verb = "GET";
        String path = "";
        Request.Builder builder = new Request.Builder();
        for (Annotation a : method.getAnnotations()) {
            if (a instanceof na3) {
                verb = "POST";
                path = ((na3) a).value();
            }
        }
        RequestBody body = null;
        Annotation[][] params = method.getParameterAnnotations();
        java.util.List<String[]> queries = new java.util.ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Object arg = args[i];
            for (Annotation a : params[i]) {
                if (a instanceof ab3) {
                    if (arg != null) {
                        queries.add(new String[]{((ab3) a).value(), String.valueOf(arg)});
                    }
                } else if (a instanceof bb3) {
                    body = arg instanceof RequestBody ? (RequestBody) arg : RequestBody.create(JSON, gson.toJson(arg));
                } else if (a instanceof ra3 && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        builder.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            }
        }
        HttpUrl.Builder ub = HttpUrl.parse(baseUrl).resolve(path).newBuilder();
        for (String[] q : queries) {
            ub.addQueryParameter(q[0], q[1]);
        }
        if (body == null && "POST".equals(verb)) {
            body = RequestBody.create(JSON, "");
        }
        return builder.url(ub.build()).method(verb, body).build();
    }

    public static final class Builder {
        String baseUrl;
        OkHttpClient client;

        public Builder b(Object converterFactory) {
            return this;
        }

        public Builder a(Object callAdapterFactory) {
            return this;
        }

        public Builder c(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder g(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public w93 e() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new w93(baseUrl, client);
        }
    }
}
