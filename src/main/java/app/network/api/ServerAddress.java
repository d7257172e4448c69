package app.network.api;

/**
 * The one setting that points every backend address the code names at another server: the system
 * property {@code kbdao.server} (for instance {@code http://127.0.0.1:8080}). Unset, the code's own
 * addresses stay.
 */
public final class ServerAddress {
    public static final String PROPERTY = "kbdao.server";

    private ServerAddress() {
    }

    /** The given address with its scheme, host and port replaced by the setting's, if it is set. */
    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }
}
