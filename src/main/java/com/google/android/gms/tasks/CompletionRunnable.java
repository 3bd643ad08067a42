/*
 * Hands a finished task to the wrapper's listener on the executor thread, reading the listener
 * under the wrapper's own lock so a null listener is skipped at run time.
 */
package com.google.android.gms.tasks;

final class CompletionRunnable implements Runnable {
    private ExecutorOnCompleteListener listenerHolder;
    private Task task;

    CompletionRunnable(ExecutorOnCompleteListener listenerHolder, Task task) {
        this.listenerHolder = listenerHolder;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (listenerHolder.lock) {
            if (listenerHolder.listener != null) {
                listenerHolder.listener.onComplete(task);
            }
        }
    }
}
