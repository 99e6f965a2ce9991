// Stand-in for AMap's internal error log under the name unnamed.ErrorReporter that unnamed.ProtocolRequestHandler
// uses (not served): the error, with the class and step it came from, goes to Android's log (nothing is uploaded).
package unnamed;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error, String className, String step) {
        Log.w("ErrorReporter", className + " " + step, error);
    }
}
