// Stand-in for the app cloud's User APIs (not part of the first commit).
package standin.cloud.apis;

public final class UserApis {
    private UserApis() {
    }

    public static void register() {
    }
}
