package com.tcs.mobile.fretado;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
