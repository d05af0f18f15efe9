/*
 * A text field spec; the JSON key private, a Java keyword, is bound to the privatee flag.
 */
package formfields;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A text field; a private one hides what is typed.
 */
public class FormValueField extends StepFieldSpec {
    public String value;
    @JsonProperty("private")
    public boolean privatee;
}
