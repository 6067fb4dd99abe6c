package im.qingtui.qbee.open.platform.third.token.service;

import im.qingtui.qbee.open.platform.third.token.model.dto.QBeeTokenDTO;
import im.qingtui.qbee.open.platform.third.token.model.dto.UserInfoDTO;

/**
 * 描述：QbeeTokenService
 *
 */

public interface QBeeTokenService {

    /**
     * 校验qbeeToken
     *
     * @param qbeeToken qbeeToken
     */
    QBeeTokenDTO checkQBeeToken(String qbeeToken);

    /**
     * 获取用户信息
     *
     * @param thirdToken 第三方token
     */

    UserInfoDTO getTokenUserInfo(String thirdToken);
}
