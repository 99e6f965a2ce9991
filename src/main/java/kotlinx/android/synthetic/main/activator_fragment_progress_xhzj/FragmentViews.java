package kotlinx.android.synthetic.main.activator_fragment_progress_xhzj;

import android.view.View;

import androidx.fragment.app.Fragment;

/** A view of the fragment's layout by id; null once the fragment has no view (as synthetic views are). */
final class FragmentViews {
    private FragmentViews() {
    }

    static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
