// Stand-in for the app cloud's Scene APIs (not part of the first commit).
package standin.cloud.apis;

public final class SceneApis {
    private SceneApis() {
    }

    public static void register() {
    }
}
