// Stand-in for the base library's ConfigUtils, which cannot be had: called members only.
package im.qingtui.qbee.open.platfrom.base.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtils {

    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = ConfigUtils.class.getClassLoader().getResourceAsStream("application.properties")) {
            if (in != null) {
                PROPERTIES.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 读取配置：先取同名的JVM系统属性，再取classpath上application.properties中的值，都没有时为null
     */
    public static String getValue(String key) {
        return System.getProperty(key, PROPERTIES.getProperty(key));
    }
}
