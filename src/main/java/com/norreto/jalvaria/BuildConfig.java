package com.norreto.jalvaria;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
