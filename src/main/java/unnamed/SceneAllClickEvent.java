package unnamed;

/** Event-bus notice: "all scenes" was tapped on the home page's scene strip. */
public class SceneAllClickEvent {
}
