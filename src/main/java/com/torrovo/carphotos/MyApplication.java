/*
 * Holds app-wide state: a static instance set when the process starts, the default Realm
 * configuration, the default SharedPreferences and three flags read from them at startup. Other
 * classes reach it through getInstance. The flag setters write straight back to preferences, and
 * showIntersititialAd loads a full-screen ad and shows it when ads are on.
 */
package com.torrovo.carphotos;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {
    private static MyApplication instance = null;
    private SharedPreferences sharedPreferences;
    private boolean isFirstLaunch;
    private boolean userPurchased;
    private boolean isAdsEnabled;
    private InterstitialAd mInterstitialAd;
    public MyApplication() {
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Realm must be initialised before the default configuration is set and before any
        // Realm.getDefaultInstance call, such as those in RVAdapter.
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().
                build();
        Realm.setDefaultConfiguration(realmConfiguration);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Reads true when the key is absent. The stored value is set to false at once, but the
        // field stays true for the rest of this process, so isFirstLaunch() reports the first run
        // until a restart.
        isFirstLaunch = sharedPreferences.getBoolean("IsFirstLaunch", true);
        if (isFirstLaunch) {
            sharedPreferences.edit().putBoolean("IsFirstLaunch", false).apply();
        }
        userPurchased = sharedPreferences.getBoolean("isPurchased", false);
        isAdsEnabled = sharedPreferences.getBoolean("isAdsEnabled", true);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public boolean isAdsEnabled() {
        return isAdsEnabled;
    }

    @SuppressLint("ApplySharedPref")
    public void setAdsEnabled(boolean adsEnabled) {
        isAdsEnabled = adsEnabled;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isAdsEnabled", adsEnabled);
        // commit writes synchronously, unlike apply, so the value is stored when the method
        // returns; SuppressLint silences the lint warning about that choice.
        editor.commit();
    }

    public boolean isUserPurchased() {
        return userPurchased;
    }

    @SuppressLint("ApplySharedPref")
    public void setUserPurchased(boolean userPurchased) {
        this.userPurchased = userPurchased;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isPurchased", userPurchased);
        editor.commit();
    }

    /*Display an Intersititial Ad if the isAdsEnabled is true*/
    void showIntersititialAd(Context context) {
        if (isAdsEnabled) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the ad as soon as it finishes loading; if loading fails, nothing is
                    // shown.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    }
}
