// Stand-in for the Facebook Audience Network library's AdSize, not the library.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
