/*
 * Starts the full web application on a random port with a test controller and the scanned
 * third-token package. Real HTTP calls then show what the token interceptor lets through, the 401
 * body built by QbeeSSOExceptionHandler, the expiry response header and CORS on the token-check
 * path. Tokens are signed directly with JwtUtils.sign under the default configuration.
 */
package im.qingtui.qbee.open.platform.third.token.filter.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.auth0.jwt.JWT;
import im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants;
import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TokenInterceptorTest {

    static {
        // HttpURLConnection drops restricted headers such as Origin and
        // Access-Control-Request-Method unless this is set before the first connection. The
        // preflight test needs those headers.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    @Configuration
    @EnableAutoConfiguration
    @ComponentScan("im.qingtui.qbee.open.platform.third.token")
    @RestController
    static class TestApplication {
        /**
         * One handler serves all three paths, so a body of "ok" shows that the request got past
         * the interceptor.
         */
        @GetMapping({"/protected", "/open", "/qbee/third/token/check"})
        public String ok() {
            return "ok";
        }
    }

    @Autowired
    private TestRestTemplate rest;

    /**
     * A null authorization sends the request with no Authorization header at all.
     */
    private ResponseEntity<String> get(String path, String authorization) {
        HttpHeaders headers = new HttpHeaders();
        if (authorization != null) {
            headers.set(HttpHeaders.AUTHORIZATION, authorization);
        }
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    private static String goodToken() {
        long now = System.currentTimeMillis();
        // The token is valid for 60 seconds, which is long enough for a test run.
        return JwtUtils.sign("e1", "u1", now, new Date(now + 60000));
    }

    @Test
    void missingOrTamperedTokenIsRefusedWith401() {
        ResponseEntity<Map> none = rest.getForEntity("/protected", Map.class);
        assertEquals(HttpStatus.UNAUTHORIZED, none.getStatusCode());
        // The JSON number is read back as an Integer, so it is compared with the int 40000.
        assertEquals(40000, none.getBody().get("code"));
        assertEquals("token不合法", none.getBody().get("msg"));

        // The extra "x" changes the signature segment, so an otherwise valid token fails.
        assertEquals(HttpStatus.UNAUTHORIZED, get("/protected", "Bearer " + goodToken() + "x").getStatusCode());
    }

    @Test
    void goodBearerTokenReachesControllerWithItsExpiryHeader() {
        String token = goodToken();
        ResponseEntity<String> response = get("/protected", "Bearer " + token);
        assertEquals("ok", response.getBody());
        // The interceptor reports the token's exp in Unix seconds in the TOKEN_EXPIRE_TIME
        // response header.
        assertEquals(String.valueOf(JWT.decode(token).getExpiresAt().getTime() / 1000),
                response.getHeaders().getFirst(SecurityConstants.TOKEN_EXPIRE_TIME));
    }

    @Test
    void expectedUrlsAndTokenCheckAreNotIntercepted() {
        // Both paths must reach the controller with no Authorization header.
        assertEquals("ok", get("/open", null).getBody());
        assertEquals("ok", get("/qbee/third/token/check", null).getBody());
    }

    @Test
    void tokenCheckPreflightIsAllowedFromAnyOrigin() {
        HttpHeaders headers = new HttpHeaders();
        headers.setOrigin("http://any.example");
        headers.setAccessControlRequestMethod(HttpMethod.POST);
        // This is a CORS preflight from an arbitrary origin. The answer must allow every origin
        // with "*" and let the browser cache it for 3600 seconds.
        ResponseEntity<String> response = rest.exchange("/qbee/third/token/check", HttpMethod.OPTIONS,
                new HttpEntity<>(headers), String.class);
        assertEquals("*", response.getHeaders().getAccessControlAllowOrigin());
        assertEquals(3600, response.getHeaders().getAccessControlMaxAge());
    }
}
