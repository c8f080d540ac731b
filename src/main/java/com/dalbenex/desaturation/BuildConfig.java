package com.dalbenex.desaturation;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
