/*
 * Stand-in for Google Mobile Ads' InterstitialAd, an ad service that is not served here: loadAd
 * completes on the main thread, so the listener's onAdLoaded runs, and show displays nothing but
 * logs that it was called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("InterstitialAd", "loadAd " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show " + adUnitId);
    }
}
