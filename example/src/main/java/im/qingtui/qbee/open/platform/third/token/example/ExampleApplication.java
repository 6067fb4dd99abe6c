/*
 * Example Spring Boot application that issues and checks third-party tokens. It scans the whole
 * third-token package, so QbeeSSOExceptionHandler is registered along with this controller. The
 * host application first checks the QBee token and finds the user, then calls /token, which signs
 * a third-party token with JwtUtils.signByQBeeToken. A client sends that token back in the
 * Authorization header to /hello, which reads the USER_ID claim from it after JwtUtils.dealToken.
 */
package im.qingtui.qbee.open.platform.third.token.example;

import im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants;
import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;
import im.qingtui.qbee.open.platform.third.token.model.vo.ThirdTokenVO;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述：接入第三方token的示例应用
 */
@SpringBootApplication(scanBasePackages = "im.qingtui.qbee.open.platform.third.token")
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * 宿主应用校验QBee token并找到用户后，发放第三方token
     */
    @GetMapping("/token")
    public ThirdTokenVO token(@RequestParam String employeeId, @RequestParam String userId,
                              @RequestParam String qbeeToken) {
        // The token string is wrapped in ThirdTokenVO, so the client gets it as a JSON object
        // rather than a bare string.
        return new ThirdTokenVO(JwtUtils.signByQBeeToken(employeeId, userId, qbeeToken));
    }

    @GetMapping("/hello")
    public String hello(@RequestHeader("Authorization") String token) {
        // The header is required by default, so a request without Authorization is rejected by
        // Spring before this method runs.
        return "hello " + JwtUtils.getClaim(JwtUtils.dealToken(token), SecurityConstants.USER_ID);
    }
}
