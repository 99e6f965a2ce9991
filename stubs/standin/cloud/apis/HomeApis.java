// Stand-in for the app cloud's Home APIs (not part of the first commit).
package standin.cloud.apis;

public final class HomeApis {
    private HomeApis() {
    }

    public static void register() {
    }
}
