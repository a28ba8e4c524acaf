package com.pelmenex.x.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.PauseableThread;

/**
 * Lightweight thread pool implementation for setting up tasks that needs to be run on separate thread.
 * In order to work, it utilizes single dedicated thread that is started on first task used.
 * When all tasks are done, the thread is paused to reduce cpu usage.
 */
public class ThreadPool implements Disposable {

    /**
     * PauseableThread calls this runnable repeatedly until paused or stopped, so each call is one
     * pass over the tasks.
     */
    private final Runnable runRunOnThread = new Runnable() {
        @Override
        public void run() {
            runOnThread();
        }
    };
    private final PauseableThread thread = new PauseableThread(runRunOnThread);
    private final Array<ThreadTask> tasks = new Array<ThreadTask>();
    /**
     * A Thread can be started only once; this flag guards thread.start().
     */
    private boolean started;

    /**
     * This method should be used for setting up thread tasks that will run on dedicated thread.
     * Objects used inside the threadTask should be safe to use from more than one thread.
     *
     * @param threadTask task that will be performed on thread
     */
    public synchronized void postTask(ThreadTask threadTask) {
        if (!started) {
            tasks.add(threadTask);
            thread.start();
            started = true;
        } else {
            tasks.add(threadTask);
            if (thread.isPaused())
                thread.onResume();
        }
    }

    /**
     * Method used for posting callbacks in rendering thread.
     * In this thread standard LibGDX routine can be used.
     *
     * @param callback callback to be performed in rendering thread
     */
    @SuppressWarnings("WeakerAccess")
    public void postCallback(Runnable callback) {
        // Runs the callback on the rendering thread at the start of a later frame.
        Gdx.app.postRunnable(callback);
    }

    @Override
    public void dispose() {
        synchronized (this) {
            for (ThreadTask task : tasks)
                task.cancel();
            tasks.clear();
        }

        // Called after the lock is released, so a pass in runOnThread can still take it.
        thread.stopThread();
    }

    // Holds the lock only around the tasks array, so that a task can be posted while another performs
    private void runOnThread() {
        // n is read at the start of the pass; tasks posted meanwhile wait for the next pass.
        for (int i = 0, n = tasks.size; i < n; ++i) {
            final ThreadTask task;
            synchronized (this) {
                if (i >= tasks.size)
                    break; // dispose() cleared the tasks
                task = tasks.get(i);
            }
            if (task.perform(this)) {
                synchronized (this) {
                    // Removed by identity; --i and --n keep the index on the task that shifted
                    // into this slot.
                    tasks.removeValue(task, true);
                }
                --i;
                --n;
            }
        }
        // Checked under the same lock as postTask, so a task posted meanwhile either keeps the
        // thread running or resumes it. A task returning false keeps the thread looping without a
        // pause.
        synchronized (this) {
            if (tasks.size == 0)
                thread.onPause();
        }
    }

    /**
     * Task class used to define thread task.
     * Depends on use case, among thread task definitions callback call can be made.
     */
    @SuppressWarnings("WeakerAccess")
    public static abstract class ThreadTask {
        /**
         * This method is invoked in order to perform some action in the thread.
         * There are no limitations about thread besides that it is out of rendering thread.
         *
         * @param threadPool used to refer calling thread pool
         * @return true if task finished and should be released, otherwise false
         */
        protected abstract boolean perform(ThreadPool threadPool);

        /**
         * This method is used to perform some action if task is cancelled.
         */
        public void cancel() {

        }
    }
}
