/*
 * Registers TokenInterceptor on every path except three kinds of paths: a configurable
 * comma-separated list, the token check and refresh endpoints, and /error. It also opens CORS for
 * the token endpoints.
 */
package im.qingtui.qbee.open.platform.third.token.filter.web;

import im.qingtui.qbee.open.platform.third.token.common.constants.SecurityConstants;
import im.qingtui.qbee.open.platform.third.token.filter.interceptor.TokenInterceptor;
import im.qingtui.qbee.open.platfrom.base.common.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 描述：配置拦截器
 *
 */
@Configuration
public class AuthInterceptorConfig implements WebMvcConfigurer {

    /**
     * 拦截器
     *
     * @return TokenInterceptor
     */
    @Bean
    public TokenInterceptor tokenInterceptor() {
        // Created as a Spring bean so its resolver field is autowired; addInterceptors calls this
        // method through the configuration proxy and so registers that bean.
        return new TokenInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // 放行的路径
        String expectUrl = ConfigUtils.getValue(SecurityConstants.EXPECT_URL);
        List<String> urlList = new ArrayList<>();
        if (!StringUtils.isEmpty(expectUrl)) {
            // Entries are split on commas without trimming, so "a, b" yields " b" with a leading
            // space.
            urlList.addAll(Arrays.asList(expectUrl.split(",")));
        }
        // These endpoints are always excluded, whatever the configuration says; /error is excluded
        // too, so the error dispatch is not intercepted again.
        urlList.add("/qbee/third/token/check");
        urlList.add("/qbee/third/token/refresh");
        urlList.add("/error");
        String[] urls = new String[urlList.size()];
        urlList.toArray(urls);
        // 注册拦截器
        registry.addInterceptor(tokenInterceptor()).addPathPatterns("/**").excludePathPatterns(urls);
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Any origin, method and header may call the token endpoints; credentials are disabled,
        // and browsers may cache preflight results for 3600 seconds.
        registry.addMapping("/qbee/third/token/**")
                .allowedOrigins("*")
                .allowedMethods("*")
                .allowedHeaders("*")
                .allowCredentials(false).maxAge(3600);

    }

}
