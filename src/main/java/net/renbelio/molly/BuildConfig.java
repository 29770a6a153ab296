package net.renbelio.molly;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
