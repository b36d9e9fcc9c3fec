package com.alririx.ninegame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
