package com.cyretec.alegra.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
