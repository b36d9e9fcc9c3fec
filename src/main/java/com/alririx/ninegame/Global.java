/*
 * Holds state shared across screens: the application instance keeps bm1, bm2 and a rotation value,
 * while ad-unit ids, app links and bm3 are static fields.
 */
package com.alririx.ninegame;

import android.app.Application;
import android.graphics.Bitmap;

public class Global extends Application {
    /**
     * FullScreenViewActivity reads these as the background and the centred overlay.
     */
    private Bitmap bm1, bm2;
    /**
     * Stays 0 until setRotaiton is called.
     */
    private int rotaiton = 0;
    public static boolean isAdVisible = true;
    public static String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static String INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String MORE_APP_LINK;
    public static String RATE_APP_LINK;
    /**
     * Static, so getBm3 and setBm3 act on one value for the whole process, unlike bm1 and bm2.
     */
    public static Bitmap bm3;
    public static String UC_BANNER = "YOUR_UC_BANNER_ID";
    public static String UC_BANNER1 = "YOUR_UC_BANNER1_ID";
    public static String UC_INT = "YOUR_UC_INTERSTITIAL_ID";

    public  Bitmap getBm3() {
        return bm3;
    }

    public  void setBm3(Bitmap bm) {
        bm3=bm;
    }
    public int getRotaiton() {
        return rotaiton;
    }

    public void setRotaiton(int rotaiton) {
        this.rotaiton = rotaiton;
    }

    public Bitmap getBm2() {
        return bm2;
    }

    public void setBm2(Bitmap bm2) {
        this.bm2 = bm2;
    }

    public Bitmap getBm1() {
        return bm1;
    }

    public void setBm1(Bitmap bm1) {
        this.bm1 = bm1;
    }
}
