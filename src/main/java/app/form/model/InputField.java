/*
 * Holds the state shared by the input kinds of form item: default value, description, error
 * message, label and a required flag. The strings start null and accept null. required starts
 * false, so an item that never sets it reads as not required.
 */
package app.form.model;

public abstract class InputField extends FormItem {
    private String defaultValue;
    private String description;
    private String errorMessage;
    private String label;
    private boolean required;

    public final String getDefaultValue() {
        return this.defaultValue;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean getRequired() {
        return this.required;
    }

    public final void setDefaultValue(String set) {
        this.defaultValue = set;
    }

    public final void setDescription(String set) {
        this.description = set;
    }

    public final void setErrorMessage(String set) {
        this.errorMessage = set;
    }

    public final void setLabel(String set) {
        this.label = set;
    }

    public final void setRequired(boolean set) {
        this.required = set;
    }

}
