/*
 * Holds a one-time outcome, either a result or an exception, and notifies registered listeners
 * through a ListenerQueue once that outcome is set. The state fields are read and written under
 * the task's own lock, while dispatch runs after the lock is released so listener code never
 * executes inside it. Completion happens once: setResult and setException fail the precondition on
 * a second call, while trySetException returns false instead.
 */
package com.google.android.gms.tasks;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

final class TaskImpl<TResult> extends Task<TResult> {
    private boolean isCompleted;
    private Exception exception;
    private TResult result;
    private final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();
    private final Object lock = new Object();

    private final void checkNotComplete() {
        Preconditions.checkState(!isCompleted, "Task is already complete");
    }

    private final void dispatchIfCompleted() {
        synchronized (lock) {
            if (!isCompleted) {
                return;
            }
        }
        listenerQueue.dispatch(this);
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return isCompleted;
        }
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor,
            OnCompleteListener<TResult> onCompleteListener) {
        listenerQueue.enqueue(new ExecutorOnCompleteListener<>(executor, onCompleteListener));
        // Dispatches at once when already complete, so a listener added after completion still
        // fires; before completion, the later set call dispatches it.
        dispatchIfCompleted();
        return this;
    }

    public final void setException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            isCompleted = true;
            this.exception = exception;
        }
        // Runs after the synchronized block so listeners never execute while this task's lock is
        // held.
        listenerQueue.dispatch(this);
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            checkNotComplete();
            isCompleted = true;
            this.result = result;
        }
        listenerQueue.dispatch(this);
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            if (isCompleted) {
                return false;
            }
            isCompleted = true;
            this.exception = exception;
        }
        listenerQueue.dispatch(this);
        return true;
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
