/*
 * The executor is static, so tasks from every TaskRunner run one after another in the order they
 * were submitted. A callable's result or exception reaches onSuccess or onError through the main
 * looper, so neither runs until that looper processes its queue. A runnable's exception is only
 * printed.
 */
package app.core.module.reader.page;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on a background thread, one task at a time, and reports on the main thread. */
public class TaskRunner {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void execute(AsyncCallable<T> callable) {
        executor.execute(() -> {
            try {
                T result = callable.call();
                // Exceptions thrown inside onSuccess occur on the main thread, outside this try.
                mainHandler.post(() -> callable.onSuccess(result));
            } catch (Exception e) {
                mainHandler.post(() -> callable.onError(e));
            }
        });
    }

    public void execute(AsyncRunnable runnable) {
        executor.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public interface AsyncCallable<T> {
        T call() throws Exception;
        void onSuccess(T data);
        void onError(Throwable t);
    }

    public interface AsyncRunnable {
        void run() throws Exception;
    }
}
