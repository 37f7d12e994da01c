// Stand-in for the Firebase Realtime Database library's error, not the library.
package com.google.firebase.database;

public class DatabaseError {
}
