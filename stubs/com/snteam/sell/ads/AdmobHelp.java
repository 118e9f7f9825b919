/*
 * Stand-in for the ad library's helper, an ad service that is not rebuilt here: it loads no ad,
 * shows nothing and calls no network.
 */
package com.snteam.sell.ads;

import android.app.Activity;

public class AdmobHelp {

    private static AdmobHelp instance;

    public static AdmobHelp getInstance() {
        if (instance == null) {
            instance = new AdmobHelp();
        }
        return instance;
    }

    public void loadBanner(Activity activity) {
    }
}
