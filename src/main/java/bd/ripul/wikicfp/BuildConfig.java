package bd.ripul.wikicfp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
