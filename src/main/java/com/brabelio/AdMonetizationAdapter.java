/*
 * Monetization adapter that hands action gating and registration to the interstitial ad helper
 * unless ads are disabled.
 */
package com.brabelio;

import android.app.Activity;
import android.view.View;

class AdMonetizationAdapter extends MonetizationAdapter {
    /**
     * When true, ads are never initialised or shown, and IsActionAllowed returns true.
     */
    private static boolean sDisableAds = false;

    protected AdMonetizationAdapter(View mainAppView, Activity mainActivity) {
        if (!sDisableAds) {
            InterstitialAdHelper.InitAds(mainAppView, mainActivity);
        }
    }

    @Override
    boolean IsActionAllowed() {
        if (!sDisableAds) {
            return InterstitialAdHelper.IsActionAllowed();
        }
        return true;
    }

    @Override
    void RegisterAction() {
        if (!sDisableAds) {
            InterstitialAdHelper.ShowAd();
        }
    }
}
