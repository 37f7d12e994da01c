// Stand-in for the Facebook Audience Network library's Ad, not the library.
package com.facebook.ads;

public interface Ad {

    void destroy();
}
