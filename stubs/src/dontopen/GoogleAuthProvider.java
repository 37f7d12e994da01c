// Stand-in for the Firebase Auth library's GoogleAuthProvider, not the library.
package dontopen;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
