/*
 * Tests JwtUtils signing and verification. The secret and the expiry limit come from JVM system
 * properties, which some tests set and which are cleared after every test. The tests check which
 * tokens verify accepts, and how signByQBeeToken limits a third-party token's expiry by the QBee
 * token's own exp.
 */
package im.qingtui.qbee.open.platform.third.token.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.auth0.jwt.JWT;
import im.qingtui.qbee.open.platform.third.token.common.constants.ExceptionConstants;
import im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants;
import im.qingtui.qbee.open.platform.third.token.common.exception.QbeeSSOException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JwtUtilsTest {

    private static final long HOUR_MILLIS = 3600 * 1000L;

    /**
     * Without this cleanup a secret or expiry limit set by one test would leak into the next test.
     */
    @AfterEach
    void clearSettings() {
        System.clearProperty(SecurityConstants.TOKEN_SECRET);
        System.clearProperty(SecurityConstants.EXPIRE_TIME);
    }

    private static String sign(String userId, long expireMillis) {
        long now = System.currentTimeMillis();
        // The issued time is now, so a negative expireMillis yields a token that has already
        // expired.
        return JwtUtils.sign("e1", userId, now, new Date(now + expireMillis));
    }

    private static void assertInvalid(String token) {
        QbeeSSOException e = assertThrows(QbeeSSOException.class, () -> JwtUtils.verify(token));
        // The same constant instance is required, not just an equal code and message.
        assertSame(ExceptionConstants.TOKEN_INVALID, e.getCodeMsgDTO());
    }

    @Test
    void signedTokenVerifiesRawWithBearerAndWithFourthSegment() {
        String token = sign("u1", HOUR_MILLIS);
        JwtUtils.verify(token);
        JwtUtils.verify("Bearer " + token);
        JwtUtils.verify(token + ".extra");
    }

    @Test
    void verifyRejectsEmptyTamperedExpiredAndForeignTokens() {
        assertInvalid("");
        String[] good = sign("u1", HOUR_MILLIS).split("\\.");
        String otherPayload = sign("u2", HOUR_MILLIS).split("\\.")[1];
        // This keeps u1's header and signature but puts u2's payload in the middle, so the
        // signature no longer matches.
        assertInvalid(good[0] + "." + otherPayload + "." + good[2]);
        assertInvalid(sign("u1", -HOUR_MILLIS));
        System.setProperty(SecurityConstants.TOKEN_SECRET, "another-secret");
        String foreign = sign("u1", HOUR_MILLIS);
        // Clearing the property before verify makes JwtUtils check the token with the other secret
        // than the one that signed it.
        System.clearProperty(SecurityConstants.TOKEN_SECRET);
        assertInvalid(foreign);
    }

    /**
     * The fake QBee token has a dummy header and signature around a real base64url payload. Only
     * its exp, in seconds, should matter to signByQBeeToken.
     */
    private static long thirdTokenExp(long qBeeExpSeconds) {
        String payload = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"exp\":" + qBeeExpSeconds + "}").getBytes(StandardCharsets.UTF_8));
        String thirdToken = JwtUtils.signByQBeeToken("e1", "u1", "h." + payload + ".s");
        JwtUtils.verify(thirdToken);
        return JWT.decode(thirdToken).getExpiresAt().getTime() / 1000;
    }

    @Test
    void signByQBeeTokenCapsExpiryOnlyWithAWholeNumberOfMinutesShorterThanTheQBeeToken() {
        long nowSeconds = System.currentTimeMillis() / 1000;
        long twoHours = nowSeconds + 7200;
        long tenMinutes = nowSeconds + 600;

        System.setProperty(SecurityConstants.EXPIRE_TIME, "30");
        // With a limit of 30 minutes, a QBee token lasting two hours yields exp = now + 1800. The
        // 2-second tolerance covers the time that passes before signing.
        assertEquals(nowSeconds + 1800, thirdTokenExp(twoHours), 2);
        // The QBee token ends in 10 minutes, before the 30-minute limit, so its exp is kept
        // exactly.
        assertEquals(tenMinutes, thirdTokenExp(tenMinutes));

        System.clearProperty(SecurityConstants.EXPIRE_TIME);
        assertEquals(twoHours, thirdTokenExp(twoHours));

        System.setProperty(SecurityConstants.EXPIRE_TIME, "half an hour");
        // A value that is not a whole number counts as no limit.
        assertEquals(twoHours, thirdTokenExp(twoHours));
    }
}
