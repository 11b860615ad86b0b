package app;

/**
 * Values worked out once at app start and sent with every request.
 */
public final class AppConfig {
    /**
     * Screen-density bucket, 1 (mdpi or lower) to 5 (above xxhdpi), set by BrateriaApp.onCreate
     * and sent as data[density].
     */
    public static int density;
}
