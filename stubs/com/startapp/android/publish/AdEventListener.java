// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here; only the members the app calls.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
