/*
 * Declares one method for setting a view's checked state from code.
 */
package widgets;

/**
 * A checkable view whose state can be set without telling its change listener.
 */
public interface ProgrammaticCheckable {
    void setCheckedProgrammatically(boolean checked);
}
