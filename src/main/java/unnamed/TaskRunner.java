/*
 * submit runs a callable on the given executor and completes the returned Task with its value or
 * with the exception it threw. getResult reads a finished task, and AwaitListener lets a waiting
 * thread block on its latch until either outcome arrives.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Runs callables on an executor as Tasks.
 */
public class TaskRunner {
    public static void checkNotMainThread(String message) {
        // On a thread without a looper, myLooper is null and never equals the main looper, so the
        // check passes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static <TResult> TResult getResult(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        // A task that has not finished also reaches this line and throws with a null cause.
        throw new ExecutionException(task.getException());
    }

    public <TResult> Task<TResult> submit(Executor executor, final Callable<TResult> callable) {
        final Task<TResult> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A checked or runtime exception from call becomes the task's failure; Errors
                    // are not caught here.
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        });
        return task;
    }

    /** Opens its latch on the task's success or failure. */
    public static final class AwaitListener<T> implements Task.OnSuccessListener<T>, Task.OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(T result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }
    }
}
