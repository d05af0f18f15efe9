/*
 * Adds one mutable string value to FormItem; it is null until set, and the getter returns it
 * unchanged.
 */
package app.form.model;

/**
 * A value the form sends without showing it.
 */
public final class HiddenField extends FormItem {
    private String value;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
