// Stand-in for the Google Play services Task, not the library.
// Tasks here are complete when handed out, so a listener is told at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final Exception exception;

    // A null exception means the task succeeded.
    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
