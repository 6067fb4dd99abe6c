/*
 * Turns any QbeeSSOException thrown from a controller, or before one, into a 401 response whose
 * body is the exception's CodeMsgDTO. TokenInterceptorTest reads that body's code and msg fields.
 */
package im.qingtui.qbee.open.platform.third.token.common.exception;

import im.qingtui.qbee.open.platfrom.base.model.dto.exception.CodeMsgDTO;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 描述：token不合法时响应401，响应体为异常的错误码与错误信息
 */
@RestControllerAdvice
public class QbeeSSOExceptionHandler {

    @ExceptionHandler(QbeeSSOException.class)
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    public CodeMsgDTO handle(QbeeSSOException e) {
        return e.getCodeMsgDTO();
    }
}
