/*
 * Guards MVC requests by verifying the JWT in the Authorization header before the handler runs. It
 * then echoes the token's exp claim in a response header. Any failure is handed to the injected
 * exception resolver, and the request stops there; the post-handle and completion hooks do
 * nothing.
 */
package im.qingtui.qbee.open.platform.third.token.filter.interceptor;

import im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants;
import im.qingtui.qbee.open.platform.third.token.common.utils.JwtUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class TokenInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(TokenInterceptor.class);

    /**
     * The bean named handlerExceptionResolver lets failures raised here go through the MVC
     * exception handling instead of escaping the interceptor.
     */
    @Autowired
    @Qualifier("handlerExceptionResolver")
    private HandlerExceptionResolver resolver;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        try {
            String token = request.getHeader("Authorization");
            // jwtToken验证，失败时抛出异常
            JwtUtils.verify(token);
            // 响应头写入token的过期时间（秒）
            response.setHeader(SecurityConstants.TOKEN_EXPIRE_TIME,
                    JwtUtils.getClaim(JwtUtils.dealToken(token), SecurityConstants.EXPIRE_TIME_KEY));
            return true;
        } catch (Exception e) {
            // 捕获异常，交由异常解析器处理
            resolver.resolveException(request, response, null, e);
            // Returning false keeps the controller from running; the resolver was given a null
            // handler because none had been chosen.
            return false;
        }

    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                           ModelAndView modelAndView) {

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
                                Exception ex) {

    }
}
