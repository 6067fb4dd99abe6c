/*
 * Names the configuration keys, JWT claim names and token delimiters shared by JwtUtils,
 * TokenInterceptor and AuthInterceptorConfig. The dot appears twice because String.split takes a
 * regular expression, where a bare dot would match every character.
 */
package im.qingtui.qbee.open.platform.third.token.common.constants;

public class SecurityConstants {
    /**
     * 放行的url
     */
    public static final String EXPECT_URL = "expect.urls";

    /**
     * token的秘钥
     */
    public static final String TOKEN_SECRET = "token.secret";

    /**
     * 过期时间的key
     */
    public static final String EXPIRE_TIME = "expire.time";

    /**
     * token的分隔符
     */
    public static final String TOKEN_SEPARATION = ".";

    /**
     * token的分隔符
     */
    public static final String TOKEN_SEPARATION_RPX = "[.]";


    /**
     * 过期时间
     */
    public static final String EXPIRE_TIME_KEY = "exp";
    /**
     * token过期时间响应头的key
     */
    public static final String TOKEN_EXPIRE_TIME = "token-expire-time";

    /**
     * Claim holding the employee id; JwtUtils also puts its value in front of the configured
     * secret to form the signing key.
     */
    public static final String EMPLOYEE_ID = "employeeId";

    public static final String USER_ID = "userId";

    /**
     * 当前时间
     */
    public static final String CURRENT_TIME_MILLIS = "currentTimeMillis";

}
