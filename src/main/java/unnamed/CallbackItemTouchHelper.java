/*
 * ItemTouchHelper that also keeps the callback it was built with, so callers can read it back
 * through getCallback.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;

public class CallbackItemTouchHelper extends ItemTouchHelper {
    private final ItemTouchHelper.Callback mCallback;
    public CallbackItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
        this.mCallback = callback;
    }

    public ItemTouchHelper.Callback getCallback() {
        return this.mCallback;
    }
}
