// Stand-in for the ad service's listener (the ad SDK is not built here): the stand-in
// InterstitialAd never loads an ad, so nothing calls onAdLoaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
