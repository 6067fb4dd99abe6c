// Stand-in for the base library's CodeMsgDTO, which cannot be had: called members only.
package im.qingtui.qbee.open.platfrom.base.model.dto.exception;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 描述：错误码与错误信息
 */
@Data
@AllArgsConstructor
public class CodeMsgDTO {
    private Long code;

    private String msg;
}
