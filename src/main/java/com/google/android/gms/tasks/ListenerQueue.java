/*
 * Holds completion handlers added by a task and runs them when the task calls dispatch; handlers
 * enqueued while a dispatch is running are picked up by the same loop.
 */
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class ListenerQueue<TResult> {
    private boolean isDispatching;
    private Queue<TaskCompletionHandler<TResult>> pendingListeners;
    private final Object lock = new Object();

    public final void enqueue(TaskCompletionHandler<TResult> completionHandler) {
        synchronized (lock) {
            if (pendingListeners == null) {
                pendingListeners = new ArrayDeque<>();
            }
            pendingListeners.add(completionHandler);
        }
    }

    public final void dispatch(Task<TResult> returnedTask) {
        synchronized (lock) {
            // Returns if nothing was ever enqueued or another call is already draining; that
            // caller's loop reaches handlers added meanwhile, so each handler runs once.
            if (pendingListeners == null || isDispatching) {
                return;
            }
            isDispatching = true;
        }
        // Handlers are invoked outside the lock, one at a time
        while (true) {
            TaskCompletionHandler<TResult> completionHandler;
            synchronized (lock) {
                completionHandler = pendingListeners.poll();
                if (completionHandler == null) {
                    // Clearing the flag in the same locked block as the empty check means a
                    // handler enqueued afterwards is run by its own later dispatch call.
                    isDispatching = false;
                    return;
                }
            }
            completionHandler.onComplete(returnedTask);
        }
    }
}
