package unnamed;

import android.os.Bundle;

/**
 * Asks the home page to open a panel (by target, with its extras).
 */
public class GoPanelEvent {
    private final String panelTarget;
    private final Bundle panelExtra;

    public GoPanelEvent(String panelTarget, Bundle panelExtra) {
        this.panelTarget = panelTarget;
        this.panelExtra = panelExtra;
    }

    public String getPanelTarget() {
        return panelTarget;
    }

    public Bundle getPanelExtra() {
        return panelExtra;
    }
}
