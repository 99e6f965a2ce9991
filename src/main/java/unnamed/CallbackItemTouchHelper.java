package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Exposes the callback that the ItemTouchHelper base class keeps in mCallback.
 */
public class CallbackItemTouchHelper extends ItemTouchHelper {
    public CallbackItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public ItemTouchHelper.Callback getCallback() {
        return this.mCallback;
    }
}
