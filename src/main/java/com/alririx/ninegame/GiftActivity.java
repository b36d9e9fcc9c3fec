package com.alririx.ninegame;

import android.app.Activity;

/**
 * Screen opened from the Gift item of FullScreenViewActivity's action bar.
 */
public class GiftActivity extends Activity {
}
