// Stand-in for the Google Play services tasks OnCompleteListener, not the library.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
