// Stand-in for the mimemex SDK's com.mimemex.iot.retrofit.response.ResponseTransformer (not in the
// first commit): unwraps a cloud answer: code 100 gives its result, any other code fails the stream
// with the answer's code and description. The SDK's answers without a result are typed Void: for them
// the stream carries one Void item, so the callers' success branch runs.
package com.mimemex.iot.retrofit.response;

import com.mimemex.iot.retrofit.MimemexHttpResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public final class ResponseTransformer {
    private ResponseTransformer() {
    }

    public static <T> ObservableTransformer<MimemexHttpResponse<T>, T> handleResult() {
        return upstream -> upstream.flatMap(response -> {
            if (response.getCode() != 100) {
                return Observable.<T>error(new IllegalStateException(response.getCode() + " " + response.getDesc()));
            }
            return Observable.just(response.getResult() == null ? ResponseTransformer.<T>noResult() : response.getResult());
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T noResult() throws Exception {
        java.lang.reflect.Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (T) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Void.class);
    }
}
