/*
 * Callback type handed, with an executor, to Task.addOnCompleteListener in TaskTest.
 */
package com.google.android.gms.tasks;

/**
 * Called once a task completes, with a result or an error.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
