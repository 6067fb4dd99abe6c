/*
 * Receives the parsed QBee token payload in JwtUtils; only exp, in epoch seconds, is kept.
 */
package im.qingtui.qbee.open.platform.third.token.model.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 描述：QbeeToken
 *
 */


@Data
@NoArgsConstructor
public class QBeeTokenExpDTO {
    private long exp;
}
