package unnamed;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List differences (RecyclerView's DiffUtil under the app's own names).
 */
public final class DataLoader {
    private DataLoader() {
    }

    public abstract static class Callback extends DiffUtil.Callback {
    }

    public static final class DiffResult {
        private final DiffUtil.DiffResult mResult;

        DiffResult(DiffUtil.DiffResult result) {
            mResult = result;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter<?> adapter) {
            mResult.dispatchUpdatesTo(adapter);
        }
    }

    public static DiffResult calculateDiff(Callback callback) {
        return new DiffResult(DiffUtil.calculateDiff(callback));
    }

    /** The callback a background load (AsyncConfig) hands its result to. */
    public interface Callback2<T> {
    }
}
