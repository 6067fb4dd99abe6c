/*
 * Holds shared code-and-message pairs; JwtUtils raises the token-invalid one when a token is empty
 * or fails verification.
 */
package im.qingtui.qbee.open.platform.third.token.common.constants;

import im.qingtui.qbee.open.platfrom.base.model.dto.exception.CodeMsgDTO;

public class ExceptionConstants {
    public static CodeMsgDTO USER_NOT_EXIST = new CodeMsgDTO(46001L, "当前请求用户不存在");
    public static CodeMsgDTO TOKEN_INVALID = new CodeMsgDTO(40000L, "token不合法");
}
