// Stand-in for the Firebase Auth library, not the library. Nobody is signed in until
// signInWithCredential gets a Google credential; signOut() ends it (tests use it to start signed out).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // A new listener is told the current state at once.
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    // The credential's id token holds the account's claims; that account becomes the user.
    public Task<Object> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(credential.getIdToken());
            String email = claims.getString("email");
            setCurrentUser(new FirebaseUser(email, email, claims.optString("name", null)));
            return new Task<>(null);
        } catch (JSONException e) {
            return new Task<>(e);
        }
    }

    public void signOut() {
        setCurrentUser(null);
    }

    private void setCurrentUser(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
