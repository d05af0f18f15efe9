/*
 * The value stays a plain string; nothing here parses it against pattern.
 */
package formfields;

/**
 * A date field; the pattern gives the format of its values.
 */
public class DateFieldSpec extends StepFieldSpec {
    public String pattern;
    public String value;
}
