// Stand-in for the Facebook Audience Network library's AdSettings, not the library.
package com.facebook.ads;

public class AdSettings {

    // Test devices matter only to an ad service, and there is none here.
    public static void addTestDevice(String deviceHash) {
    }
}
