// Stand-in for the ad service's full-screen ad (the ad service can't be had here): show() only
// logs that an ad would be shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial ad stand-in shown");
    }
}
