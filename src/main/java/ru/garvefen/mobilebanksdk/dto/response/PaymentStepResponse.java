/*
 * Reply for one payment form step, with validation errors and the next step as public fields.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.FormStep;
import ru.garvefen.mobilebanksdk.dto.item.ValidationError;

public class PaymentStepResponse extends MainResponse implements Serializable {
    public List<ValidationError> details;
    /**
     * The JSON property is "nextStep", but in Java the field is named step.
     */
    @JsonProperty("nextStep")
    public FormStep step;
}
