/*
 * Task helpers: await blocks a non-UI thread until the task completes, and callTask runs a
 * Callable on the default executor and returns its Task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class TaskUtils {
    public static TaskRunner taskRunner = new TaskRunner();

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        TaskRunner.checkNotMainThread("await must not be called on the UI thread");
        // Finished tasks return at once; otherwise the thread waits on the listener's latch after
        // registering it for success and failure.
        if (task.isComplete()) {
            return TaskRunner.getResult(task);
        }
        TaskRunner.AwaitListener listener = new TaskRunner.AwaitListener<>();
        task.addOnFailureListener(listener);
        task.addOnSuccessListener(listener);
        listener.latch.await();
        return TaskRunner.getResult(task);
    }

    public static <TResult> Task<TResult> callTask(Callable<TResult> callable) {
        return taskRunner.submit(ExecutorProvider.defaultExecutor(), callable);
    }
}
