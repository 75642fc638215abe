package com.galdetix.beisbol.total.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
