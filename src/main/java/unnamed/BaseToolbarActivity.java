package unnamed;

/**
 * A screen with the app's own toolbar (title, back icon, right actions): the base screen of pages
 * such as web pages and logs.
 */
public abstract class BaseToolbarActivity extends BaseActivity2 {
}
