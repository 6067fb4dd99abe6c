/*
 * Unchecked exception for a failed token check that keeps its CodeMsgDTO and uses the DTO's msg as
 * its message, so a null DTO throws NullPointerException.
 */
package im.qingtui.qbee.open.platform.third.token.common.exception;

import im.qingtui.qbee.open.platfrom.base.model.dto.exception.CodeMsgDTO;

import lombok.Getter;

/**
 * 描述：token校验失败时抛出的异常，携带错误码与错误信息
 */
@Getter
public class QbeeSSOException extends RuntimeException {

    private final CodeMsgDTO codeMsgDTO;

    public QbeeSSOException(CodeMsgDTO codeMsgDTO) {
        super(codeMsgDTO.getMsg());
        this.codeMsgDTO = codeMsgDTO;
    }
}
