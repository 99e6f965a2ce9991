// Helpers of the cloud-SDK stand-ins (not in the first commit): deliver SDK callbacks on the main looper.
package standin.cloud.sdk;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import standin.cloud.Cloud;

public final class Calls {
    private Calls() {
    }

    public static void ok(final IResultCallback cb) {
        if (cb != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    public static void fail(final IResultCallback cb, final String code, final String msg) {
        if (cb != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, msg);
                }
            });
        }
    }

    public static <T> void data(final ITuyaDataCallback<T> cb, final T value) {
        if (cb != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(value);
                }
            });
        }
    }

    public static void dataFail(final ITuyaDataCallback<?> cb, final String code, final String msg) {
        if (cb != null) {
            Cloud.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(code, msg);
                }
            });
        }
    }
}
