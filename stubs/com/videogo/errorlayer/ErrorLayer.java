// Stand-in for the vendor camera SDK's (com.videogo, not served) error table: a module's result code as the
// error the app reports (here the code itself, with the module in its description).
package com.videogo.errorlayer;

public final class ErrorLayer {
    private ErrorLayer() {
    }

    public static ErrorInfo getErrorLayer(int module, int code) {
        return new ErrorInfo(code, "module " + module + " error " + code);
    }
}
