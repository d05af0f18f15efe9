/*
 * Intermediate base that adds display and validation fields; all are public, filled by Jackson,
 * and required is false when absent.
 */
package formfields;

/**
 * A form field shown with a label and a description; input fields add a default value, a hint and
 * whether a value is required.
 */
public abstract class StepFieldSpec extends FormField {
    public String label;
    public String description;
    public String errorMessage;
    public String defaultValue;
    public String placeholder;
    public boolean required;
}
