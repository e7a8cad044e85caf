package cl.seldenex.zorros;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
