// Stand-in for the Firebase Realtime Database library's error, not the library.
package dontopen;

public class afe {
}
