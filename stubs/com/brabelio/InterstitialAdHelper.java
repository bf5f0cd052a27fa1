/*
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows no ad and allows
 * every action.
 */
package com.brabelio;

import android.app.Activity;
import android.view.View;

public class InterstitialAdHelper {
    public static void InitAds(View mainAppView, Activity mainActivity) {
    }

    public static boolean IsActionAllowed() {
        return true;
    }

    public static void ShowAd() {
    }
}
