package com.belravel.common.android;

/**
 * The build flags of the framework library.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
