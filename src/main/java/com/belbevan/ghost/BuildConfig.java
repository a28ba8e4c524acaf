package com.belbevan.ghost;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
