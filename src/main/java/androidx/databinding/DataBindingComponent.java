package androidx.databinding;

/**
 * The app's binding component (what the data-binding compiler writes for an app): the keep-alive
 * module's binding adapters are static, so it carries nothing.
 */
public interface DataBindingComponent {
}
