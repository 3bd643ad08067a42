/*
 * Adapts an OnCompleteListener to the completion-handler interface by handing each completion to
 * the executor as a CompletionRunnable. The lock and listener fields are package-visible because
 * that runnable rechecks the listener under this same lock when it runs.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

final class ExecutorOnCompleteListener<TResult> implements TaskCompletionHandler<TResult> {
    private final Executor executor;
    OnCompleteListener<TResult> listener;
    final Object lock = new Object();

    public ExecutorOnCompleteListener(Executor executor,
            OnCompleteListener<TResult> onCompleteListener) {
        this.executor = executor;
        listener = onCompleteListener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompletionRunnable(this, task));
    }
}
