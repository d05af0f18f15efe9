/*
 * Describes one step of a form flow through public fields: its form fields, navigation options, a
 * stereotype string and a step type.
 */
package ru.garvefen.mobilebanksdk.dto.item;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;

import formfields.FormField;

public class FormStep implements Serializable {
    public List<FormField> fields;
    public StepStackOptions navigationControl;
    public String stereotype;
    public FlowStepType type;

    public enum FlowStepType implements Serializable {
        DATA_CAPTURE("dataCapture"), FINISH("finish");

        private String type;

        FlowStepType(String type) {
            this.type = type;
        }

        /**
         * Exact, case-sensitive match on the wire string; any other value, including null, yields
         * null instead of a default.
         */
        @JsonCreator
        public static FlowStepType fromString(String value) {
            if (DATA_CAPTURE.type.equals(value)) {
                return DATA_CAPTURE;
            } else if (FINISH.type.equals(value)) {
                return FINISH;
            }
            return null;
        }

        /**
         * Jackson also uses this when writing, so the type serializes as "dataCapture" or
         * "finish".
         */
        @JsonValue
        @Override
        public String toString() {
            return type;
        }
    }
}
