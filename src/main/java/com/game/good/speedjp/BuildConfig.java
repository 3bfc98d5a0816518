package com.game.good.speedjp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
