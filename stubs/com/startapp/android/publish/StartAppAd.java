// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here; only the members the app calls.
// It reaches no network and shows nothing: every load succeeds at once and every show is displayed
// and hidden at once, so the app's ad code runs through.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
    private final Ad ad = new Ad();

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String devId, String appId) {
    }

    public static void showSlider(Activity activity) {
    }

    public void loadAd(AdEventListener listener) {
        listener.onReceiveAd(ad);
    }

    public void showAd(AdDisplayListener listener) {
        listener.adDisplayed(ad);
        listener.adHidden(ad);
    }

    public void onBackPressed() {
    }
}
