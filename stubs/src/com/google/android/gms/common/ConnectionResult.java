// Stand-in for the Google Play services ConnectionResult, not the library.
package com.google.android.gms.common;

public class ConnectionResult {
}
