/*
 * Runs one background job at a time on the AdvancedAsyncTask thread pool and relays its lifecycle
 * to an optional listener. Subclasses implement onBackground. execute wraps it in a task whose
 * pre-execute, progress and post-execute hooks call onStart, onProgress and onFinish here, and
 * these forward to the listener. Starting a new run cancels the one in flight, and the asyncTask
 * field tracks only the latest task.
 */
package com.cytavio.audioeditor.mp3editor.musiceditor.base.source;

import com.cytavio.audioeditor.mp3editor.musiceditor.common.CommonException;

import net.sjava.advancedasynctask.AdvancedAsyncTask;
import net.sjava.advancedasynctask.AdvancedAsyncTaskStatus;

public abstract class AsyncSource<P, R> {

    public abstract R onBackground(P... params);

    private AsyncSourceListener<R> asyncSourceListener;
    private AdvancedAsyncTask<P, Integer, R> asyncTask;

    /**
     * Cancels any running task first, so the field never holds two. If building or submitting the
     * task throws, the listener gets onError and the exception goes to CommonException.
     */
    public void execute(P... params) {
        try {
            cancel();

            AdvancedAsyncTask<P, Integer, R> task = new AdvancedAsyncTask<P, Integer, R>() {
                @Override
                public void onPreExecute() {
                    AsyncSource.this.onStart();
                }

                @Override
                public R doInBackground(P... params) {
                    return AsyncSource.this.onBackground(params);
                }

                @Override
                public void onProgressUpdate(Integer... values) {
                    AsyncSource.this.onProgress(values);
                }

                @Override
                public void onPostExecute(R result) {
                    AsyncSource.this.onFinish(result);
                }
            };

            // Stored before submission so that a cancel or isFinished call during the run sees
            // this task.
            asyncTask = task;

            task.executeOnExecutor(AdvancedAsyncTask.getThreadPoolExecutor(), params);
        } catch (Exception e) {
            onError();
            CommonException.crash(e);
        }
    }

    /**
     * Interrupts the tracked task and clears the field, so a later isFinished returns true; a
     * second call finds null and does nothing.
     */
    public void cancel() {
        try {
            AdvancedAsyncTask<P, Integer, R> task = asyncTask;

            if (task != null) {
                task.cancel(true);
                asyncTask = null;
            }
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }

    /**
     * True when no task is tracked or the tracked one has reached FINISHED; a finished task stays
     * in the field until the next execute or cancel.
     */
    public boolean isFinished() {
        return asyncTask == null || AdvancedAsyncTaskStatus.FINISHED == asyncTask.getStatus();
    }

    public void onStart() {
        AsyncSourceListener<R> asyncSourceListener = this.asyncSourceListener;

        if (asyncSourceListener != null) {
            asyncSourceListener.onStart();
        }
    }

    /**
     * Forwards only the first value, so publishing (40, 80) reports 40; null or empty arrays are
     * dropped.
     */
    public void onProgress(Integer... progresses) {
        try {
            AsyncSourceListener<R> asyncSourceListener = this.asyncSourceListener;

            if (asyncSourceListener != null && progresses != null && progresses.length > 0) {
                asyncSourceListener.onProgress(progresses[0]);
            }
        } catch (Exception e) {
            CommonException.crash(e);
        }
    }

    public void onFinish(R r) {
        AsyncSourceListener<R> asyncSourceListener = this.asyncSourceListener;

        if (asyncSourceListener != null) {
            asyncSourceListener.onFinish(r);
        }
    }

    public void onError() {
        AsyncSourceListener<R> asyncSourceListener = this.asyncSourceListener;

        if (asyncSourceListener != null) {
            asyncSourceListener.onError();
        }
    }

    public void setAsyncSourceListener(AsyncSourceListener<R> asyncSourceListener) {
        this.asyncSourceListener = asyncSourceListener;
    }

    public static abstract class AsyncSourceListener<R> {

        public void onStart() {
        }

        public void onProgress(int progress) {
        }

        public void onFinish(R r) {
        }

        public void onError() {
        }
    }
}
