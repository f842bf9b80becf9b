/*
 * Shared flags, timeouts, exception message keys and result codes for the network helpers.
 */
package network.connect.helper;

public class ServiceConfig {
    /**
     * Not final, so it can change at runtime; WriteLog reads it on each call.
     */
    public static boolean DEBUG = true;

    public static final int CONNECT_TIME_OUT = 60;
    public static final int READ_TIME_OUT = 60;

    public static final String TIMEOUT_EXCEPTION = "TIMEOUT";
    public static final String SSL_CERTIFICATE_EXCEPTION = "SSL_CERTIFICATE";
    public static final String TOKEN_EXPIRE_EXCEPTION = "TOKEN_EXPIRE";

    /**
     * Integer codes serve CheckResult.checkSuccess(int); the string codes below serve the String
     * overload.
     */
    public static final int TOKEN_INVALID = -4;
    public static final int RESULT_SUCCESS = 1;

    public static final String RETURN_SUCCESS = "000";
    public static final String RETURN_SUCCESS_DISTANCE_OUTSIDE_RADIUS = "-001";
    public static final String RETURN_TOKEN_INVALID = "9001";
}
