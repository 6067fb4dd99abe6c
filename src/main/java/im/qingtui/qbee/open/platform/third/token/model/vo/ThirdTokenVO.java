/*
 * Wraps a single issued third-party token string; Lombok supplies accessors and an all-arguments
 * constructor.
 */
package im.qingtui.qbee.open.platform.third.token.model.vo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ThirdTokenVO implements Serializable {
    /**
     * 第三方token
     */
    private String thirdToken;

}
