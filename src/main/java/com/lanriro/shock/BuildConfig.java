package com.lanriro.shock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
