/*
 * Check response that adds a list of dynamic parameters to everything CommonCheckResponse carries,
 * including its confirmation and fee fields.
 */
package ru.garvefen.mobilebanksdk.dto.response.common;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.DynamicParameter;

public class PaymentCheckResponse extends CommonCheckResponse implements Serializable {

    private static final long serialVersionUID = 852035609425848601L;

    /**
     * Null until set, with no empty default.
     */
    private List<DynamicParameter> dynamicParameters;

    public List<DynamicParameter> getDynamicParameters() {
        return dynamicParameters;
    }

    public void setDynamicParameters(List<DynamicParameter> dynamicParameters) {
        this.dynamicParameters = dynamicParameters;
    }
}
