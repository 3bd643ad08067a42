package com.google.android.gms.tasks;

/**
 * Producer side of a task. It owns the single TaskImpl and hands it out only as a Task.
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    /**
     * Sets the error that should be associated with the task.
     *
     * <p>Any current or future listeners will be notified.
     *
     * @param exception the error to be set
     */
    public void setException(Exception exception) {
        // Throws if the task is already complete; trySetException returns false instead.
        task.setException(exception);
    }


    /**
     * Sets the result of a successful task.
     *
     * <p>Any current or future listeners will be notified.
     *
     * @param result the result to be set, which may be null
     */
    public void setResult(TResult result) {
        // Throws when the task has already been completed by a result or an exception.
        task.setResult(result);
    }

    /**
     * Attempts to set an error that should be associated with the task.
     *
     * <p>If the task is complete already, this method has no effect.
     *
     * @param exception the error to be set
     * @return true if the operation succeeded.
     */
    public boolean trySetException(Exception exception) {
        return task.trySetException(exception);
    }

    public Task<TResult> getTask() {
        return task;
    }
}
