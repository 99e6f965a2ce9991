// Stand-in for Retrofit 2 (retrofit2.Retrofit with the Gson converter and the RxJava 2 call adapter),
// which the first commit uses through names re-homed into the package unnamed (Retrofit,
// GsonConverterFactory, RxJava2CallAdapterFactory, the annotations GET/POST/PUT/DELETE/Headers/Query/
// Body/Url, and the zh SDK's minified w93/ga3/fa3/na3/ra3/bb3/ab3). create(service) answers each
// interface method with an Observable that, when subscribed, sends the request through the given
// OkHttpClient to baseUrl + the method's path and parses the JSON answer with Gson into the
// Observable's type. Only what the callers use.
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

public class Retrofit {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    final String baseUrl;
    final OkHttpClient client;
    final Gson gson = new Gson();

    Retrofit(String baseUrl, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client == null ? new OkHttpClient() : client;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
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
            if (a instanceof GET) {
                verb = "GET";
                path = ((GET) a).value();
            } else if (a instanceof POST) {
                verb = "POST";
                path = ((POST) a).value();
            } else if (a instanceof na3) {
                verb = "POST";
                path = ((na3) a).value();
            } else if (a instanceof PUT) {
                verb = "PUT";
                path = ((PUT) a).value();
            } else if (a instanceof DELETE) {
                verb = "DELETE";
                path = ((DELETE) a).value();
            } else if (a instanceof Headers) {
                for (String h : ((Headers) a).value()) {
                    int i = h.indexOf(':');
                    builder.addHeader(h.substring(0, i).trim(), h.substring(i + 1).trim());
                }
            }
        }
        HttpUrl url = null;
        RequestBody body = null;
        Annotation[][] params = method.getParameterAnnotations();
        java.util.List<String[]> queries = new java.util.ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Object arg = args[i];
            for (Annotation a : params[i]) {
                if (a instanceof Url) {
                    url = HttpUrl.parse(String.valueOf(arg));
                } else if (a instanceof Query || a instanceof ab3) {
                    if (arg != null) {
                        queries.add(new String[]{a instanceof Query ? ((Query) a).value() : ((ab3) a).value(), String.valueOf(arg)});
                    }
                } else if (a instanceof Body || a instanceof bb3) {
                    body = arg instanceof RequestBody ? (RequestBody) arg : RequestBody.create(JSON, gson.toJson(arg));
                } else if (a instanceof ra3 && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        builder.addHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            }
        }
        if (url == null) {
            url = HttpUrl.parse(baseUrl).resolve(path);
        }
        HttpUrl.Builder ub = url.newBuilder();
        for (String[] q : queries) {
            ub.addQueryParameter(q[0], q[1]);
        }
        if (body == null && ("POST".equals(verb) || "PUT".equals(verb))) {
            body = RequestBody.create(JSON, "");
        }
        return builder.url(ub.build()).method(verb, body).build();
    }

    public static class Builder {
        String baseUrl;
        OkHttpClient client;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addConverterFactory(Object factory) {
            return this;
        }

        public Builder addCallAdapterFactory(Object factory) {
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new Retrofit(baseUrl, client);
        }
    }
}
