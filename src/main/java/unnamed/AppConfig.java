package unnamed;

/**
 * App-wide settings of the catalogue. The fragments replace acLink and privacyLink with the values
 * the catalogue server sends.
 */
public class AppConfig {

    /** The catalogue server that the icon URLs name. */
    public static final String DEFAULT_BASE_URL = "http://appcatalog.example/store/";

    /**
     * Base URL of the catalogue server, ending in "/". Runs and tests set it to the stand-in server
     * on 127.0.0.1 before the catalogue opens.
     */
    public static String baseUrl = DEFAULT_BASE_URL;

    /** This app's code in the catalogue, the last part of the "exit_20/" path. */
    public static String appCode = "example";

    public static String acLink = "http://example.com/ac";
    public static String privacyLink = "http://example.com/privacy";
}
