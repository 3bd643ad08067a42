/*
 * Package-private callback with the same shape as OnCompleteListener.
 */
package com.google.android.gms.tasks;

/**
 * A handler queued in ListenerQueue until its task completes.
 */
interface TaskCompletionHandler<TResult> {
    void onComplete(Task<TResult> task);
}
