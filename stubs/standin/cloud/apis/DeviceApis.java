// Stand-in for the app cloud's Device APIs (not part of the first commit).
package standin.cloud.apis;

public final class DeviceApis {
    private DeviceApis() {
    }

    public static void register() {
    }
}
