package net.lornevia.hadith;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
