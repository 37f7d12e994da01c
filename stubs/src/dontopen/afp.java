// Stand-in for the Firebase Realtime Database library's value listener, not the library.
package dontopen;

public interface afp {

    void onDataChange(afd dataSnapshot);

    void onCancelled(afe databaseError);
}
