package lorrebex.inchats.com;

public final class BuildConfig {
    public static final String APPLICATION_ID = "lorrebex.inchats.com";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String OAK = "YOUR_OAK";
    public static final int VERSION_CODE = 240926001;
    public static final String VERSION_NAME = "3.9.8";
}
