// Stand-in for the base library's Base64Utils, which cannot be had: called members only.
package im.qingtui.qbee.open.platfrom.base.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Utils {

    /**
     * base64url解码为UTF-8文本，末尾的=可有可无
     */
    public static String decode(String str) {
        return new String(Base64.getUrlDecoder().decode(str), StandardCharsets.UTF_8);
    }

    /**
     * 是否为整数
     */
    public static boolean isInteger(String str) {
        return str.matches("-?\\d+");
    }
}
