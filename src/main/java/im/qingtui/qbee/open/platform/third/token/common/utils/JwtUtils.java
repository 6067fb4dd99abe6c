/*
 * Issues and checks HMAC-SHA256 JWTs whose signing key is the employee id claim followed by the
 * configured token secret. signByQBeeToken reads the exp from an incoming QBee token's payload and
 * shortens it to a configured number of minutes when that ends sooner. It then passes the result
 * to sign. verify first normalises the header value through dealToken and reads the employee id
 * without checking the signature, so it can rebuild the key. It then checks signature and expiry,
 * turning any failure into TOKEN_INVALID.
 */
package im.qingtui.qbee.open.platform.third.token.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.interfaces.DecodedJWT;

import im.qingtui.qbee.open.platform.third.token.common.constants.ExceptionConstants;
import im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants;
import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;
import im.qingtui.qbee.open.platform.third.token.model.dto.QBeeTokenExpDTO;
import im.qingtui.qbee.open.platfrom.base.common.utils.Base64Utils;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class JwtUtils {
    private static final Logger log = LoggerFactory.getLogger(JwtUtils.class);

    /**
     * Number of dot-separated segments that makes dealToken drop the last one.
     */
    private static final int FOUR_PART_TOKEN_LENGTH = 4;
    /**
     * Converts the configured expiry, which is given in minutes, into milliseconds.
     */
    private static final long ONE_MINUTES_MILLIS = 60 * 1000L;

    private static final long ONE_SECOND_MILLIS = 1000L;

    public static void verify(String token) {
        try {
            String finalToken = dealToken(token);

            // The key has to be derived exactly as in sign, so the employee id is read from the
            // still-unverified payload first.
            String secret =
                    getClaim(finalToken, SecurityConstants.EMPLOYEE_ID) + ConfigUtils.getValue(SecurityConstants.TOKEN_SECRET);
            Algorithm algorithm = Algorithm.HMAC256(secret);
            JWTVerifier verifier = JWT.require(algorithm).build();
            // The verifier also checks the exp claim, so expired tokens fail here too and end as
            // TOKEN_INVALID.
            verifier.verify(finalToken);
        } catch (Exception e) {
            log.error("token验证失败", e);
            throw new QbeeSSOException(ExceptionConstants.TOKEN_INVALID);
        }
    }

    public static String dealToken(String token) {
        if (StringUtils.isEmpty(token)) {
            throw new QbeeSSOException(ExceptionConstants.TOKEN_INVALID);
        }
        String finalToken = token;
        // Only the exact prefix "Bearer " with one space is removed; any other casing or spacing
        // is left in the token.
        if (token.startsWith("Bearer ")) {
            finalToken = token.substring("Bearer ".length());
        }
        // 四段式token去掉最后一段
        if (finalToken.split(SecurityConstants.TOKEN_SEPARATION_RPX).length == FOUR_PART_TOKEN_LENGTH) {
            // Example: "a.b.c.d" splits into four parts and becomes "a.b.c"; three-part tokens are
            // returned unchanged.
            finalToken = finalToken.substring(0, finalToken.lastIndexOf(SecurityConstants.TOKEN_SEPARATION));
        }
        return finalToken;
    }

    /**
     * 获取token中指定的参数
     */
    public static String getClaim(String token, String claim) {
        // Returns null when the claim is missing or the token cannot be decoded; a numeric claim
        // comes back as text. The signature is not checked here.
        try {
            DecodedJWT jwt = JWT.decode(token);
            return jwt.getClaim(claim).as(String.class);
        } catch (JWTDecodeException e) {
            log.error("获取token参数失败：", e);
            return null;
        }
    }

    /**
     * 生成jwtToken
     */
    public static String sign(String employeeId, String userId, Long currentTimeMillis, Date expireTime) {
        // Same key derivation as verify, so a token verifies only when its employee id claim
        // matches the id used here.
        String secret =
                employeeId + ConfigUtils.getValue(SecurityConstants.TOKEN_SECRET);
        Algorithm algorithm = Algorithm.HMAC256(secret);
        return JWT.create().withClaim(SecurityConstants.EMPLOYEE_ID, employeeId)
                .withClaim(SecurityConstants.USER_ID, userId)
                .withClaim(SecurityConstants.CURRENT_TIME_MILLIS, currentTimeMillis)
                .withExpiresAt(expireTime).sign(algorithm);
    }

    /**
     * QBee token生成第三方token
     *
     * @param employeeId 员工id
     * @param userId     第三方用户id
     * @param qBeeToken  QBee token，在payload中有个exp字段，字段值为过期时间的秒值时间戳
     * @return 第三方token
     */
    public static String signByQBeeToken(String employeeId, String userId, String qBeeToken) {
        // Takes the payload, which is the second dot-separated segment; a token with no dot throws
        // ArrayIndexOutOfBoundsException.
        String qBeeTokenClaim = qBeeToken.split(SecurityConstants.TOKEN_SEPARATION_RPX)[1];
        QBeeTokenExpDTO qBeeTokenExpDTO = JSONObject.parseObject(Base64Utils.decode(qBeeTokenClaim),
                QBeeTokenExpDTO.class);
        long currentTimeMillis = System.currentTimeMillis();

        // 可以配置过期时间
        String configExpireTime = ConfigUtils.getValue(SecurityConstants.EXPIRE_TIME);
        // exp is in epoch seconds, so it is scaled to milliseconds to compare with
        // currentTimeMillis.
        long qBeeTokenExpireTime = qBeeTokenExpDTO.getExp() * ONE_SECOND_MILLIS;
        long thirdTokenExpireTime = qBeeTokenExpireTime;
        // The configured minutes apply only when they end no later than the QBee token. Example:
        // if exp is 2 hours away and the config is 30, the token ends at now plus 30 minutes. With
        // a config of 180, the QBee exp is kept.
        if (!StringUtils.isEmpty(configExpireTime) && Base64Utils.isInteger(configExpireTime)
                && qBeeTokenExpireTime >= currentTimeMillis + Long.parseLong(configExpireTime) * ONE_MINUTES_MILLIS) {
            thirdTokenExpireTime = currentTimeMillis + Long.parseLong(configExpireTime) * ONE_MINUTES_MILLIS;
        }
        Date expireTime = new Date(thirdTokenExpireTime);
        // The issue time is stored as its own claim next to the computed expiry.
        return JwtUtils.sign(employeeId, userId, currentTimeMillis, expireTime);
    }
}
