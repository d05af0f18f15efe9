package ui;

/**
 * A screen built around an input form.
 */
public interface BaseFormView {
}
