package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** The scene grids' item animator: cards change in place without a cross-fade. */
public class SceneItemAnimator extends DefaultItemAnimator {
    public SceneItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
