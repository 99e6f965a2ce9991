/*
 * Holds one outcome, set by setResult or setException from this package. Before completion, added
 * listeners wait in two lists, and completion runs the matching list on the completing thread.
 * After completion, a listener runs at once on the adding thread, but only if it fits the outcome.
 * A success listener on a failed task, or a failure listener on a successful one, is never called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of work that finishes later: success with a result or failure with an exception.
 * Listeners added after completion are called at once.
 */
public class Task<TResult> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        // A task completed with a null exception counts as successful even when its result is
        // null.
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        synchronized (this) {
            // Completion is checked under the lock, so a listener is either queued before
            // completion or run directly.
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    void setResult(TResult value) {
        synchronized (this) {
            complete = true;
            result = value;
        }
        // Listeners are called after the lock is released, so a listener can call the task's
        // synchronized getters without waiting.
        for (OnSuccessListener<? super TResult> l : successListeners) {
            l.onSuccess(value);
        }
    }

    void setException(Exception e) {
        synchronized (this) {
            complete = true;
            exception = e;
        }
        for (OnFailureListener l : failureListeners) {
            l.onFailure(e);
        }
    }
}
