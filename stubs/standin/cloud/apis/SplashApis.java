// Stand-in for the app cloud's Splash APIs (not part of the first commit).
package standin.cloud.apis;

public final class SplashApis {
    private SplashApis() {
    }

    public static void register() {
    }
}
