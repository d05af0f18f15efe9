/*
 * A primitive boolean, so a missing value reads as false.
 */
package formfields;

/**
 * A yes/no field.
 */
public class CheckBoxFieldSpec extends StepFieldSpec {
    public boolean value;
}
