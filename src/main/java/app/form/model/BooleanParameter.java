package app.form.model;

/**
 * A yes/no input; the default value and the answer are "true" or "false".
 */
public final class BooleanParameter extends InputField {
}
