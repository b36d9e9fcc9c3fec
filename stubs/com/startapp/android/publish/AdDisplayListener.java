// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here; only the members the app calls.
package com.startapp.android.publish;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adDisplayed(Ad ad);
}
