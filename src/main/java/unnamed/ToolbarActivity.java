package unnamed;

/** A screen with the app's title bar (the toolbar of BaseActivity2). */
public abstract class ToolbarActivity extends BaseActivity2 {
}
