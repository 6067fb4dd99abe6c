package im.qingtui.qbee.open.platform.third.token.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 描述：UserInfoDTO
 *
 */


@Data
@NoArgsConstructor
public class UserInfoDTO {
    /**
     * 员工id
     */
    private String employeeId;

    /**
     * 第三方用户id
     */
    private String userId;
}
