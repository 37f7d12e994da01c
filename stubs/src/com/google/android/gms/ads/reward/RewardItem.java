// Stand-in for the Google Mobile Ads library's RewardItem, not the library.
// The reward a watched video grants; the app reads nothing from it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
