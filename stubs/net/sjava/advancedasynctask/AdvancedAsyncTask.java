/*
 * Stand-in for the advancedasynctask library, which no registry serves: a small working
 * replacement with the members AsyncSource calls. doInBackground runs on an executor;
 * onPreExecute runs on the calling thread; progress and the result are posted to the main
 * thread. A cancelled task posts nothing more.
 */
package net.sjava.advancedasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class AdvancedAsyncTask<Params, Progress, Result> {

    private static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AdvancedAsyncTaskStatus status = AdvancedAsyncTaskStatus.PENDING;
    private volatile boolean cancelled;
    private Future<?> future;

    public static ExecutorService getThreadPoolExecutor() {
        return THREAD_POOL_EXECUTOR;
    }

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AdvancedAsyncTask<Params, Progress, Result> executeOnExecutor(ExecutorService executor, final Params... params) {
        if (status != AdvancedAsyncTaskStatus.PENDING) {
            throw new IllegalStateException("A task can be executed only once");
        }
        status = AdvancedAsyncTaskStatus.RUNNING;
        onPreExecute();

        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        status = AdvancedAsyncTaskStatus.FINISHED;
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future == null || future.cancel(mayInterruptIfRunning);
    }

    public AdvancedAsyncTaskStatus getStatus() {
        return status;
    }
}
